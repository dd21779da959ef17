/*
 * Names the four concept kinds and looks them up by name ignoring case.
 */
package com.ibm.bi.recommendationmodel;

public enum ConceptType {

	CATEGORICAL,
	MEASURE,
	TEMPORAL,
	GEOGRAPHY;

	public static boolean isValidConceptType(String conceptType) {

		for (ConceptType ct : values()) {
			// Calls equalsIgnoreCase on the argument, so null input throws NullPointerException,
			// while fromString returns null for null.
			if (conceptType.equalsIgnoreCase(ct.toString())) {
				return true;
			}
		}
		return false;
	}

	public static ConceptType fromString(String conceptTypeText) {
		for (ConceptType conceptType : ConceptType.values()) {
			if (conceptType.toString().equalsIgnoreCase(conceptTypeText)) {
				return conceptType;
			}
		}
		return null;
	}

}
