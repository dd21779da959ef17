/*
 * Pairs a concept id with an occurrence count. A concept created from an id starts at 1 and
 * repeats increment it; a weighted copy scales and rounds the count, and merge adds another count
 * in. Equality and hash use only the id, so two concepts with the same id but different
 * frequencies compare equal.
 */
package com.ibm.bi.recommendationmodel;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

public class Concept {
	
	private String conceptId;
	private int frequency;

	protected Concept(String conceptId) {
		this.conceptId = conceptId;
		this.frequency = 1;
	}

	public void incrementFrequency() {
		frequency++;
	}
	
	@JsonCreator
	protected Concept(@JsonProperty("conceptId") String conceptId, @JsonProperty("frequency") int frequency) {
		this.conceptId = conceptId;
		this.frequency = frequency;
	}
		
	protected Concept(Concept inputConcept, Double inputRecModelWeight) {
		this.conceptId = inputConcept.getConceptId();
		// Rounds after scaling, e.g. frequency 3 with weight 0.5 gives Math.round(1.5) = 2; a null
		// weight throws NullPointerException on unboxing.
		this.frequency = (int) Math.round(inputConcept.getFrequency() * inputRecModelWeight);

	}
	
	@JsonGetter
	public String getConceptId() {
		return conceptId;
	}
	
	@JsonGetter
	public int getFrequency() {
		return frequency;
	}

	protected void merge(Concept sourceConcept) {
		frequency += sourceConcept.getFrequency();
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null id contributes 0, and equals treats two null ids as equal through Objects.equals.
		result = prime * result + ((conceptId == null) ? 0 : conceptId.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		Concept concept = (Concept) obj;
		return Objects.equals(conceptId, concept.conceptId);
	}
}
