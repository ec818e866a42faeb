/*
 * Declares a callback that takes no arguments, returns nothing and can be written as a lambda.
 */
package app.utils;

@FunctionalInterface
public interface Callback2 {
    void call();
}
