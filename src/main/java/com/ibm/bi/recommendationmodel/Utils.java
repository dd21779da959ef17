package com.ibm.bi.recommendationmodel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the weights used by aggregateRecModel; 0.3 and 0.7 add up to 1.
 */
public class Utils {
	
	/**
	 * Logger object
	 */
	private static final Logger log = LoggerFactory.getLogger(Utils.class);
	
	/**
	 * weight for offline model
	 */
	final static double OFFLINE_MODEL_WEIGHT = 0.3;
	
	/**
	 * weight for online model
	 */
	final static double ONLINE_MODEL_WEIGHT = 0.7;

}
