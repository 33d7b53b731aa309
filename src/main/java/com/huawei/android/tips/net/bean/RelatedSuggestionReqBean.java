/*
 * Request body for the related-suggestion call that holds five strings and reads and writes itself
 * as a JSON object without reflection. Each field is tied to a number used in both directions:
 * productRegion 0, emui 7, funNum 8, lang 10 and docVersion 12. fromJson hands the number from
 * optimizedJsonReader.a to fromJsonField for each member. toJsonBody calls optimizedJsonWriter.a
 * with the number before writing the value. Errors leave through rethrow without wrapping.
 */
package com.huawei.android.tips.net.bean;

import a.a.a.b;
import a.a.a.d;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public class RelatedSuggestionReqBean {
    /**
     * 所在区域
     */
    private String productRegion;
    /**
     * 语种
     */
    private String lang;
    /**
     * 系统版本
     */
    private String emui;
    /**
     * 文档版本
     */
    private String docVersion;
    /**
     * 功能编号
     */
    private String funNum;

    public String getProductRegion() {
        return productRegion;
    }

    public void setProductRegion(String productRegion) {
        this.productRegion = productRegion;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getEmui() {
        return emui;
    }

    public void setEmui(String emui) {
        this.emui = emui;
    }

    public String getDocVersion() {
        return docVersion;
    }

    public void setDocVersion(String docVersion) {
        this.docVersion = docVersion;
    }

    public String getFunNum() {
        return funNum;
    }

    public void setFunNum(String funNum) {
        this.funNum = funNum;
    }

    /**
     * Needs the reader at an object start, and only members present in the JSON are assigned, so
     * any others keep their current values.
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
     * The switch maps numbers to fields, and renumbering a field here without the same change in
     * toJsonBody would send written JSON into the wrong field or skip it on reading.
     */
    protected void fromJsonField(Gson gson, JsonReader jsonReader, int i) {
        try {
            // Checked once so that each case can turn a JSON null into a null field, consuming it
            // with nextNull before returning.
            boolean hasValue = jsonReader.peek() != JsonToken.NULL;
            switch (i) {
                case 0:
                    if (!hasValue) {
                        this.productRegion = null;
                        jsonReader.nextNull();
                        return;
                    }
                    // Booleans are stored as the text true or false and other scalars go through
                    // nextString, so a number 5 becomes the string 5, while an object or array
                    // here makes nextString throw IllegalStateException.
                    if (jsonReader.peek() != JsonToken.BOOLEAN) {
                        this.productRegion = jsonReader.nextString();
                        return;
                    } else {
                        this.productRegion = Boolean.toString(jsonReader.nextBoolean());
                        return;
                    }
                case 7:
                    if (!hasValue) {
                        this.emui = null;
                        jsonReader.nextNull();
                        return;
                    }
                    if (jsonReader.peek() != JsonToken.BOOLEAN) {
                        this.emui = jsonReader.nextString();
                        return;
                    } else {
                        this.emui = Boolean.toString(jsonReader.nextBoolean());
                        return;
                    }
                case 8:
                    if (!hasValue) {
                        this.funNum = null;
                        jsonReader.nextNull();
                        return;
                    }
                    if (jsonReader.peek() != JsonToken.BOOLEAN) {
                        this.funNum = jsonReader.nextString();
                        return;
                    } else {
                        this.funNum = Boolean.toString(jsonReader.nextBoolean());
                        return;
                    }
                case 10:
                    if (!hasValue) {
                        this.lang = null;
                        jsonReader.nextNull();
                        return;
                    }
                    if (jsonReader.peek() != JsonToken.BOOLEAN) {
                        this.lang = jsonReader.nextString();
                        return;
                    } else {
                        this.lang = Boolean.toString(jsonReader.nextBoolean());
                        return;
                    }
                case 12:
                    if (!hasValue) {
                        this.docVersion = null;
                        jsonReader.nextNull();
                        return;
                    }
                    if (jsonReader.peek() != JsonToken.BOOLEAN) {
                        this.docVersion = jsonReader.nextString();
                        return;
                    } else {
                        this.docVersion = Boolean.toString(jsonReader.nextBoolean());
                        return;
                    }
                default:
                    break;
            }
            // Unknown numbers fall through to here, and skipValue discards the whole value, nested
            // objects included, which keeps the reader on the next member.
            jsonReader.skipValue();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Wraps toJsonBody in beginObject and endObject, so the writer must be at a point where a
     * value is allowed.
     */
    public void toJson(Gson gson, JsonWriter writer, d optimizedJsonWriter) {
        try {
            writer.beginObject();
            toJsonBody(gson, writer, optimizedJsonWriter);
            writer.endObject();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Writes in the order productRegion, lang, emui, docVersion, funNum, which differs from the
     * case order in fromJsonField, and reading matches by number, not position.
     */
    protected void toJsonBody(Gson gson, JsonWriter jsonWriter, d optimizedJsonWriter) {
        try {
            // A bean is never the same object as a String, so every field is written, and a null
            // one goes out as a JSON null through JsonWriter.value.
            if ((Object) this != this.productRegion) {
                optimizedJsonWriter.a(jsonWriter, 0);
                jsonWriter.value(this.productRegion);
            }
            if ((Object) this != this.lang) {
                optimizedJsonWriter.a(jsonWriter, 10);
                jsonWriter.value(this.lang);
            }
            if ((Object) this != this.emui) {
                optimizedJsonWriter.a(jsonWriter, 7);
                jsonWriter.value(this.emui);
            }
            if ((Object) this != this.docVersion) {
                optimizedJsonWriter.a(jsonWriter, 12);
                jsonWriter.value(this.docVersion);
            }
            if ((Object) this != this.funNum) {
                optimizedJsonWriter.a(jsonWriter, 8);
                jsonWriter.value(this.funNum);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // 将受检异常不加包装地抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Declared to throw T, which the compiler infers as unchecked at each call, so a checked
        // IOException leaves unwrapped, and the method never actually returns a value.
        throw (T) thrown;
    }
}
