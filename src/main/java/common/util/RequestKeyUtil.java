package common.util;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * Key that names one HTTP request for the shared and cached request strategies: two calls with
 * the same url, method, response type and parameters get the same key.
 */
public final class RequestKeyUtil {
    public static String generate(String url, String method, Type responseType, Map<String, Object> queryParams) {
        StringBuilder sb = new StringBuilder();
        sb.append(method).append(' ').append(url).append('#').append(responseType);
        if (queryParams != null) {
            // Sorted so the parameters' order does not change the key.
            for (Map.Entry<String, Object> entry : new TreeMap<>(queryParams).entrySet()) {
                sb.append('&').append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return sb.toString();
    }
}
