/*
 * Stand-in for the smarts class com.ibm.smarts.schema.Statistic, which no
 * package registry serves: a statistic's type name and its value, with only
 * the members that this library calls.
 */
package com.ibm.smarts.schema;

public class Statistic {

	private final String type;
	private final Value value;

	public Statistic(String type, Object value) {
		this.type = type;
		this.value = new Value(value);
	}

	public String getType() {
		return type;
	}

	public Value getValue() {
		return value;
	}

	public static class Value {

		private final Object value;

		private Value(Object value) {
			this.value = value;
		}

		public ValueType getType() {
			return value instanceof Number ? ValueType.NUMBER : ValueType.OTHER;
		}
	}

	public enum ValueType {
		NUMBER,
		OTHER;

		public boolean isNumeric() {
			return this == NUMBER;
		}
	}
}
