package com.ibm.bi.recommendationmodel;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Measure extends ContextType {

	/**
	 * Every constructor passes this same limit of 2 to ContextType.
	 */
	private static int UPPER_LIMIT = 2;

	public Measure(int frequency) {
		super(UPPER_LIMIT, frequency, frequency);
	}

	/**
	 * Only this constructor forwards multiColumnToSlot; the JSON and copy constructors use the
	 * three-argument super constructor.
	 */
	public Measure(int frequency, boolean multiColumnToSlot) {
		super(UPPER_LIMIT, frequency, frequency, multiColumnToSlot);
	}
	
	/**
	 * This constructor is used by Jackson for deserialization
	 * 
	 * @param start
	 * @param end
	 */
	@JsonCreator
	protected Measure(@JsonProperty("start") Integer start, @JsonProperty("end") Integer end) {
		super(UPPER_LIMIT, start, end);
	}

	/**
	 * This is a deep copy constructor for the Measure class
	 * 
	 * @param measure
	 */
	protected Measure(Measure measure) {
		super(UPPER_LIMIT, measure.getStart(), measure.getEnd());
	}
}
