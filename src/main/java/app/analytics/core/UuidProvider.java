/*
 * Supplies a UUID string on request; where it comes from is left to implementations.
 */
package app.analytics.core;

public interface UuidProvider {
    String getUuid();
}
