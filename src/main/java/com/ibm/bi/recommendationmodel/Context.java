/*
 * Ties one ContextKey, built from categorical, geography, measure and temporal values, to a score,
 * a frequency, a sentiment and a list of slot mappings. Chart stores contexts by that key and
 * hands them out for updating through putIfAbsentAndReturn and incrementFrequency. Weighted copies
 * scale the frequency and every slot mapping, and merge sums scores and frequencies and combines
 * slot mappings that isEqual reports as matching. Jackson writes contexts through
 * ContextSerializer and reads them through the creator plus the frequency, score and slot-mapping
 * setters.
 */
package com.ibm.bi.recommendationmodel;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.ibm.smarts.common.learning.Sentiment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

@JsonSerialize(using = ContextSerializer.class)
public class Context {

	private ContextKey contextKey;
	private double score;
	private List<SlotMapping> slotMappings;
	private int frequency;
	/**
	 * Defaulted here because neither the building constructor nor the JSON creator sets it.
	 */
	private Sentiment sentiment = Sentiment.NONE;
	
	/**
	 * Score is left at its default 0.0, and frequency starts at 0 until incrementFrequency is
	 * called.
	 */
	protected Context(Categorical categorical, Geography geography, Measure measure, Temporal temporal) {
		this.frequency = 0;
		this.slotMappings = new ArrayList<>();
		this.contextKey = new ContextKey(categorical, geography, measure, temporal);
	}
	
	protected Context(Context context, double freqWeight) {
		this.score = context.getScore();
		// Frequency is rounded after weighting, e.g. 5 with weight 0.3 gives Math.round(1.5) = 2;
		// score and sentiment are copied unscaled.
		this.frequency = (int) Math.round(context.getFrequency() * freqWeight);
		this.sentiment = context.getSentiment();
		this.slotMappings = new ArrayList<SlotMapping>(context.getSlotMappings().size());
		for (final SlotMapping slotMapping : context.getSlotMappings())
			this.slotMappings.add(new SlotMapping(slotMapping, freqWeight));
			
		// The key is rebuilt from fresh component objects, so the copy shares no dimension objects
		// with the source.
		this.contextKey = new ContextKey(context.getContextKey());
	}
	
	/**
	 * Returns the first stored mapping that isEqual reports as matching the given map; otherwise
	 * appends a new SlotMapping made by its no-argument constructor and returns it. The candidate
	 * allocated before the loop is discarded when a match is found.
	 */
	public SlotMapping putIfAbsentAndReturn(Map<String, Integer> slotColumnMappings) {
		SlotMapping newSlotMapping = new SlotMapping();
		
		for(SlotMapping slotMapping : slotMappings) {
			if(slotMapping.isEqual(slotColumnMappings)) {
				return slotMapping;
			}
		}
		
		slotMappings.add(newSlotMapping);
		return newSlotMapping;
	}

	public int getFrequency() {
		return frequency;
	}
	
	@JsonSetter
	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}
	
	public void incrementFrequency() {
		frequency++;
	}
	
	@JsonSetter
	public void setScore(double score) {
		this.score = score;
	}
	
	public double getScore() {
		return score;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof Context))
			return false;
		Context context = (Context) o;
		// Compares every field, not just the key, so two contexts with equal keys but different
		// counts are unequal; Chart looks contexts up by ContextKey, so this does not affect its
		// map.
		return Double.compare(context.getScore(), getScore()) == 0 && getFrequency() == context.getFrequency()
				&& Objects.equals(getContextKey(), context.getContextKey())
				&& Objects.equals(getSlotMappings(), context.getSlotMappings())
				&& getSentiment() == context.getSentiment();
	}
	
	@Override
	public int hashCode() {
		// Built from the same fields as equals, so the hash changes whenever score, frequency,
		// sentiment or slot mappings change.
		return Objects.hash(getContextKey(), getScore(), getSlotMappings(), getFrequency(), getSentiment());
	}
	
	public Categorical getCategorical() {
		return getContextKey().getCategorical();
	}
	
	public Geography getGeography() {
		return getContextKey().getGeography();
	}
	
	public Measure getMeasure() {
		return getContextKey().getMeasure();
	}
	
	public Temporal getTemporal() {
		return getContextKey().getTemporal();
	}
	
	public Sentiment getSentiment() {
		return sentiment;
	}

	public void setSentiment(Sentiment sentiment) {
		this.sentiment = sentiment;
	}

	/****************************
	  * Below are the methods for serialization/de-serialization
	 *****************************/
	
	@JsonCreator
	protected Context(@JsonProperty("categorical") Categorical categorical, @JsonProperty("geography") Geography geography,
			@JsonProperty("measure") Measure measure, @JsonProperty("temporal") Temporal temporal,
			@JsonProperty("slotMappings") List<SlotMapping> slotMappings) {
		// Score and frequency stay 0 unless their setters run, and a missing slotMappings property
		// leaves the list null.
		this.contextKey = new ContextKey(categorical, geography, measure, temporal);
		this.slotMappings = slotMappings;
	}

	public ContextKey getContextKey() {
		return contextKey;
	}
	
	public List<SlotMapping> getSlotMappings() {
		return slotMappings;
	}
	
	protected List<SlotMapping> getMostFrequentSlotMappings(int slotMappingsCount) {
		// Sorts the stored list in place by descending frequency, and stable sorting keeps ties in
		// their earlier order, e.g. frequencies 2, 5, 5, 1 with count 2 return the two 5s. A
		// negative count makes Stream.limit throw IllegalArgumentException.
		Collections.sort(slotMappings, (s1, s2) -> Integer.compare(s2.getFrequency(), s1.getFrequency()));
		return slotMappings.stream().limit(slotMappingsCount).collect(Collectors.toList());
	}

	@JsonSetter
	protected void setSlotMappings(List<SlotMapping> slotMappings) {
		this.slotMappings = slotMappings;
	}

	/**
	 * Score is summed like frequency; unmatched source slot mappings are appended as the same
	 * objects, so both contexts then share them.
	 */
	protected void merge(Context sourceContext) {
		this.score = this.score + sourceContext.getScore();
		this.frequency = this.frequency + sourceContext.getFrequency();
		
		for(SlotMapping sourceSlotMapping : sourceContext.getSlotMappings()) {
			SlotMapping mergeCandidate = getEqualSlotMapping(sourceSlotMapping);
			
			if (mergeCandidate != null) { 
				mergeCandidate.merge(sourceSlotMapping);
			} else {
				getSlotMappings().add(sourceSlotMapping);
			}
		}
	}

	/**
	 * Linear scan returning the first mapping that isEqual reports as matching, or null when none
	 * does.
	 */
	private SlotMapping getEqualSlotMapping(SlotMapping mapping) {
		for(SlotMapping targetSlotsMapping : getSlotMappings()) {
			if(targetSlotsMapping.isEqual(mapping)) {
				return targetSlotsMapping;
			}
		}
		return null;
	}
}
