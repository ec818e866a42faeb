/*
 * Declares an empty final class with no members or behavior of its own.
 */
package app.misc;

public final class Placeholder {
}
