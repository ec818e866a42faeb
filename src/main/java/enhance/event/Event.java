/*
 * Wraps a posted event object, exposed as source, for post results.
 */
package enhance.event;

@SuppressWarnings("unused")
public final class Event<T> {

    public final T source;

    public Event(T source, Object subscriber, String key, Object result) {
        this.source = source;
    }
}
