/*
 * Jackson serializer that writes a Context as one JSON object. The object holds the context key's
 * output, then score, frequency, the sentiment's enum name, and finally a slotMappings array. That
 * array holds what getMostFrequentSlotMappings returns for SlotMapping.MAX_SLOT_MAPPINGS.
 */
package com.ibm.bi.recommendationmodel;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;
import java.util.List;

public class ContextSerializer extends StdSerializer<Context> {

	/**
	 * Default serial version ID
	 */
	private static final long serialVersionUID = 2282594312988853048L;

	/**
	 * ContextSerializer constructor
	 */
	public ContextSerializer() {
		this(null);
	}

	/**
	 * ContextSerializer
	 */
	public ContextSerializer(Class<Context> context) {
		super(context);
	}

	/**
	 * Method to override the serialize method
	 */
	@Override
	public void serialize(Context context, JsonGenerator jgen, SerializerProvider provider)
			throws IOException, JsonProcessingException {

		// open
		jgen.writeStartObject();

		// serialize contextKey
		provider.defaultSerializeValue(context.getContextKey(), jgen);
		// The key's output lands inside this object ahead of score, because it is written after
		// the opening brace.
		jgen.writeNumberField("score", context.getScore());
		jgen.writeNumberField("frequency", context.getFrequency());
		// name() gives the declared enum constant name, and a null sentiment throws here.
		jgen.writeStringField("sentiment", context.getSentiment().name());

		// serialize the 5 most frequent slot mappings
		List<SlotMapping> slotMappings = context.getMostFrequentSlotMappings(SlotMapping.MAX_SLOT_MAPPINGS);

		// An empty slot mapping list still produces an empty slotsMappings array, since the field
		// name and brackets are always written.
		jgen.writeFieldName("slotMappings");
		jgen.writeStartArray();
		for (SlotMapping slotMapping : slotMappings) {
			provider.defaultSerializeValue(slotMapping, jgen);
		}
		jgen.writeEndArray();
		jgen.writeEndObject();
	}
}
