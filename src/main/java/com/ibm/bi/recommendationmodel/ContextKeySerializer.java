/*
 * Jackson serializer that writes a ContextKey as four named fields: categorical, measure, temporal
 * and geography. The provider's default serializer for each value's runtime type writes that
 * value. It writes no object braces itself, so it must be called while the generator is already
 * inside an open JSON object.
 */
package com.ibm.bi.recommendationmodel;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

public class ContextKeySerializer extends StdSerializer<ContextKey> {

	/**
	 * Default serial version ID
	 */
	private static final long serialVersionUID = 430523461642805348L;

	/**
	 * Serializer constructor
	 */
	public ContextKeySerializer() {
		this(null);
	}

	/**
	 * Serializer constructor
	 */
	public ContextKeySerializer(Class<ContextKey> contextKey) {
		super(contextKey);
	}

	/**
	 * Method to override the serialize method
	 */
	@Override
	public void serialize(ContextKey contextKey, JsonGenerator jgen, SerializerProvider provider)
			throws IOException, JsonProcessingException {

		// The fields come out in this order. Each value, null included, is handled by whatever
		// serializer the provider resolves for it.
		provider.defaultSerializeField("categorical", contextKey.getCategorical(), jgen);
		provider.defaultSerializeField("measure", contextKey.getMeasure(), jgen);
		provider.defaultSerializeField("temporal", contextKey.getTemporal(), jgen);
		provider.defaultSerializeField("geography", contextKey.getGeography(), jgen);
	}
}
