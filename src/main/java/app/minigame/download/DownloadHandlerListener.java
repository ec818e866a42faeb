/*
 * Callbacks that a download reports to: start, the finished file, or failure with its code and
 * progress.
 */
package app.minigame.download;

import java.io.File;

public interface DownloadHandlerListener {

    void onFinished(File file);

    void onFailed(int code, long progress);

    void onStarted();
}
