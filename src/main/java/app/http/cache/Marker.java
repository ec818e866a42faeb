/*
 * Empty interface declaring no methods; implementing it adds only a type.
 */
package app.http.cache;

public interface Marker {
}
