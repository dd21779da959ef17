package com.ibm.bi.recommendationmodel;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Geography extends ContextType {

	/**
	 * Passed as the limit to ContextType, so a geography range has no effective cap below the int
	 * maximum.
	 */
	private static int UPPER_LIMIT = Integer.MAX_VALUE;

	public Geography(int frequency) {
		// A single frequency becomes a range whose start and end are the same value.
		super(UPPER_LIMIT, frequency, frequency);
	}

	/**
	 * This constructor is used by Jackson for deserialization
	 * 
	 * @param start
	 * @param end
	 */
	@JsonCreator
	protected Geography(@JsonProperty("start") Integer start, @JsonProperty("end") Integer end) {
		super(UPPER_LIMIT, start, end);
	}

	/**
	 * This is a deep copy constructor for the Geography class
	 * 
	 * @param geography
	 */
	protected Geography(Geography geography) {
		super(UPPER_LIMIT, geography.getStart(), geography.getEnd());
	}
}
