/*
 * Callback given the Toast whose window could not be added because of a BadTokenException.
 */
package app.toast;

import android.widget.Toast;

public interface BadTokenListener {
    void onBadToken(Toast toast);
}
