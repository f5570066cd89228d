/* Stand-in for the drone SDK's pilots' web-service records (not served), their shared part: a record's fields are
 * read from and written to JSON under their snake_case names (gpsLatitude as "gps_latitude"). */
package com.renrinix.arsdk.aracademy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

abstract class ARAcademyObject {
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    ARAcademyObject() {
    }

    ARAcademyObject(JSONObject json) throws JSONException {
        read(json);
    }

    /** Sets the fields the JSON holds; a record whose fields have defaults reads after they are set. */
    void read(JSONObject json) throws JSONException {
        for (Field f : fields()) {
            String key = key(f);
            if (!json.has(key) || json.isNull(key)) {
                continue;
            }
            try {
                f.set(this, fromJson(f.getType(), f, json.get(key)));
            } catch (ReflectiveOperationException | ParseException e) {
                throw new JSONException(key + ": " + e);
            }
        }
    }

    /** The fields that differ from other's (all when other is null), as JSON. */
    JSONObject toJson(ARAcademyObject other) {
        JSONObject json = new JSONObject();
        try {
            for (Field f : fields()) {
                Object value = f.get(this);
                if (value != null && (other == null || !Objects.equals(value, f.get(other)))) {
                    json.put(key(f), toJson(value));
                }
            }
        } catch (IllegalAccessException | JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private List<Field> fields() {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = getClass(); c != ARAcademyObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static String key(Field f) {
        return f.getName().replaceAll("([A-Z])", "_$1").toLowerCase(Locale.ROOT);
    }

    private static Object fromJson(Class<?> type, Field f, Object v) throws ReflectiveOperationException, ParseException, JSONException {
        if (type == int.class) return ((Number) v).intValue();
        if (type == long.class) return ((Number) v).longValue();
        if (type == double.class) return ((Number) v).doubleValue();
        if (type == boolean.class) return v instanceof Boolean ? v : Boolean.parseBoolean(v.toString());
        if (type == String.class) return v.toString();
        if (type == Date.class) return new SimpleDateFormat(DATE_FORMAT, Locale.ROOT).parse(v.toString());
        if (ARAcademyObject.class.isAssignableFrom(type)) {
            return type.getDeclaredConstructor(JSONObject.class).newInstance((JSONObject) v);
        }
        // a list of records
        Class<?> item = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
        ArrayList<Object> list = new ArrayList<>();
        JSONArray array = (JSONArray) v;
        for (int i = 0; i < array.length(); i++) {
            list.add(item.getDeclaredConstructor(JSONObject.class).newInstance(array.getJSONObject(i)));
        }
        return list;
    }

    private static Object toJson(Object value) {
        if (value instanceof Date) {
            return new SimpleDateFormat(DATE_FORMAT, Locale.ROOT).format((Date) value);
        } else if (value instanceof ARAcademyObject) {
            return ((ARAcademyObject) value).toJson(null);
        } else if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object o : (List<?>) value) {
                array.put(toJson(o));
            }
            return array;
        }
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && toJson(null).toString().equals(((ARAcademyObject) o).toJson(null).toString());
    }

    @Override
    public int hashCode() {
        return toJson(null).toString().hashCode();
    }
}
