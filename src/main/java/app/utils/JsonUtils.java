/*
 * Holds one shared Gson instance that honours the serialize and deserialize switches of @Expose
 * without requiring the annotation on every field. Thin wrappers convert objects to and from JSON
 * through that instance.
 */
package app.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import app.xlog.XLogFileUtil;

public final class JsonUtils {
    public final static JsonUtils instance;
    public final static Gson gson;

    static {
        instance = new JsonUtils();
        gson = new GsonBuilder()
                .addSerializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        // Fields without @Expose are kept; a field is dropped when writing only if
                        // its annotation has serialize=false.
                        Expose expose = f.getAnnotation(Expose.class);
                        return expose != null && !expose.serialize();
                    }
                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .addDeserializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        Expose expose = f.getAnnotation(Expose.class);
                        // Reading follows the same rule: with deserialize=false the field is left
                        // untouched.
                        return expose != null && !expose.deserialize();
                    }
                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .create();
    }

    public static final String toJson(Object obj) {
        String ret = gson.toJson(obj);
        // Callers never receive null from this method.
        return ret != null ? ret : "";
    }

    public static final <T> T fromJson(String json, Class<T> clazz) {
        // Gson's parse exceptions reach the caller, unlike in fromJsonSafe.
        return gson.fromJson(json, clazz);
    }

    public static final <T> T fromJsonSafe(String json, Class<T> clazz) {
        T ret = null;
        try {
            // Any exception is logged and swallowed, so a null result means either bad input or
            // JSON that parsed to null.
            ret = gson.fromJson(json, clazz);
        } catch (Exception e) {
            XLogFileUtil.logErrorStack("JsonUtils", e);
        }
        return ret;
    }
}
