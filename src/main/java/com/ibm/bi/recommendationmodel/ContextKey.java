/*
 * Combines four dimension values into the key Chart uses for its context map. Hash and equality
 * are built from the components' own hashCode and equals in a fixed order, so the key behaves only
 * as well as those components do. Every component is dereferenced in hashCode, equals and the copy
 * constructor, so a key with any null component cannot be hashed, compared or copied.
 */
package com.ibm.bi.recommendationmodel;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonSerialize(using = ContextKeySerializer.class)
public class ContextKey {

		private Categorical categorical;
		private Geography geography;
		private Measure measure;
		private Temporal temporal;
		
		@JsonCreator
		protected ContextKey(@JsonProperty("categorical") Categorical categorical, @JsonProperty("geography") Geography geography,
				@JsonProperty("measure") Measure measure, @JsonProperty("temporal") Temporal temporal) {
			this.categorical = categorical;
			this.geography = geography;
			this.measure = measure;
			this.temporal = temporal;
		}
		
		/**
		 * Copies each component through its own copy constructor, so changes to the source key's
		 * component objects do not reach this key.
		 */
		protected ContextKey(ContextKey contextKey) {
			this.categorical = new Categorical(contextKey.getCategorical());
			this.geography = new Geography(contextKey.getGeography());
			this.measure = new Measure(contextKey.getMeasure());
			this.temporal = new Temporal(contextKey.getTemporal());
		}
		
		@Override
		public int hashCode() {
			int result = 1;
			final int prime = 31;
			
			// Folds the four hashes as ((((31 + c) * 31 + g) * 31 + m) * 31 + t), with overflow
			// wrapping as usual for int.
			result = prime * result + categorical.hashCode();
			result = prime * result + geography.hashCode();
			result = prime * result + measure.hashCode();
			result = prime * result + temporal.hashCode();
			
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
	
			// Requires the exact same class, so an instance of a subclass never equals a plain
			// ContextKey.
			if (obj == null || getClass() != obj.getClass())
				return false;
	
			ContextKey contextKey = (ContextKey) obj;
	
			return categorical.equals(contextKey.categorical) && geography.equals(contextKey.geography)
					&& measure.equals(contextKey.measure) && temporal.equals(contextKey.temporal);
		}

		public Categorical getCategorical() {
			return categorical;
		}

		public Geography getGeography() {
			return geography;
		}

		public Measure getMeasure() {
			return measure;
		}

		public Temporal getTemporal() {
			return temporal;
		}
}
