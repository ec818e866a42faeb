/*
 * Describes one download, with every field fixed at construction except paused and maxSpeed, which
 * stay writable while it runs.
 */
package app.http.cache;

/**
 * One file to download with DefaultDownloadManager: from url into dir/fileName, expected to be
 * size bytes, resuming at offset (bytes already in the file), at most maxSpeed bytes a second.
 * Setting paused stops the download where it is; it can be resumed later from that offset.
 */
public class DownloadRequest {
    public final String url;
    public final String dir;
    public final String fileName;
    public final long size;
    public final long offset;
    /**
     * Volatile because the worker reads it between buffers while another thread sets it.
     */
    public volatile boolean paused;

    /** Bytes per second the download may use; 0 means no limit. */
    public long maxSpeed;

    /** A whole file, from its start, to the given path. */
    public DownloadRequest(String url, String path) {
        // The folder and name come from splitting the path. Size, offset and speed are 0, meaning
        // no expected size, a start from the beginning of the file and no speed limit.
        this(url, new java.io.File(path).getParent(), new java.io.File(path).getName(), 0, 0, 0);
    }

    /** As above, using at most maxSpeed bytes per second. */
    public DownloadRequest(String url, String path, long maxSpeed) {
        this(url, path);
        this.maxSpeed = maxSpeed;
    }

    public DownloadRequest(String url, String dir, String fileName, long size, long offset, long maxSpeed) {
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
        this.size = size;
        this.offset = offset;
        this.maxSpeed = maxSpeed;
    }
}
