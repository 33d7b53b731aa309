/*
 * Connects RelatedSuggestionReqBean to Gson's TypeAdapter interface, forwarding writes to toJson
 * and reads to fromJson with the gson and helper objects stored at construction. Only instances of
 * that bean may be written, since write casts without a check.
 */
package com.huawei.android.tips.net.bean;

import a.a.a.b;
import a.a.a.d;
import a.a.a.f;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class OptimizedRelatedSuggestionReqBeanTypeAdapter extends TypeAdapter implements f {
    private Gson gson;
    private b optimizedJsonReader;
    private d optimizedJsonWriter;

    public OptimizedRelatedSuggestionReqBeanTypeAdapter(Gson gson, b optimizedJsonReader, d optimizedJsonWriter) {
        this.gson = gson;
        this.optimizedJsonReader = optimizedJsonReader;
        this.optimizedJsonWriter = optimizedJsonWriter;
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        // Null becomes a JSON null before the cast is reached.
        if (value == null) {
            writer.nullValue();
            return;
        }
        RelatedSuggestionReqBean reqBean = (RelatedSuggestionReqBean) value;
        reqBean.toJson(this.gson, writer, this.optimizedJsonWriter);
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        // A JSON null token is consumed and null is returned, and anything else must be an object
        // for fromJson.
        JsonToken token = reader.peek();
        if (token == JsonToken.NULL) {
            reader.skipValue();
            return null;
        }
        // Starts from a bean whose fields are all null, so members absent from the JSON stay null.
        Object bean = new RelatedSuggestionReqBean();
        ((RelatedSuggestionReqBean) bean).fromJson(this.gson, reader, this.optimizedJsonReader);
        return bean;
    }
}
