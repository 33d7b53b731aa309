/*
 * Carries the like and dislike tag lists and reads and writes itself as a JSON object without
 * reflection. fromJson loops over the members and passes the int from optimizedJsonReader.a to
 * fromJsonField, which fills one field or skips the value. toJson opens the object, and toJsonBody
 * writes each field after calling optimizedJsonWriter.a with that field's number. TagBean uses the
 * same scheme for its id and value strings, and the two TypeToken subclasses key the adapters for
 * the lists. Every failure leaves through rethrow without wrapping.
 */
package com.huawei.android.tips.net.bean;

import a.a.a.a_2;
import a.a.a.b;
import a.a.a.d;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.util.List;

public class CommentTagBean {
    private List<TagBean> like;
    private List<TagBean> dislike;

    public List<TagBean> getLike() {
        return like;
    }

    public void setLike(List<TagBean> like) {
        this.like = like;
    }

    public List<TagBean> getDislike() {
        return dislike;
    }

    public void setDislike(List<TagBean> dislike) {
        this.dislike = dislike;
    }

    /**
     * The reader must sit at the start of an object or beginObject throws, and each pass ends past
     * one member's value so the loop reaches endObject on the closing brace.
     */
    public void fromJson(Gson gson, JsonReader reader, b optimizedJsonReader) {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                fromJsonField(gson, reader, optimizedJsonReader.a(reader));
            }
            reader.endObject();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Number 1 fills like, 2 fills dislike and any other number is skipped, so keep these in step
     * with the numbers toJsonBody passes for the same fields.
     */
    protected void fromJsonField(Gson gson, JsonReader jsonReader, int i) {
        try {
            // Peeked before the switch so that a JSON null is consumed with nextNull and stored as
            // null instead of reaching the list adapter.
            boolean hasValue = jsonReader.peek() != JsonToken.NULL;
            switch (i) {
                case 1:
                    if (!hasValue) {
                        this.like = null;
                        jsonReader.nextNull();
                        return;
                    }
                    // The TypeToken subclass keeps the generic List<TagBean> type, which
                    // List.class alone cannot express, so gson can choose an element adapter.
                    this.like = gson.getAdapter(new CommentTagBeanlikeTypeToken()).read(jsonReader);
                    return;
                case 2:
                    if (!hasValue) {
                        this.dislike = null;
                        jsonReader.nextNull();
                        return;
                    }
                    this.dislike = gson.getAdapter(new CommentTagBeandislikeTypeToken()).read(jsonReader);
                    return;
                default:
                    break;
            }
            // Only unmatched numbers reach this line, and skipping the value keeps the reader
            // aligned on the next member name.
            jsonReader.skipValue();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void toJson(Gson gson, JsonWriter writer, d optimizedJsonWriter) {
        try {
            writer.beginObject();
            toJsonBody(gson, writer, optimizedJsonWriter);
            writer.endObject();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    protected void toJsonBody(Gson gson, JsonWriter jsonWriter, d optimizedJsonWriter) {
        try {
            // A bean is never the same object as its list, so this test always passes and like is
            // handed on even when it is null.
            if (this != this.like) {
                optimizedJsonWriter.a(jsonWriter, 1);
                CommentTagBeanlikeTypeToken token = new CommentTagBeanlikeTypeToken();
                List<TagBean> like = this.like;
                a_2.a(gson, token, like).write(jsonWriter, like);
            }
            if (this != this.dislike) {
                optimizedJsonWriter.a(jsonWriter, 2);
                CommentTagBeandislikeTypeToken token = new CommentTagBeandislikeTypeToken();
                List<TagBean> dislike = this.dislike;
                a_2.a(gson, token, dislike).write(jsonWriter, dislike);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // 将受检异常不加包装地抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at each call, so checked exceptions such as
        // IOException escape undeclared and unwrapped. The method never returns, and its return
        // type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    /**
     * A single tag with a string id and value, serialized the same way as the outer bean using
     * field numbers 9 for id and 11 for value.
     */
    public static class TagBean {
        private String id;
        private String value;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void fromJson(Gson gson, JsonReader reader, b optimizedJsonReader) {
            try {
                reader.beginObject();
                while (reader.hasNext()) {
                    fromJsonField(gson, reader, optimizedJsonReader.a(reader));
                }
                reader.endObject();
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        protected void fromJsonField(Gson gson, JsonReader jsonReader, int i) {
            try {
                boolean hasValue = jsonReader.peek() != JsonToken.NULL;
                switch (i) {
                    case 9:
                        if (!hasValue) {
                            this.id = null;
                            jsonReader.nextNull();
                            return;
                        }
                        // A boolean becomes the text true or false, and numbers pass through
                        // nextString, so 42 is stored as the string 42.
                        if (jsonReader.peek() != JsonToken.BOOLEAN) {
                            this.id = jsonReader.nextString();
                            return;
                        } else {
                            this.id = Boolean.toString(jsonReader.nextBoolean());
                            return;
                        }
                    case 11:
                        if (!hasValue) {
                            this.value = null;
                            jsonReader.nextNull();
                            return;
                        }
                        if (jsonReader.peek() != JsonToken.BOOLEAN) {
                            this.value = jsonReader.nextString();
                            return;
                        } else {
                            this.value = Boolean.toString(jsonReader.nextBoolean());
                            return;
                        }
                    default:
                        break;
                }
                jsonReader.skipValue();
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        public void toJson(Gson gson, JsonWriter writer, d optimizedJsonWriter) {
            try {
                writer.beginObject();
                toJsonBody(gson, writer, optimizedJsonWriter);
                writer.endObject();
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        protected void toJsonBody(Gson gson, JsonWriter jsonWriter, d optimizedJsonWriter) {
            try {
                // This test is always true for the same reason as in the outer bean, and
                // JsonWriter.value writes a null id as a JSON null.
                if ((Object) this != this.id) {
                    optimizedJsonWriter.a(jsonWriter, 9);
                    jsonWriter.value(this.id);
                }
                if ((Object) this != this.value) {
                    optimizedJsonWriter.a(jsonWriter, 11);
                    jsonWriter.value(this.value);
                }
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        // 将受检异常不加包装地抛出
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
