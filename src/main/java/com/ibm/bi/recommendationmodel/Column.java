/*
 * Accumulates usage statistics for a column: four bucket lists acting as histograms for distinct
 * count, density, min and max values, per-concept-id frequencies, a concept hierarchy counter, and
 * auto-grouping frequencies keyed by group count. A new column gets one bucket per entry of each
 * StatisticBucketRange map, and incrementStatistic, addConcepts,
 * incrementConceptHierarchyFrequency and addAutoGroupingEntry raise counts as observations arrive.
 * The weighted copy constructor scales every count by one factor, and merge adds another column's
 * counts into this one. The JSON creator restores bucket lists and the hierarchy count, and
 * concepts arrive afterwards through the "concepts" setter.
 */
package com.ibm.bi.recommendationmodel;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Column {

	/**
	 * Field initializers run before every constructor body, so the JSON creator keeps these empty
	 * lists whenever a property is missing rather than the default bucket ranges.
	 */
	private List<StatisticBucket> distinctCount = new ArrayList<>();
	private List<StatisticBucket> density = new ArrayList<>();
	private List<StatisticBucket> min = new ArrayList<>();
	private List<StatisticBucket> max = new ArrayList<>();

	private Map<String, Concept> conceptMapping;
	private int conceptHierarchyFrequency;
	private int columnCount;
	/**
	 * Values are doubles so weighted copies can hold fractional frequencies without rounding.
	 */
	private Map<Integer, Double> autoGrouping = new HashMap<>();

	
	/****************************
	 * Creation/serialization methods
	 *****************************/
	protected Column() {
		this.conceptMapping = new HashMap<String, Concept>();
		this.conceptHierarchyFrequency = 0;
		this.columnCount = 0;
		this.autoGrouping = new HashMap<Integer, Double>();
		
		// One bucket per range-map entry, in that map's iteration order, which is also the order
		// incrementBucketFrequency scans when choosing a bucket.
		for (Map.Entry<Double, Double> entry : StatisticBucketRange.DISTINCT_COUNT.entrySet()) {
			distinctCount.add(new StatisticBucket(entry.getKey(), entry.getValue()));
		}
		
		for (Map.Entry<Double, Double> entry : StatisticBucketRange.DENSITY.entrySet()) {
			density.add(new StatisticBucket(entry.getKey(), entry.getValue()));
		}
		
		for (Map.Entry<Double, Double> entry : StatisticBucketRange.MIN.entrySet()) {
			min.add(new StatisticBucket(entry.getKey(), entry.getValue()));
		}
		
		for (Map.Entry<Double, Double> entry : StatisticBucketRange.MAX.entrySet()) {
			max.add(new StatisticBucket(entry.getKey(), entry.getValue()));
		}
	}
	
	/**
	 * Integer counts are scaled and rounded, e.g. hierarchy frequency 7 with weight 0.5 gives
	 * Math.round(3.5) = 4; columnCount is copied unscaled and auto-grouping values are scaled
	 * without rounding, so 3.0 becomes 1.5.
	 */
	protected Column(Column column, Double freqWeight) {
		this.conceptHierarchyFrequency = (int) Math.round(column.getConceptHierarchyFrequency() * freqWeight);
		this.columnCount = column.getColumnCount();
		
		this.conceptMapping = new HashMap<>();
		this.autoGrouping = new HashMap<>();
		
		for (final Concept concept : column.getConcepts()) {
			final String conceptId = concept.getConceptId();
			final Concept newConcept = new Concept(concept, freqWeight);
			
			this.conceptMapping.putIfAbsent(conceptId, newConcept);
		}
		
		final List<StatisticBucket> distinctCountBucket = column.getDistinctCount();
		this.distinctCount = new ArrayList<>();
		// The protected setters can install null lists, so each source list is checked before
		// copying; a null source leaves an empty list here.
		if (distinctCountBucket != null) {
			for (StatisticBucket dc : distinctCountBucket)
				this.distinctCount.add(new StatisticBucket(dc, freqWeight));
		}
		
		final List<StatisticBucket> densityBucket = column.getDensity();
		this.density = new ArrayList<>();
		if (densityBucket != null) {
			for (StatisticBucket d : densityBucket)
				this.density.add(new StatisticBucket(d, freqWeight));
		}
				
		final List<StatisticBucket> minBucket = column.getMin();
		this.min = new ArrayList<>();
		if (minBucket != null) {
			for (StatisticBucket mn : minBucket)
				this.min.add(new StatisticBucket(mn, freqWeight));
		}
				
		final List<StatisticBucket> maxBucket = column.getMax();
		this.max = new ArrayList<>();
		if (maxBucket != null) {
			for (StatisticBucket mx : maxBucket)
				this.max.add(new StatisticBucket(mx, freqWeight));
		}
		
		if (column.getAutoGrouping() != null)
			for (Map.Entry<Integer, Double> entry : column.getAutoGrouping().entrySet())
				this.autoGrouping.put(entry.getKey(), entry.getValue() * freqWeight);
	}

	/**
	 * A null type does nothing, and any constant not listed falls to default and is ignored.
	 */
	public void incrementStatistic(final StatisticType statisticType, final Double value) {
		if (statisticType != null) {
			switch (statisticType) {
			case DISTINCT_COUNT:
				incrementBucketFrequency(value, this.distinctCount);
				break;
			case DENSITY:
				incrementBucketFrequency(value, this.density);
				break;
			case MIN_VALUE:
				incrementBucketFrequency(value, this.min);
				break;
			case MAX_VALUE:
				incrementBucketFrequency(value, this.max);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Only the first bucket whose range contains the value is incremented, so overlapping ranges
	 * favour the earlier bucket; a value inside no bucket is counted nowhere, and a null value is
	 * ignored.
	 */
	private void incrementBucketFrequency(final Double statistic,
		final List<StatisticBucket> buckets) {

		if(statistic == null) {return;}
		
		for (final StatisticBucket bucket : buckets) {

			if(bucket.isValueWithinRange(statistic)) {
				bucket.incrementFrequency();
				break;
			}
		}
	}	

	protected void setDistinctCount(List<StatisticBucket> distinctCount) {
		this.distinctCount = distinctCount;
	}
	
	protected void setDensity(List<StatisticBucket> density) {
		this.density = density;
	}
	
	protected void setMin(List<StatisticBucket> min) {
		this.min = min;
	}
	
	protected void setMax(List<StatisticBucket> max) {
		this.max = max;
	}
	
	/**
	 * The first sighting of an id stores a Concept with frequency 1 and each repeat increments it,
	 * e.g. ["a", "b", "a"] leaves a at 2 and b at 1.
	 */
	public void addConcepts(final List<String> conceptIds) {
		for(final String conceptId : conceptIds) {
			if(conceptMapping.putIfAbsent(conceptId, new Concept(conceptId))
					!= null) {
				conceptMapping.get(conceptId).incrementFrequency();
			}
		}		
	}
	
	/**
	 * An existing concept with the same id is kept unchanged, so callers that need counts summed
	 * must check first, as merge does.
	 */
	private void addConcept(final Concept concept) {
		conceptMapping.putIfAbsent(concept.getConceptId(), concept);
	}
	
	private Concept getConcept(final String conceptId) {
		return conceptMapping.get(conceptId);
	}	
	
	public void incrementConceptHierarchyFrequency() {
		conceptHierarchyFrequency++;
	}
	
	protected void setColumnCount(final int count) {
		this.columnCount = count;
	}
	
	public int getColumnCount() {
		return columnCount;
	}
	
	/****************************
	 * Deserialization methods
	 ******************************/
	@JsonCreator
	protected Column(@JsonProperty("distinctCount") List<StatisticBucket> distinctCount,
			@JsonProperty("density") List<StatisticBucket> density, @JsonProperty("min") List<StatisticBucket> min,
			@JsonProperty("max") List<StatisticBucket> max, @JsonProperty("conceptHierarchyFrequency") int conceptHierarchyFrequency) {
		// A null property keeps the empty list from the field initializer, so the getters never
		// return null after JSON reading.
		if (distinctCount != null) { this.distinctCount = distinctCount; }
		if (density != null) { this.density = density;}
		if (min != null) { this.min = min;}
		if (max != null) { this.max = max;}
		this.conceptHierarchyFrequency = conceptHierarchyFrequency;
		this.conceptMapping = new HashMap<>();
		this.autoGrouping = new HashMap<>();
	}
	
	@JsonGetter
	public List<StatisticBucket> getDistinctCount() {
		return distinctCount;
	}
	
	@JsonGetter
	public List<StatisticBucket> getDensity() {
		return density;
	}
	
	@JsonGetter
	public List<StatisticBucket> getMin() {
		return min;
	}
	
	@JsonGetter
	public List<StatisticBucket> getMax() {
		return max;
	}
	
	@JsonGetter
	public Collection<Concept> getConcepts() {
		return conceptMapping.values();
	}
	
	@JsonGetter
	public int getConceptHierarchyFrequency() {
		return conceptHierarchyFrequency;
	}
	
	/**
	 * Duplicate concept ids in the JSON keep the first entry; later frequencies are dropped, not
	 * added.
	 */
	@JsonSetter("concepts")
	protected void setConceptMapping(List<Concept> concepts) {
		for(Concept concept : concepts) {
			conceptMapping.putIfAbsent(concept.getConceptId(), concept);
		}
	}
	
	public void addAutoGroupingEntry(final int groupCount) {
		this.addAutoGroupingEntry(groupCount, 1D);	
	}
	
	/**
	 * Adds frequency to any existing value for the group count, e.g. 4 at 1.0 followed by 4 at 0.5
	 * stores 1.5.
	 */
	protected void addAutoGroupingEntry(final int groupCount, final double frequency) {
		final Double existingFrequency = autoGrouping.get(groupCount);
		if(existingFrequency == null) {
			autoGrouping.put(groupCount, frequency);
		} else {
			autoGrouping.put(groupCount, existingFrequency.doubleValue() + frequency);
		}
		
	}
	
	
	@JsonGetter
	public Map<Integer, Double> getAutoGrouping() {
		return autoGrouping;
	}
	
	protected void setConceptHierarchyFrequency(int conceptHierarchyFrequency) {
		this.conceptHierarchyFrequency = conceptHierarchyFrequency;
	}

	/**
	 * Matching concept ids add frequencies, unmatched source concepts are inserted as the same
	 * objects, each bucket list is merged pairwise, and the hierarchy count and auto-grouping
	 * frequencies are summed.
	 */
	protected void merge(Column sourceColumns) {
		for(Concept sourceConcept : sourceColumns.getConcepts()) {
			Concept targetConcept = getConcept(sourceConcept.getConceptId());
			if (targetConcept != null) { 
				targetConcept.merge(sourceConcept);
			} else {
				addConcept(sourceConcept);
			}
		}
		mergeColumnStatBuckets(getDistinctCount(), sourceColumns.getDistinctCount());
		mergeColumnStatBuckets(getMax(), sourceColumns.getMax());
		mergeColumnStatBuckets(getMin(), sourceColumns.getMin());
		mergeColumnStatBuckets(getDensity(), sourceColumns.getDensity());
		this.conceptHierarchyFrequency += sourceColumns.getConceptHierarchyFrequency();
	
		for (final Map.Entry<Integer, Double> sourceEntry : sourceColumns.getAutoGrouping().entrySet())
			this.addAutoGroupingEntry(sourceEntry.getKey(), sourceEntry.getValue());
	}

	/**
	 * A source bucket equal to a target bucket merges into it; otherwise the source object itself
	 * is appended, so both columns then share it. A null source list throws NullPointerException.
	 */
	private void mergeColumnStatBuckets(List<StatisticBucket> targetBucketList,
			List<StatisticBucket> sourceBucketList) {
		for(StatisticBucket sourceStatisticBucket : sourceBucketList) {
			StatisticBucket mergeCandidate = getEqualStatisticBucket(sourceStatisticBucket, targetBucketList);
			
			if (mergeCandidate != null) { 
				mergeCandidate.merge(sourceStatisticBucket);
			} else {
				targetBucketList.add(sourceStatisticBucket);
			}
		}
	}

	/**
	 * Linear scan returning the first target bucket that isEqual reports as matching, or null when
	 * none does.
	 */
	private StatisticBucket getEqualStatisticBucket(StatisticBucket statisticBucket,
			List<StatisticBucket> targetStatisticBuckets) {
		for (StatisticBucket targetStatisticBucket : targetStatisticBuckets) {
			if (targetStatisticBucket.isEqual(statisticBucket)) {
				return targetStatisticBucket;
			}
		}
		return null;
	}
}
