/*
 * Jackson serializer that writes a StatisticBucket as one object with start, end and frequency. It
 * reads the getters, not the fields, so a null bound is written as an infinite number rather than
 * null.
 */
package com.ibm.bi.recommendationmodel;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;

@SuppressFBWarnings(value = "SE_NO_SERIALVERSIONID",justification = "We are not concerned with backwards compatibility at this point.")
public class StatisticBucketSerializer extends StdSerializer<StatisticBucket> {

	/**
	 * StatisticBucketSerializer constructor
	 */
	public StatisticBucketSerializer() {
		this(null);
	}

	/**
	 * StatisticBucketSerializer constructor
	 */
	public StatisticBucketSerializer(Class<StatisticBucket> bucket) {
		super(bucket);
	}

	/**
	 * Method to override the serialize method
	 */
	@Override
	public void serialize(StatisticBucket bucket, JsonGenerator jgen, SerializerProvider provider)
			throws IOException, JsonProcessingException {

		// open
		jgen.writeStartObject();
		// A bucket from MIN's null-key entry has a null start, so negative infinity is written
		// here.
		jgen.writeNumberField("start", bucket.getStart());
		jgen.writeNumberField("end", bucket.getEnd());
		// The frequency is written as an integer value.
		jgen.writeNumberField("frequency", bucket.getFrequency());
	
		jgen.writeEndObject();

	}
}
