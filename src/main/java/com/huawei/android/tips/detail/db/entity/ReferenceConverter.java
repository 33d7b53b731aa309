/*
 * Converts a list of ReferenceItem objects to and from one JSON text column in the same way as the
 * prod-id converter. Gson builds each item from the JSON array by the item's field names. An empty
 * list is stored as an empty string and read back as an empty list, and the Object overloads cast
 * and delegate.
 */
package com.huawei.android.tips.detail.db.entity;

import app.util.CommonUtils;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.huawei.android.tips.base.json.JsonUtils;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.detail.db.entity.ReferenceEntity.ReferenceItem;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Reference的转换器
 *
 */
public class ReferenceConverter {
    /**
     * databaseValue to entityProperty
     *
     * @param databaseValue databaseValue
     * @return List(ReferenceItem)
     */
    public List<ReferenceItem> convertToEntityProperty(String databaseValue) {
        // An empty stored value gives an empty list without parsing.
        if (StringUtils.isEmpty(databaseValue)) {
            return CommonUtils.newArrayList();
        }
        // The TypeToken keeps the element type ReferenceItem, which Gson needs to build typed
        // items instead of generic maps.
        Type type = new TypeToken<List<ReferenceItem>>() {
        }.getType();
        try {
            return JsonUtils.getGson()
                    .fromJson(databaseValue, type);
        } catch (JsonParseException e) {
            // Parse failures are logged by exception class name only and an empty list is
            // returned, so a bad value loses its references without throwing.
            Logger.logError("convert json to ReferenceItem.{}", e.getClass()
                    .getSimpleName());
            return CommonUtils.newArrayList();
        }
    }

    /**
     * entityProperty to databaseValue
     *
     * @param entityProperty entityProperty
     * @return String
     */
    public String convertToDatabaseValue(List<ReferenceItem> entityProperty) {
        // Both an empty and a non-empty list give a string, so the column never receives null from
        // this method.
        return (CommonUtils.isCollectionEmpty(entityProperty)) ? "" : JsonUtils.toJson(entityProperty);
    }

    /**
     * 未指定类型的入口，转交给 List 版本
     *
     * @param entityProperty entityProperty
     * @return Object
     */
    public Object convertToDatabaseValue(Object entityProperty) {
        // The cast is unchecked, so list elements are not verified here; an argument that is not a
        // List throws ClassCastException.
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
