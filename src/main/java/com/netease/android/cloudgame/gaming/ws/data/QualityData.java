/*
 * Outgoing "game_set_quality" request whose id is the creation time in milliseconds and whose data
 * holds the quality string. The constants name levels, but the constructor accepts any string
 * unchecked.
 */
package com.netease.android.cloudgame.gaming.ws.data;

public class QualityData extends Data {
    public static final String QUALITY_AUTO = "auto";
    public static final String QUALITY_BLURAY = "bluray";
    public static final String QUALITY_HIGH = "high";
    public static final String QUALITY_MIDDLE = "middle";
    public static final String QUALITY_LOW = "low";
    public final String quality;

    public QualityData(String quality) {
        super(String.valueOf(System.currentTimeMillis()));
        this.quality = quality;
    }

    @Override
    public String getOperate() {
        return "game_set_quality";
    }

    @Override
    public String toString() {
        return getObject("quality", quality).toString();
    }
}
