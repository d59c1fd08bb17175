/*
 * Reflection-based JSON mapping. jsonToArrayEntity walks a JSONArray and calls jsonToEntity for
 * each element. jsonToEntity creates the model and copies into each public instance field the
 * value of the same-named non-null key. Only String, int, long, float, double, boolean and their
 * boxed types are filled; fields of any other type stay untouched. Errors are logged and
 * swallowed, so one bad field does not stop the remaining ones.
 */
package com.belraria.videodownloader.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * Fills the public fields of a model from the JSON keys of the same name.
 */
public class JsonToEntity {

    /**
     * One model per JSON object in the array; entries that are not objects are skipped. A null
     * array gives an empty list.
     */
    public static <T> ArrayList<T> jsonToArrayEntity(JSONArray array, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<T>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            // optJSONObject yields null for a non-object entry, and jsonToEntity returns null for
            // that, so the entry is dropped.
            T entity = jsonToEntity(array.optJSONObject(i), clazz);
            if (entity != null) {
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * A new model (public no-arg constructor needed), or null for a null object or a class that
     * cannot be created. Keys that are missing or null leave the field at its default; a value
     * that does not fit the field's type is converted as JSONObject.opt* does (e.g. "12" to 12).
     */
    public static <T> T jsonToEntity(JSONObject json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        T entity;
        try {
            entity = clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // getFields returns public fields only, inherited public fields included.
        for (Field field : clazz.getFields()) {
            String name = field.getName();
            // Static fields belong to the class rather than the model, and final fields cannot be
            // set, so both are left out.
            if (json.isNull(name) || Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                continue;
            }
            Class<?> type = field.getType();
            try {
                if (type == String.class) {
                    field.set(entity, json.optString(name));
                } else if (type == int.class || type == Integer.class) {
                    field.set(entity, json.optInt(name));
                } else if (type == long.class || type == Long.class) {
                    field.set(entity, json.optLong(name));
                } else if (type == float.class || type == Float.class) {
                    // optDouble returns a double, so the value is narrowed for float fields. A
                    // value that cannot be read as a number gives the fallback 0.
                    field.set(entity, (float) json.optDouble(name, 0));
                } else if (type == double.class || type == Double.class) {
                    field.set(entity, json.optDouble(name, 0));
                } else if (type == boolean.class || type == Boolean.class) {
                    // optBoolean accepts a boolean or the strings "true" and "false" in any case;
                    // anything else gives false.
                    field.set(entity, json.optBoolean(name));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entity;
    }
}
