package app.http.cache;

/**
 * One file to download with DefaultDownloadManager: from url into dir/fileName, expected to be
 * size bytes, resuming at offset (bytes already in the file), refused above maxSize bytes.
 * Setting paused stops the download where it is; it can be resumed later from that offset.
 */
public class DownloadRequest {
    public final String url;
    public final String dir;
    public final String fileName;
    public final long size;
    public final long offset;
    public final long maxSize;
    public volatile boolean paused;

    public DownloadRequest(String url, String dir, String fileName, long size, long offset, long maxSize) {
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
        this.size = size;
        this.offset = offset;
        this.maxSize = maxSize;
    }
}
