/*
 * Lets Gson read and write CommentTagBean through the bean's streaming methods. The gson held here
 * is also the one the bean asks for its List<TagBean> adapters, so the tag lists are handled by
 * whatever adapters that instance has registered.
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

public class OptimizedCommentTagBeanTypeAdapter extends TypeAdapter implements f {
    private Gson gson;
    private b optimizedJsonReader;
    private d optimizedJsonWriter;

    public OptimizedCommentTagBeanTypeAdapter(Gson gson, b optimizedJsonReader, d optimizedJsonWriter) {
        this.gson = gson;
        this.optimizedJsonReader = optimizedJsonReader;
        this.optimizedJsonWriter = optimizedJsonWriter;
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        // A null bean is emitted as a JSON null.
        if (value == null) {
            writer.nullValue();
            return;
        }
        CommentTagBean commentTagBean = (CommentTagBean) value;
        commentTagBean.toJson(this.gson, writer, this.optimizedJsonWriter);
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        JsonToken token = reader.peek();
        // A JSON null is skipped and returned as null rather than as a bean whose lists are null.
        if (token == JsonToken.NULL) {
            reader.skipValue();
            return null;
        }
        Object bean = new CommentTagBean();
        ((CommentTagBean) bean).fromJson(this.gson, reader, this.optimizedJsonReader);
        return bean;
    }
}
