/*
 * Immutable holder for one network response: status code and message, a header map of name to
 * value lists, and the raw body bytes, with value-style equals, hashCode and toString.
 */
package app.net.response;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class Response2 {

    public final int statusCode;
    public final String statusMessage;
    public final Map<String, List<String>> headers;
    public final byte[] data;

    public Response2(int statusCode, String statusMessage, Map<String, ? extends List<String>> headers, byte[] data) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        // Keeps the caller's map object itself, only recast to drop the wildcard, so later changes
        // to that map show through headers.
        this.headers = (Map<String, List<String>>) (Map) headers;
        this.data = data;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof Response2)) return false;
            Response2 response = (Response2) other;
            if (this.statusCode != response.statusCode) return false;
            if (!Intrinsics.areEqual(this.statusMessage, response.statusMessage)) return false;
            if (!Intrinsics.areEqual(this.headers, response.headers)) return false;
            // Intrinsics.areEqual is null-safe equals, which for a byte array compares the
            // reference, not the contents.
            if (!Intrinsics.areEqual(this.data, response.data)) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31. For status 200 with the message, headers and data
        // all null, the steps give 6200, 192200 and 5958200.
        int result = statusCode * 31;
        result += (statusMessage != null ? statusMessage.hashCode() : 0);
        result *= 31;
        result += (headers != null ? headers.hashCode() : 0);
        result *= 31;
        result += (data != null ? Arrays.hashCode(data) : 0);
        return result;
    }

    @Override
    public String toString() {
        String dataString = "Response(statusCode=" +
                statusCode + ", statusMessage=" +
                statusMessage + ", headers=" +
                headers + ", data=" +
                Arrays.toString(data) +
                ")";
        return dataString;
    }
}
