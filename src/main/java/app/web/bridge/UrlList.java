/*
 * Holds a mutable list of strings that callers fill in place.
 */
package app.web.bridge;

public final class UrlList {
        public final java.util.ArrayList<String> value = new java.util.ArrayList<>();
    }
