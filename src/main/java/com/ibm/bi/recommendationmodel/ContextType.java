package com.ibm.bi.recommendationmodel;

import java.util.Objects;

/**
 * Base class of the context types (Categorical, Geography, Measure, Temporal).
 * A context type holds a range [start, end] of column counts. A count at or
 * above the type's upper limit is held as the open range [upperLimit,
 * Integer.MAX_VALUE], so that all such counts share one context.
 */
public abstract class ContextType {

	private int start;
	private int end;

	protected ContextType(int upperLimit, int start, int end) {
		// With upperLimit 2, counts 2 and 5 both become [2, Integer.MAX_VALUE], so equals and
		// hashCode treat them as one context.
		if (start >= upperLimit) {
			this.start = upperLimit;
			this.end = Integer.MAX_VALUE;
		} else {
			this.start = start;
			this.end = end;
		}
	}

	/**
	 * With multiColumnToSlot one slot takes any number of columns, so the range
	 * is open from start
	 */
	protected ContextType(int upperLimit, int start, int end, boolean multiColumnToSlot) {
		this(upperLimit, start, multiColumnToSlot ? Integer.MAX_VALUE : end);
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	@Override
	public int hashCode() {
		return Objects.hash(start, end);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The exact class match keeps a Categorical and a Measure with the same range unequal.
		if (obj == null || getClass() != obj.getClass())
			return false;
		ContextType contextType = (ContextType) obj;
		return start == contextType.start && end == contextType.end;
	}
}
