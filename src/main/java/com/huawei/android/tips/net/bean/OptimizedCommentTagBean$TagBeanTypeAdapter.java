/*
 * Adapts CommentTagBean.TagBean to Gson's TypeAdapter by delegating to the bean's own toJson and
 * fromJson. Each call passes along the gson instance and the reader and writer helpers fixed at
 * construction.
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

public class OptimizedCommentTagBean$TagBeanTypeAdapter extends TypeAdapter implements f {
    private Gson gson;
    private b optimizedJsonReader;
    private d optimizedJsonWriter;

    public OptimizedCommentTagBean$TagBeanTypeAdapter(Gson gson, b optimizedJsonReader, d optimizedJsonWriter) {
        this.gson = gson;
        this.optimizedJsonReader = optimizedJsonReader;
        this.optimizedJsonWriter = optimizedJsonWriter;
    }

    @Override
    public void write(JsonWriter writer, Object value) throws IOException {
        // Null is written as a JSON null without calling the bean.
        if (value == null) {
            writer.nullValue();
            return;
        }
        CommentTagBean.TagBean tagBean = (CommentTagBean.TagBean) value;
        tagBean.toJson(this.gson, writer, this.optimizedJsonWriter);
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        JsonToken token = reader.peek();
        // A JSON null is consumed and yields null, while any other token goes to fromJson, which
        // needs an object start.
        if (token == JsonToken.NULL) {
            reader.skipValue();
            return null;
        }
        // A new bean is made for each read, so results never share state.
        Object bean = new CommentTagBean.TagBean();
        ((CommentTagBean.TagBean) bean).fromJson(this.gson, reader, this.optimizedJsonReader);
        return bean;
    }
}
