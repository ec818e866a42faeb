/*
 * Gson-mapped description of a video to download. url and size come from JSON. saveGallery, isTip
 * and listener are transient, so Gson skips them and they are set in code.
 */
package app.minigame.download;

import com.google.gson.annotations.SerializedName;

public final class VideoData {

    @SerializedName("url")
    public final String url;

    @SerializedName("size")
    public final long size;


    public transient boolean saveGallery;
    public transient boolean isTip;

    public transient DownloadHandlerListener listener;

    /**
     * Defaults: no URL, size 0 (so isValid is false), saved to the gallery, and no tip.
     */
    public VideoData() {
        this(null, 0, true, false);
    }

    public VideoData(String url, long size, boolean saveGallery, boolean isTip) {
        this.url = url;
        this.size = size;
        this.saveGallery = saveGallery;
        this.isTip = isTip;
    }

    public final boolean isValid() {
        return !(url == null || url.length() == 0) && size > 0;
    }

    @Override
    public String toString() {
        return "VideoData(url=" + url + ", size=" + size + ", saveGallery=" + saveGallery + ", isTip=" + isTip + ')';
    }
}
