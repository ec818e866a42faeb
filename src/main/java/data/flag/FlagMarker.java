/*
 * Empty final class with no fields or methods of its own.
 */
package data.flag;

public final class FlagMarker {
}
