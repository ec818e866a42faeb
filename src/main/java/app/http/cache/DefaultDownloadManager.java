/*
 * Runs each enqueued request on a new worker thread that streams the HTTP body into the target
 * file. enqueue() sets the shared request and clears cancelled, while cancel(), pause() and
 * release() change that shared state from other threads, and the worker reads it between buffers.
 * Results leave the worker only through deliver(), which reads the callback when the post runs, so
 * once release() drops the callback nothing more is reported.
 */
package app.http.cache;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Downloads one DownloadRequest at a time on a thread of its own, resuming a partial file with
 * an HTTP Range request, and reports to callback the way the upgrade controller reads it:
 * onRange(done, total) while bytes arrive, onStart(done) when paused, onProgress(code, done) on
 * failure (1 cancelled, 2 network error, 3 no space, 4 check failed, 5 unknown, 6 timeout),
 * onCheck(file) once complete, then onFile(file) if the check passed. All but onCheck (which runs
 * on the download's thread) arrive on the main thread, as the screens that observe a download
 * update their views from them.
 */
public class DefaultDownloadManager implements Marker {
    /**
     * These fields are volatile because the worker and the main thread read them while other
     * threads set or clear them.
     */
    public volatile FileCallback callback;
    public volatile DownloadRequest request;
    private volatile boolean cancelled;
    private Thread worker;
    private final Handler main = new Handler(Looper.getMainLooper());

    public synchronized void enqueue(DownloadRequest request) {
        this.request = request;
        this.cancelled = false;
        worker = new Thread(() -> download(request), "DefaultDownloadManager");
        worker.start();
    }

    /** Stops the running download and reports it as cancelled. */
    public synchronized void cancel() {
        cancelled = true;
        if (worker != null) {
            worker.interrupt();
        }
    }

    /** Stops the download where it is (reported through onStart); it can go on later from there. */
    public synchronized void pause() {
        if (request != null) {
            request.paused = true;
        }
    }

    /** Lets go of the current download's thread; a paused download ends on its own. */
    public synchronized void stop() {
        worker = null;
    }

    private void download(DownloadRequest request) {
        File dir = new File(request.dir);
        File file = new File(dir, request.fileName);
        // The download resumes from the smaller of the stated offset and the bytes already on
        // disk. For example, offset 5000 with a 3000-byte file starts at 3000, and a missing file
        // starts at 0.
        long done = file.isFile() ? Math.min(request.offset, file.length()) : 0;
        if (!dir.isDirectory() && !dir.mkdirs()) {
            fail(3, done);
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int status = connection.getResponseCode();
            // A server that ignores Range answers 200 with the whole body, so done goes back to 0
            // and the stream below overwrites the file instead of appending.
            if (status == HttpURLConnection.HTTP_OK) {
                done = 0;
            } else if (status != HttpURLConnection.HTTP_PARTIAL) {
                fail(2, done);
                return;
            }
            // Without a stated size, the total is what is on disk plus the body. For example,
            // resuming at 4000 with a 6000-byte body gives 10000. An unknown length counts as 0,
            // which leaves total equal to done.
            long total = request.size > 0 ? request.size : done + Math.max(0, connection.getContentLengthLong());
            if (dir.getUsableSpace() < total - done) {
                fail(3, done);
                return;
            }
            byte[] buffer = new byte[8192];
            long startTime = System.currentTimeMillis();
            long startDone = done;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file, done > 0)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (isCancelled()) {
                        fail(1, done);
                        return;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    if (request.maxSpeed > 0) {
                        // Sleeps while ahead of the time the bytes so far may take at maxSpeed.
                        long ahead = (done - startDone) * 1000 / request.maxSpeed - (System.currentTimeMillis() - startTime);
                        // For example, at 100000 bytes a second, 50000 bytes sent after 200 ms are
                        // allowed 500 ms, so the worker sleeps 300 ms.
                        if (ahead > 0) {
                            Thread.sleep(ahead);
                        }
                    }
                    // This final copy is needed because the lambdas below can capture only
                    // effectively final locals.
                    long range = done;
                    deliver(cb -> cb.onRange(range, total));
                    if (request.paused) {
                        // The stream is flushed before reporting, so the bytes counted in onStart
                        // are in the file. A request whose offset is that count can then continue
                        // from there.
                        out.flush();
                        deliver(cb -> cb.onStart(range));
                        return;
                    }
                }
            }
            FileCallback cb = callback;
            // With no callback left, the finished file is neither checked nor reported.
            if (cb == null) {
                return;
            }
            if (cb.onCheck(file)) {
                deliver(c -> c.onFile(file));
            } else {
                fail(4, done);
            }
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException is caught before IOException, which it extends. A timeout or
            // I/O error that comes after cancel() is still reported as code 1.
            fail(isCancelled() ? 1 : 6, done);
        } catch (InterruptedException e) {
            // This is thrown by the throttling sleep when cancel() interrupts the worker.
            fail(1, done);
        } catch (IOException e) {
            fail(isCancelled() ? 1 : 2, done);
        } catch (RuntimeException e) {
            fail(5, done);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** True once cancel() reached this download, even if a later enqueue() reset the shared flag. */
    private boolean isCancelled() {
        return cancelled || Thread.currentThread().isInterrupted();
    }

    private void fail(int code, long done) {
        deliver(cb -> cb.onProgress(code, done));
    }

    /** Runs the call on the main thread with the callback set then, if any. */
    private void deliver(java.util.function.Consumer<FileCallback> call) {
        main.post(() -> {
            FileCallback cb = callback;
            if (cb != null) {
                call.accept(cb);
            }
        });
    }

    /** Drops the callback and request, so a download still finishing after cancel() reports to no one. */
    public synchronized void release() {
        callback = null;
        request = null;
    }
}
