/*
 * Converts a list of strings to and from one JSON text column. Reading parses a JSON array with
 * the shared Gson instance, and writing serializes the list. An empty list is stored as an empty
 * string, and an empty string reads back as an empty list. The Object overloads only cast and
 * delegate to the typed versions.
 */
package com.huawei.android.tips.detail.db.entity;

import app.util.CommonUtils;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.huawei.android.tips.base.json.JsonUtils;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.List;

/**
 * ProdId的转换器
 *
 */
public class ProdIdConverter {
    /**
     * databaseValue to entityProperty
     *
     * @param databaseValue databaseValue
     * @return List(String)
     */
    public List<String> convertToEntityProperty(String databaseValue) {
        // An empty stored value yields a new empty list instead of reaching Gson.
        if (StringUtils.isEmpty(databaseValue)) {
            return CommonUtils.newArrayList();
        }
        // The anonymous TypeToken subclass captures the generic List<String> type, which a class
        // literal cannot express, so Gson knows the element type.
        Type type = new TypeToken<List<String>>() {
        }.getType();
        try {
            return JsonUtils.getGson()
                    .fromJson(databaseValue, type);
        } catch (JsonParseException e) {
            // Malformed JSON is logged by exception class name only and falls back to an empty
            // list, so a corrupt column does not throw to the caller.
            Logger.logError("convert json to List.{}", e.getClass()
                    .getSimpleName());
            return CommonUtils.newArrayList();
        }
    }

    /**
     * entityProperty to databaseValue
     *
     * @param entityProperty List(entityProperty)
     * @return String
     */
    public String convertToDatabaseValue(List<String> entityProperty) {
        // An empty list becomes "", which the read side turns back into an empty list; a list
        // holding a and b becomes the JSON array text ["a","b"].
        return (CommonUtils.isCollectionEmpty(entityProperty)) ? "" : JsonUtils.toJson(entityProperty);
    }

    /**
     * 未指定类型的入口，转交给 List 版本
     *
     * @param entityProperty entityProperty
     * @return Object
     */
    public Object convertToDatabaseValue(Object entityProperty) {
        // Raw cast, so an argument that is not a List throws ClassCastException.
        return convertToDatabaseValue((List) entityProperty);
    }

    /**
     * 未指定类型的入口，转交给 String 版本
     *
     * @param databaseValue databaseValue
     * @return Object
     */
    public Object convertToEntityProperty(Object databaseValue) {
        // An argument that is not a String throws ClassCastException.
        return convertToEntityProperty((String) databaseValue);
    }
}
