package com.ibm.bi.recommendationmodel;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Temporal extends ContextType {

	/**
	 * Passed as the limit to ContextType, so a temporal range has no effective cap below the int
	 * maximum.
	 */
	private static int UPPER_LIMIT = Integer.MAX_VALUE;

	/**
	 * A single frequency becomes a range whose start and end are the same value.
	 */
	public Temporal(int frequency) {
		super(UPPER_LIMIT, frequency, frequency);
	}

	/**
	 * This constructor is used by Jackson for deserialization
	 * 
	 * @param start
	 * @param end
	 */
	@JsonCreator
	protected Temporal(@JsonProperty("start") Integer start, @JsonProperty("end") Integer end) {
		super(UPPER_LIMIT, start, end);
	}

	/**
	 * This is a deep copy constructor for the Temporal class
	 * 
	 * @param temporal
	 */
	protected Temporal(Temporal temporal) {
		super(UPPER_LIMIT, temporal.getStart(), temporal.getEnd());
	}
}
