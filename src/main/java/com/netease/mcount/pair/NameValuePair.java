/*
 * Immutable name/value pair for the httpdns pair interface, and it is also Serializable.
 */
package com.netease.mcount.pair;

import java.io.Serializable;

public class NameValuePair implements app.net.httpdns.NameValuePair, Serializable {

    public final String name;
    public final String value;

    public NameValuePair(String name, String value) {
        // Only the name is checked, so a null value is accepted and stored as is.
        if(name == null) {
            throw new IllegalArgumentException("Name may not be null");
        } else {
            this.name = name;
            this.value = value;
        }
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getValue() {
        return this.value;
    }
}
