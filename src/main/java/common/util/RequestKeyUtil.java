/*
 * generate joins method, URL, response type and sorted parameters into one string, separated by
 * spaces.
 */
package common.util;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * Key of one HTTP call for the request strategies (share a running call, reuse a cached answer):
 * two calls get the same key when method, URL, response type and parameters are the same,
 * whatever order the parameters were put in.
 */
public final class RequestKeyUtil {
    private RequestKeyUtil() {
    }

    public static String generate(String url, String method, Type responseType, Map<String, Object> params) {
        StringBuilder key = new StringBuilder();
        key.append(method).append(' ').append(url).append(' ').append(responseType);
        if (params != null && !params.isEmpty()) {
            // Copying into a TreeMap sorts by key, so {b=2, a=1} and {a=1, b=2} both print as
            // {a=1, b=2}. For example, GET, /list and String.class give "GET /list class
            // java.lang.String {a=1, b=2}". Null and empty params add nothing, so both give the
            // same key.
            key.append(' ').append(new TreeMap<>(params));
        }
        return key.toString();
    }
}
