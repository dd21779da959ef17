/*
 * Builds categorical context ranges on ContextType, always passing Integer.MAX_VALUE as the first
 * argument, from one value used as both start and end, from a JSON start/end pair, or from another
 * instance.
 */
package com.ibm.bi.recommendationmodel;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Categorical extends ContextType {

	private static int UPPER_LIMIT = Integer.MAX_VALUE;

	/**
	 * A single frequency gives a range whose start and end are equal, e.g. 5 becomes start 5, end
	 * 5.
	 */
	public Categorical(int frequency) {
		super(UPPER_LIMIT, frequency, frequency);
	}

	@JsonCreator
	protected Categorical(@JsonProperty("start") int start, @JsonProperty("end") int end) {
		super(UPPER_LIMIT, start, end);
	}

	protected Categorical(Categorical inputContextType) {
		super(UPPER_LIMIT, inputContextType.getStart(), inputContextType.getEnd());
	}
		
}
