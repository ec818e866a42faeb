/*
 * Immutable once built: a null name is rejected at construction, while a null value is kept.
 */
package com.netease.payconfirm.widget.net;

import app.net.NameValue;

/**
 * One request parameter: a name and its value, as sent in query strings and form bodies.
 */
public class BasicNameValuePair implements NameValue {
    private final String name;
    private final String value;

    public BasicNameValuePair(String name, String value) {
        if (name == null) {
            throw new IllegalArgumentException("Name may not be null");
        }
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Joins the parts as they are, with no URL encoding: ("page", "2") gives "page=2", and
        // ("flag", null) gives just "flag".
        return value == null ? name : name + "=" + value;
    }
}
