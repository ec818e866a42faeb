/*
 * Immutable name/value pair used as a serializable request parameter.
 */
package com.netease.mpay.widget.http;

import java.io.Serializable;

/**
 * 名/值对
 */
public class NameValuePair implements RequestParam, Serializable {
    public final String name;

    public final String value;

    /**
     * A null name is rejected with IllegalArgumentException; a null value is allowed.
     */
    public NameValuePair(final String name, final String value) {
        super();
        if (name == null) {
            throw new IllegalArgumentException("Name may not be null");
        }
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

}
