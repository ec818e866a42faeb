/*
 * Carries an authorization outcome from a handler activity back to whoever requested it, as a
 * result code plus a content string, over a local broadcast, and then closes the handler. The
 * codes in use are 0 for success, 1 for failure, 2 for cancel and 3 for denied. The static
 * requestTaskId and launchParams are process-wide state that must be set when a request starts.
 * With them, sendBroadcastAndFinish can relaunch the requester when the result arrives in another
 * task. getResultContent decodes such a broadcast on the receiving side, and TimeTokenVerifier
 * makes and checks the state tokens the handlers compare.
 */
package com.netease.mpay.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.mpay.ActivityLauncher;
import com.netease.mpay.Logger;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.widget.ByteEncoder;

import java.security.SecureRandom;
import java.util.Date;

public class AuthResult {

    /**
     * Passed to ActivityLauncher only on a task mismatch; it is cleared by reset alone, not after
     * a broadcast.
     */
    public static BaseIntent launchParams = null;
    /**
     * 0 means unset, which skips the task check; sendBroadcastAndFinish resets it to 0 after every
     * delivered result.
     */
    public static int requestTaskId = 0;
    public int resultCode;
    public String content;

    public AuthResult(int result, String content) {
        this.resultCode = result;
        this.content = content;
    }

    public static void reset() {
        requestTaskId = 0;
        launchParams = null;
    }

    public static void setRequestTaskId(Activity activity) {
        if (activity != null) {
            requestTaskId = activity.getTaskId();
        } else {
            requestTaskId = 0;
        }
    }

    public static void setLaunchParams(BaseIntent params) {
        launchParams = params;
    }

    public void sendBroadcastAndFinish(Activity activity, String action) {
        // A finishing activity sends nothing, so repeated calls on one handler broadcast at most
        // once.
        if (activity != null && !activity.isFinishing()) {
            Logger.log("broadcastFinish : " + action);
            Intent p = new Intent();
            p.putExtra("result", resultCode);
            p.putExtra("content", content);
            p.setAction(action);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(p);
            int currentTaskId = activity.getTaskId();
            // result arrived in another task than the request: bring the requesting task back
            if (requestTaskId != 0 && requestTaskId != currentTaskId) {
                Logger.log(String.format("send request in task %d, receive result in task %d", requestTaskId, currentTaskId));
                ActivityLauncher.launch(activity, ActivityLauncher.ActivityTarget.OAuthPullSelfActivity, launchParams, null, null);
            }
            requestTaskId = 0;
            activity.finish();
        } else {
            Logger.log("broadcastFinish abort, activity is finished");
        }
    }

    public static String getResultContent(Intent p) throws AuthException {
        // A missing result extra defaults to 1, so such an Intent throws AuthException.
        int resultCode = p.getIntExtra("result", 1);
        if (resultCode != 0) {
            throw new AuthException(p.getStringExtra("content"));
        }
        return p.getStringExtra("content");
    }

    public static class AuthException extends Exception {
        public String content;

        public AuthException(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }

    public static class TimeTokenVerifier {
        public static final Long timeWindow = 10000000L;
        /**
         * Made once per class load, so a token verifies only in the process that generated it.
         */
        private static final String SECRET = newSecret();
        public final String packageName;

        public TimeTokenVerifier(Context ctx) {
            packageName = ctx.getPackageName();
        }

        public String generateToken() {
            Date now = new Date();
            // Buckets time by 10,000,000 ms (about 2 h 47 min); for example, 25,000,000 ms gives
            // bucket 2.
            long timestamp = now.getTime() / timeWindow;
            return hashToken(String.valueOf(timestamp));
        }

        // accepts tokens from the current or the previous time window
        public boolean verifyToken(String token) {
            boolean timeComparison = false;
            if (token == null) {
                return false;
            }
            Long currentTime = new Date().getTime() / timeWindow;
            // A token made in bucket 2 still matches in bucket 3 but fails in bucket 4, so it
            // lives between one and two windows.
            String lastToken = hashToken(String.valueOf(currentTime - 1));
            String currentToken = hashToken(String.valueOf(currentTime));
            if (token.equals(lastToken) || token.equals(currentToken)) {
                timeComparison = true;
            }
            return timeComparison;
        }

        public final String hashToken(String timeStr) {
            String timeToken = new StringBuilder(packageName).append(".").append(SECRET).append(".").append(timeStr).toString();
            return ByteEncoder.toHex(ByteEncoder.hash(timeToken.getBytes()));
        }

        private static String newSecret() {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            return ByteEncoder.toHex(bytes);
        }
    }
}
