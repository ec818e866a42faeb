/*
 * Services the embedding app supplies so the confirm flow can find an activity, build its dialog,
 * show toasts and notify the game.
 */
package pay.confirm2;

import android.app.Activity;

import app.net.NameValue;

import java.util.List;

public interface ConfirmHost {
    Activity getTopActivity();

    List<NameValue> getCommonParams();

    ConfirmDialog obtainConfirmDialog(Activity activity);

    void showToast(Activity activity, String message);

    void notifyGameEventReached();
}
