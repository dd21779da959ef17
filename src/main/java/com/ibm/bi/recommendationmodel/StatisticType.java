package com.ibm.bi.recommendationmodel;

import com.ibm.smarts.schema.Statistic;

public enum StatisticType {
	DISTINCT_COUNT("DISTINCT_COUNT"),
	DENSITY("DENSITY"),
	MIN_VALUE("MIN_VALUE"),
	MAX_VALUE("MAX_VALUE");
	
	/**
	 * Statistic type
	 */
	private String statisticTypeText;
	
	/**
	 * StatisticType constructor
	 */
	StatisticType(String statisticTypeText) {
		this.statisticTypeText = statisticTypeText;
	}
	
	/**
	 * Method to get the text of the statistic type
	 */
	public String getText() {
		return this.statisticTypeText;
	}

	/**
	 * Method to get the statistic type from string value
	 */
	public static StatisticType fromString(String statisticTypeText) {
		for (StatisticType statisticType : StatisticType.values()) {
			// Matching ignores case; unknown or null text gives null.
			if (statisticType.statisticTypeText.equalsIgnoreCase(statisticTypeText)) {
				return statisticType;
			}
		}
		return null;
	}
	
	/**
	 * Method to check if its a valid statistic type we are going to consider or not
	 */
	public static boolean isValidStatisticType(Statistic statistic) {
		// The statistic's value must be numeric for it to count, whatever its type name is.
		Boolean isNumeric = statistic.getValue().getType().isNumeric();
		String type = statistic.getType().toString();
		for (StatisticType st : StatisticType.values()) {
			// The statistic type name is compared with the enum constant names, ignoring case.
			if (type.equalsIgnoreCase(st.toString()) && isNumeric) {
				return true;
			}
		}
		return false;
	}
	

}
