/*
 * Declares only the nested RtcProp enum, whose three constants name download progress and time
 * properties.
 */
package com.netease.android.zennorio.gaming.core;

public interface IRtcReporter {

    enum RtcProp {
        download_progress, last_download_progress, last_download_time
    }

}
