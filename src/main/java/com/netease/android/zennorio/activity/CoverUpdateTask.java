/*
 * A Runnable that sets one view's visibility from the orientation its resources report when the
 * task runs: VISIBLE in portrait, GONE for landscape or an undefined orientation.
 */
package com.netease.android.zennorio.activity;

import android.content.res.Configuration;
import android.view.View;

/**
 * Posted by MiniActivity after an orientation change: once the new layout has run, the cover is
 * shown in portrait and hidden otherwise.
 */
public final class CoverUpdateTask implements Runnable {
    public final View cover;

    public CoverUpdateTask(View cover) {
        this.cover = cover;
    }

    @Override
    public void run() {
        // The configuration is read when the task runs, not when it is built, so the visibility
        // follows the orientation that is current at that moment.
        boolean portrait = cover.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        cover.setVisibility(portrait ? View.VISIBLE : View.GONE);
    }
}
