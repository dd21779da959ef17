package com.ibm.bi.recommendationmodel;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Serialized by StatisticBucketSerializer, which writes start, end and frequency.
 */
@JsonSerialize(using = StatisticBucketSerializer.class)
public class StatisticBucket {

	/**
	 * Start value
	 */
	private Double start;

	/**
	 * End value
	 */
	private Double end;

	/**
	 * Frequency
	 */
	private int frequency;

	/**
	 * StatisticBucket constructor
	 */
	protected StatisticBucket(Double start, Double end) {
		// A null start or end marks an open side of the range; the getters turn it into an
		// infinity.
		this.start = start;
		this.end = end;
		this.frequency = 0;
	}

	/**
	 * Statistic Bucket constructor
	 */
	protected StatisticBucket(StatisticBucket inputStatisticBucket, Double inputRecModelWeight) {
		this.start = inputStatisticBucket.getStart();
		this.end = inputStatisticBucket.getEnd();
		// The frequency is rounded after weighting. For example, 3 × 0.7 = 2.1 becomes 2.
		this.frequency = (int) Math.round(inputStatisticBucket.getFrequency() * inputRecModelWeight);
	}

	/**
	 * Method to increment the frequency by one
	 */
	public void incrementFrequency() {
		this.frequency++;
	}

	/**
	 * Statistic Bucket constructor for JSON
	 */
	@JsonCreator
	protected StatisticBucket(@JsonProperty("start") Double start, @JsonProperty("end") Double end, 
			@JsonProperty("frequency") int frequency) {
		this.start = start;
		this.end = end;
		this.frequency = frequency;
	}

	/**
	 * Getter for frequency
	 */
	public int getFrequency() {
		return frequency;
	}

	/**
	 * Getter for start
	 */
	public double getStart() {
		// A null start means the range has no lower bound.
		return (start == null) ? Double.NEGATIVE_INFINITY : start;
	}

	/**
	 * Getter for end
	 */
	public double getEnd() {
		// A null end means the range has no upper bound.
		return (end == null) ? Double.POSITIVE_INFINITY : end;
	}

	/**
	 * Setter for frequency
	 */
	protected void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	/**
	 * Method to check whether the value of statistic is within the range
	 * 
	 * @param value
	 * @return isWithinRange
	 */
	public Boolean isValueWithinRange(Double value) {

		double bucketStart = getStart();
		// The value is rounded to two decimals, then checked against both bounds inclusively. For
		// example, 2.004 becomes 2.0 and falls in [0, 2], while 2.5 falls in neither [0, 2] nor
		// [3, 9]. A null value throws on unboxing.
		double bucketEnd = getEnd();
		// Rounding the value for 2 decimal places
		Double roundedValue = Math.round(value*100.0)/100.0;
		// Checking if the roundedValue value falls in the range
		return (roundedValue >= bucketStart) && (roundedValue <= bucketEnd);

	}

	/**
	 * Method to get the StatisticBucket in which the value is falling.
	 * 
	 * @param statisticType
	 * @param value
	 * @return StatisticBucket
	 */
	public static StatisticBucket getStatisticBucketRange(StatisticType statisticType, Double value) {

		// A null statistic type gives null.
		if (statisticType != null) {
			switch (statisticType) {

			// For DISTINCT_COUNT statistic type
			case DISTINCT_COUNT: {
				// Create a list of Statistic Bucket
				List<StatisticBucket> distinctCount = new ArrayList<StatisticBucket>();
				// The buckets are rebuilt from the range map on every call. The match returned is
				// the first one in the map's iteration order.
				for (Map.Entry<Double, Double> entry : StatisticBucketRange.DISTINCT_COUNT.entrySet()) {
					distinctCount.add(new StatisticBucket(entry.getKey(), entry.getValue()));
				}
				return getStatisticBucketByValue(value, distinctCount);

			}
			// For DENSITY statistic type
			case DENSITY: {
				// Create a list of Statistic Bucket
				List<StatisticBucket> density = new ArrayList<StatisticBucket>();
				for (Map.Entry<Double, Double> entry : StatisticBucketRange.DENSITY.entrySet()) {
					density.add(new StatisticBucket(entry.getKey(), entry.getValue()));
				}
				return getStatisticBucketByValue(value, density);

			}

			// For MIN_VALUE statistic type
			case MIN_VALUE: {
				// Create a list of Statistic Bucket
				List<StatisticBucket> min = new ArrayList<StatisticBucket>();
				for (Map.Entry<Double, Double> entry : StatisticBucketRange.MIN.entrySet()) {
					min.add(new StatisticBucket(entry.getKey(), entry.getValue()));
				}
				return getStatisticBucketByValue(value, min);

			}

			// For MAX_VALUE statistic type
			case MAX_VALUE: {
				// Create a list of Statistic Bucket
				List<StatisticBucket> max = new ArrayList<StatisticBucket>();
				for (Map.Entry<Double, Double> entry : StatisticBucketRange.MAX.entrySet()) {
					max.add(new StatisticBucket(entry.getKey(), entry.getValue()));
				}
				return getStatisticBucketByValue(value, max);

			}
			default:
				break;
			}
		}
		return null;
	}

	/**
	 * Method to get the Statistic Bucket in which the value is falling using
	 * stream API from Java 8
	 */
	public static StatisticBucket getStatisticBucketByValue(Double value, List<StatisticBucket> statisticBucketList) {

		// Returns null when no bucket's range holds the value, or when the list is empty.
		return statisticBucketList
				.stream()
				.filter(statisticBucket -> statisticBucket.isValueWithinRange(value))
				.findFirst()
				.orElse(null);
	}

	/**
	 * Two statistic buckets are equal if and only if their start and end
	 * values are the same.
	 * 
	 * @param sourceStatBucket
	 * @return true if they are the same otherwise false
	 */
	protected Boolean isEqual(StatisticBucket sourceStatBucket) {
		// The comparison goes through the getters, so two null ends are equal as the same
		// infinity. Frequency is not compared.
		return Objects.equals(this.getStart(), sourceStatBucket.getStart())
				&& Objects.equals(this.getEnd(), sourceStatBucket.getEnd());
	}

	/**
     * Merges the source StatisticBucket object passed to this method into the
     * target StatisticBucket (i.e. the class instance inside which the method is
     * called).
     * 
	 */
	protected void merge(StatisticBucket sourceStatisticBucket) {
		// Only the frequency changes; start and end stay as they are.
		this.frequency += sourceStatisticBucket.getFrequency();
	}
}
