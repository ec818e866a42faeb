/*
 * Name and value pair from which query and form strings are built.
 */
package app.net;

public interface NameValue {
    String getName();

    String getValue();
}
