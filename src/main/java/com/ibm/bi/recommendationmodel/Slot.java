package com.ibm.bi.recommendationmodel;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class Slot {

	/**
	 * Name of the Slot
	 */
	private String name;

	/**
	 * Columns
	 */
	@JsonProperty("columns")
	private Column columns;

	/**
	 * Primary constructor of the Slot class. Sets the name and the initial Column for the slot
	 * 
	 * @param name
	 * @param columnSize
	 */
	protected Slot(String name, int columnSize) {
		this.name = name;
		this.columns = new Column();
		// A slot starts with a single Column whose count is the number of columns mapped to it.
		this.columns.setColumnCount(columnSize);
	}

	/**
	 * Standard getter
	 * 
	 * @return columns
	 */
	@JsonIgnore
	public Column getColumns() {
		return columns;
	}

	/**
	 * Standard getter for use in the Jackson Mapper
	 * 
	 * @return name
	 */
	@JsonGetter
	public String getName() {
		return name;
	}

	/**
	 * Default constructor for Jackson
	 */
	protected Slot() {}

	/**
	 * Copy Constructor.
	 * It does a deep copy with the frequencies weighted by freqWeight
	 * 
	 * @param slot
	 * @param freqWeight
	 */
	protected Slot(Slot slot, double freqWeight) {
		this.name = slot.getName();
		// The Column is rebuilt with weighted frequencies, so the copy shares no Column with the
		// source.
		this.columns = new Column(slot.getColumns(), freqWeight);
	}

	/**
	 * Utility method for doing an in-place merge
	 * 
	 * @param sourceSlot (it remains unchanged)
	 */
	protected void merge(Slot sourceSlot) {
		// columns
		Column targetColumns = this.getColumns();
		Column sourceColumns = sourceSlot.getColumns();
		// Only the target's columns change; the source slot is only read.
		targetColumns.merge(sourceColumns);
	}

}
