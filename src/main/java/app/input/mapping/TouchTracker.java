package app.input.mapping;

/**
 * Touch tracking state that MouseEventMapper holds for the life of its session; the mapper only
 * creates it, so it carries no state of its own yet.
 */
public final class TouchTracker {
}
