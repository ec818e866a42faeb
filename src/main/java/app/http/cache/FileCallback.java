/*
 * Callback receiving a size, progress with a KB total, an offset and length range, a resulting
 * local File, and a boolean verdict on a cache File.
 */
package app.http.cache;

import java.io.File;

public interface FileCallback {

    void onStart(long size);

    void onProgress(int percent, long totalKB);

    void onFile(File local);

    boolean onCheck(File cache);

    void onRange(long offset, long length);
}
