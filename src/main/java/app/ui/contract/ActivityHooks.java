/*
 * Lifecycle calls an activity passes to the login service. The hooks come from
 * LoginService.createHooks, and the provider may return null, so a forwarding activity has to
 * check first.
 */
package app.ui.contract;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The login service's share of an activity's lifecycle: the activity forwards each call.
 */
public interface ActivityHooks {
    /**
     * Same signature as the Activity callback, so the arguments pass through unchanged.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onDestroy();

    void onNewIntent(Intent intent);

    void onPause();

    void onRestart();

    void onResume();

    void onStart();

    void onStop();

    void onWindowFocusChanged(boolean hasFocus);
}
