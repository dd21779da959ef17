/*
 * Stand-in for the smarts class com.ibm.smarts.common.learning.Sentiment,
 * which no package registry serves: only the values that this library names.
 */
package com.ibm.smarts.common.learning;

public enum Sentiment {
	NONE
}
