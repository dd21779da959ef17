/*
 * Writes a Chart as a JSON object with a "name" string and a "contexts" array, matching the
 * property names Chart's creator and setter read back. Each context is handed to the serializer
 * the provider resolves for Context, so the context format lives outside this class.
 */
package com.ibm.bi.recommendationmodel;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

public class ChartSerializer extends StdSerializer<Chart> {
	private static final long serialVersionUID = -8635824834115451706L;

	public ChartSerializer() {
        this(null);
    }

    public ChartSerializer(Class<Chart> t) {
        super(t);
    }

    @Override
    public void serialize(
    		Chart chart, JsonGenerator generator, SerializerProvider provider) throws IOException {

        // open
        generator.writeStartObject();
        generator.writeStringField("name", chart.getName());

        // serialize each context through its own serializer
        generator.writeFieldName("contexts");
        generator.writeStartArray();
        for (Context context : chart.getContexts()) {
            // Delegating through the provider applies Context's own @JsonSerialize annotation
            // instead of writing its fields here.
            provider.defaultSerializeValue(context, generator);
        }
        generator.writeEndArray();
        generator.writeEndObject();
    }
}
