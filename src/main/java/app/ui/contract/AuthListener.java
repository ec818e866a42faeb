/*
 * One login or pay flow: started once, then fed messages, and cancelled or dismissed.
 */
package app.ui.contract;

import android.app.Activity;

/**
 * One login (or pay) flow of a business type: started from an activity, fed with the web page's
 * data, and closed.
 */
public interface AuthListener {
    /**
     * flowCallback hears how the flow ended, along with its messages.
     */
    void startLogin(Activity activity, ResultCallback2 flowCallback);

    void onCancel();

    void showToast(String data);

    void showMessage(String data);

    void dismiss();
}
