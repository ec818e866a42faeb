/*
 * The failure handler for the mark-as-read request does nothing, so a failed status update shows
 * no message and writes no log. One shared instance is created when the class is initialized.
 */
package gaming.faq.feedback;

import com.netease.android.zennorio.network.SimpleHttp;

public final class ReplyReadErrorCallback implements SimpleHttp.FailureCallback {
    @Override
    public final void onFailure(int code, String msg) {
        // Failures are ignored
    }

    public static final ReplyReadErrorCallback INSTANCE;

    static {
        ReplyReadErrorCallback replyReadErrorCallback = new ReplyReadErrorCallback();
        INSTANCE = replyReadErrorCallback;
    }
}
