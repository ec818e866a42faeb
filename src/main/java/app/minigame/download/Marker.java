package app.minigame.download;

import android.content.Context;

/** Saves the game's media: short videos and screenshots (T is how a screenshot is named). */
public interface Marker<T> {
    /** Asks for storage permission, then downloads the video or queues it behind others. */
    void downloadLiteVideo(Context context, VideoData videoData);

    /** Starts the video download now. */
    void downloadLiteVideo(VideoData videoData);

    /** Asks once for consent and for storage permission, then saves the screenshot. */
    void downloadPic(Context context, T urlOrName, String gameCode);

    /** Saves the screenshot to the public downloads folder. */
    void saveScreenshot(T imgData, String gameCode);
}
