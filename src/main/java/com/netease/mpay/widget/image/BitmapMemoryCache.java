/*
 * Process-wide in-memory bitmap cache, bounded by a byte budget of a quarter of the maximum heap.
 * Entries live in an access-ordered map, so iteration starts at the least recently read or written
 * entry. put adds each bitmap's byte size to currentSize, and trimToSize evicts from that end
 * until the total fits.
 */
package com.netease.mpay.widget.image;

import android.graphics.Bitmap;

import com.netease.mpay.Logger;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 图像的内存cache
 */
public class BitmapMemoryCache {

    /**
     * The third constructor argument, true, selects access order, which trimToSize relies on for
     * least-recently-used eviction.
     */
    public Map<String, Bitmap> cache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
    public long currentSize = 0;//current allocated size
    public long maxSize = Runtime.getRuntime().maxMemory() / 4;//max memory in bytes

    public static BitmapMemoryCache instance;

    /**
     * @return the singleton instance of BitmapCache
     */
    public static synchronized BitmapMemoryCache getInstance() {
        if (instance == null) {
            instance = new BitmapMemoryCache();
        }
        return instance;
    }

    /**
     * Size is row bytes times height, so 400-byte rows and 100 rows count as 40,000 bytes.
     */
    public final long getBitmapSize(Bitmap bmp) {
        if (bmp == null) {
        	return 0;
        }
        return bmp.getRowBytes() * bmp.getHeight();
    }

    public synchronized void clear() {
        try {
            cache.clear();
        }catch(NullPointerException ex) {
            Logger.log(ex);
        }
        currentSize = 0;
        // Dropping the singleton makes the next getInstance build a fresh cache.
        instance = null;
    }

    public synchronized void put(String url, Bitmap bmp) {
        try {
            // Replacing a key first subtracts the old bitmap's size so that currentSize does not
            // count it twice.
            if (cache.containsKey(url)) {
                currentSize -= getBitmapSize(cache.get(url));
            }
            cache.put(url, bmp);
            currentSize += getBitmapSize(bmp);
            trimToSize();
        } catch (OutOfMemoryError e) {
        	// On OutOfMemoryError the whole cache is dropped rather than trimmed.
        	clear();
        } catch (Throwable th) {
            Logger.log(th);
        }
    }

    /**
     * Called from put while put's lock is held.
     */
    public final void trimToSize() {
        //check size
        if (currentSize > maxSize) {
            //remove from the beginning, least recently used first
            Iterator<Map.Entry<String, Bitmap>> it = cache.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Bitmap> entry = it.next();
                currentSize -= getBitmapSize(entry.getValue());
                it.remove();
                //check size
                if (currentSize <= maxSize)
                    break;
            }
            Logger.log("Clean cache. New size " + cache.size());
        }
    }
}
