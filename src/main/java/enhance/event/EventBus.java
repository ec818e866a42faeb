/*
 * Type without members that DefaultEventBus implements and EventBuses returns.
 */
package enhance.event;

public interface EventBus {
}
