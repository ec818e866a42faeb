/*
 * Gives up audio focus when the system reports a permanent focus loss. The listener posts
 * releaseAudioFocus onto a Handler, which abandons focus through the application's AudioManager
 * and logs whether the request was granted.
 */
package app.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import com.netease.android.zennorio.application.CGApp;

import app.xlog.XLogFileUtil;

public class AudioFocusHelper {

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * creates this helper.
     */
    public Handler handler = new Handler();

    public final AudioManager.OnAudioFocusChangeListener focusChangeListener = focusChange -> {
        if (AudioManager.AUDIOFOCUS_LOSS == focusChange) {
            handler.post(() -> releaseAudioFocus());
        }
    };


    public void releaseAudioFocus() {
        try {
            AudioManager audioManager = (AudioManager) CGApp.getApplication().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager == null) {
                return;
            }
            int audioFocusRequest = audioManager.abandonAudioFocus(focusChangeListener);
            boolean isAbandon = AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioFocusRequest;
            XLogFileUtil.logDebugObjects( AudioFocusHelper.class.getSimpleName(), "is release:", isAbandon);
        } catch ( Throwable throwable) {
            XLogFileUtil.logThrowable(throwable);
        }
    }
}
