/*
 * Fixed bucket bounds for each statistic type, each map going from a bucket's start to its end. A
 * null key or value marks an open bound below or above. StatisticBucket turns these entries into
 * buckets to place a value. getFiniteUpperLimitForBucket returns the largest finite bound of each
 * type.
 */
package com.ibm.bi.recommendationmodel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

public class StatisticBucketRange {

	protected static final Map<Double, Double> DISTINCT_COUNT;

	static {
		Map<Double, Double> map = new HashMap<Double, Double>();
		map.put(0.0, 2.0);
		map.put(3.0, 9.0);
		map.put(10.0, 19.0);
		map.put(20.0, 39.0);
		map.put(40.0, 79.0);
		// StatisticBucket.getEnd reads a null end as positive infinity, so this bucket covers 80
		// and above.
		map.put(80.0, null);
		DISTINCT_COUNT = Collections.unmodifiableMap(map);
	}

	protected static final Map<Double, Double> DENSITY;

	static {
		Map<Double, Double> map = new HashMap<Double, Double>();
		map.put(0.0, 0.2);
		map.put(0.21, 0.4);
		map.put(0.41, 0.6);
		map.put(0.61, 0.8);
		map.put(0.81, 0.99);
		map.put(1.0, 1.0);
		DENSITY = Collections.unmodifiableMap(map);
	}

	// min
	protected static final Map<Double, Double> MIN;

	static {
		Map<Double, Double> map = new HashMap<>();
		// HashMap accepts a null key, and StatisticBucket.getStart reads it as negative infinity,
		// so this bucket covers everything up to -500.
		map.put(null, -500.0);
		map.put(-500.01, 0.0);
		map.put(0.01, 500.0);
		map.put(500.01, null);
		MIN = Collections.unmodifiableMap(map);
	}

	// max
	protected static final Map<Double, Double> MAX;

	static {
		Map<Double, Double> map = new HashMap<>();
		map.put(null, -500.0);
		map.put(-500.01, 0.0);
		map.put(0.01, 500.0);
		map.put(500.01, null);
		MAX = Collections.unmodifiableMap(map);
	}

	public static Double getFiniteUpperLimitForBucket(StatisticType statisticType){
		switch (statisticType){
		case DENSITY:
			return findFiniteMax(DENSITY);
		case DISTINCT_COUNT:
			return findFiniteMax(DISTINCT_COUNT);
		case MAX_VALUE:
			return findFiniteMax(MAX);
		case MIN_VALUE:
			return findFiniteMax(MIN);
		default:
			break;
		}
		// Only a constant not listed above reaches this line, because a null type throws at the
		// switch.
		return Double.NaN;
	}

	// the end of the bucket with the highest start, or that start if the bucket is open-ended
	private static Double findFiniteMax(Map<Double, Double> statMap) {
		// NaN stays when the map has no non-null key.
		double max = Double.NaN;
		Optional<Double> maxKey = statMap.keySet().stream().filter(Objects::nonNull).max(Double::compareTo);
		if (maxKey.isPresent()) {
			// With DISTINCT_COUNT the highest start is 80.0 with a null end, giving 80.0. DENSITY
			// gives 1.0. MIN and MAX give 500.01.
			max = statMap.get(maxKey.get()) == null ? maxKey.get() : statMap.get(maxKey.get());
		}
		return max;
	}
}
