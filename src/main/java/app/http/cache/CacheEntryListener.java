/*
 * Receives a CacheEntry once its request has succeeded or failed.
 */
package app.http.cache;

public interface CacheEntryListener {
    void onComplete(CacheEntry entry);
}
