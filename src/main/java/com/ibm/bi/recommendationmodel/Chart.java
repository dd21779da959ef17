/*
 * Holds a named chart's contexts in a map keyed by ContextKey, so at most one context exists per
 * key. Building code calls putIfAbsentAndReturn to get or create the context for a key combination
 * and then updates the returned object. The weighted copy constructor scales frequencies, and
 * merge folds another chart's contexts in by key. ChartSerializer writes the name and the contexts
 * array, and Jackson reads them back through the name creator and the "contexts" setter.
 */
package com.ibm.bi.recommendationmodel;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonSerialize(using = ChartSerializer.class)
public class Chart {

	private String name;
	private Map<ContextKey, Context> contextsMappings;

	/****************************
	 * Creation/serialization methods
	 ***************************/
	
	public Context putIfAbsentAndReturn(Categorical categorical, Geography geography, Measure measure, Temporal temporal) {
		// The candidate is built first only to compute its key; if the key is already mapped, the
		// candidate is discarded and the stored context is returned, so repeated calls with equal
		// dimensions keep updating one object.
		Context context = new Context(categorical, geography, measure, temporal);
		contextsMappings.putIfAbsent(context.getContextKey(), context);
		
		return contextsMappings.get(context.getContextKey());
	}

	@JsonCreator
	protected Chart(@JsonProperty("name") String name) {
		this.name = name;
		this.contextsMappings = new HashMap<ContextKey, Context>();
	}
	
	/**
	 * Each context is rebuilt with its frequency scaled by freqWeight; the map key is the source's
	 * key object, while the new context holds its own copied key.
	 */
	protected Chart(Chart chart, double freqWeight) {
		this.name = chart.getName();
		
		this.contextsMappings = new HashMap<>(chart.getContextsMappings().size());
		for (final Context inputContext : chart.getContexts()) {
			final ContextKey inputContextKey = inputContext.getContextKey();
			final Context newContext = new Context(inputContext, freqWeight);
			
			this.contextsMappings.put(inputContextKey, newContext);
		}
	}
	
	@JsonGetter
	public String getName() {
		return name;
	}
	
	@JsonGetter
	public Collection<Context> getContexts() {
		// Returns the map's live values view, so later puts or merges show through it and its
		// order follows the HashMap.
		return contextsMappings.values();
	}
	
	/****************************
	 * Deserialization methods
	 ***************************/
	
	protected Chart() {
		this.name = null;
		this.contextsMappings = new HashMap<ContextKey, Context>();
	}

	@JsonSetter("contexts")
	protected void setContextsMappings(List<Context> contexts) {
		// Contexts with a key already present are skipped, so the first duplicate in the JSON list
		// wins and later ones are not summed.
		for(Context context : contexts) {
			contextsMappings.putIfAbsent(context.getContextKey(), context);
		}
	}
	
	/**
	 * Private but reachable from another Chart instance, which is how merge and the copy
	 * constructor read a source chart's map directly.
	 */
	private Map<ContextKey, Context> getContextsMappings() {
		return contextsMappings;
	}

	/**
	 * Contexts with a matching key are combined through Context.merge, which adds score, frequency
	 * and slot mappings; unmatched source contexts are inserted as the same objects, so both
	 * charts then reference them.
	 */
	protected void merge(Chart sourceChart) {
		Map<ContextKey, Context> sourceContextsMappings = sourceChart.getContextsMappings();
		Map<ContextKey, Context> targetContextsMappings = getContextsMappings();
		for(Map.Entry<ContextKey, Context> sourceChartEntry : sourceContextsMappings.entrySet()) {
			Context sourceContext = sourceChartEntry.getValue();
			ContextKey sourceContextKey = sourceChartEntry.getKey();
			if (targetContextsMappings.containsKey(sourceContextKey)) {
				Context targetContext = targetContextsMappings.get(sourceContextKey);
				targetContext.merge(sourceContext);
			} else {
				targetContextsMappings.put(sourceContextKey, sourceContext);
			}
		}
	}
}
