package com.ibm.bi.recommendationmodel;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class RecommendationModelBuilder {

	/**
	 * Utility method to JSONise a RecommendationModel using Jackson
	 * @param recommendationModel
	 * @return JSONised RecommendationModel
	 * @throws JsonProcessingException
	 */
	public static String toJsonString(RecommendationModel recommendationModel) throws JsonProcessingException {

		// A new mapper is created on every call, so no configuration carries over between calls.
		ObjectMapper mapper = new ObjectMapper();

		return mapper.writeValueAsString(recommendationModel);
	}

	/**
	 * Utility method to populate a RecommendationModel object using Jackson
	 * @param jsonString
	 * @return the parsed model, or an empty model for a null or empty string
	 * @throws IOException
	 */
	public static RecommendationModel fromJsonString(String jsonString) throws IOException {

		ObjectMapper mapper = new ObjectMapper();
		RecommendationModel recommendationModel;

		// A null or empty string gives an empty model. A string of only whitespace is still handed
		// to Jackson.
		if (jsonString != null && !jsonString.isEmpty()) {
			recommendationModel = mapper.readValue(jsonString, RecommendationModel.class);
		} else {
			recommendationModel = new RecommendationModel();
		}

		return recommendationModel;
	}
}
