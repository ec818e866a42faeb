/*
 * Hosts a presenter chosen by ActivityTarget and forwards touch, result, configuration, permission
 * and lifecycle callbacks to it. It also serves as a tracked page whose name and properties come
 * from setters. onCreate builds and attaches the presenter and parses the launch intent. It calls
 * presenter.onCreate only when the activity is not being rebuilt from saved state; otherwise the
 * activity finishes. The initialized flag gates configuration changes, and AppConfig's locale is
 * applied on create, restart and configuration change.
 */
package com.netease.mpay;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.netease.mpay.ActivityLauncher.ActivityTarget;
import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.view.widget.FEPresentController;
import com.netease.mpay.widget.StatTracker;
import com.netease.mpay.widget.WidgetUtils;

import java.util.Map;

import androidx.fragment.app.FragmentActivity;
import track.view.TrackablePage;

public class BaseActivity extends FragmentActivity implements TrackablePage {

    /**
     * Guards onConfigurationChanged. It becomes true once presenter.onCreate is reached or the
     * window gains focus, and false from onPause on.
     */
    public boolean initialized = false;
    /**
     * Set in onPause and read once in onResume to tell resumePresenter whether a pause preceded
     * this resume.
     */
    public boolean paused = false;
    public boolean ignored = false;
    public String pageName;
    public Map<String, Object> pageProperties;
    /**
     * Assigned in onCreate before super.onCreate in both branches. Every forwarding method below
     * dereferences it, so it must be set before any of them run.
     */
    public BasePresenter presenter;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The presenter sees every event first, before keyboard handling and normal dispatch.
        presenter.onTouchEvent(ev);
        View v = getCurrentFocus();
        if (v != null) {
            // Hides the soft keyboard when a touch lands outside the edit text while some view
            // holds focus.
            if (WidgetUtils.isTouchOutsideEditText(this, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // An exception thrown during dispatch is logged, and the event is reported as unhandled
        // instead of crashing the page.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            Logger.log(e);
            return false;
        }
    }

    @Override
    public void finish() {
        try {
            super.finish();
            // The fade runs after finish. An exception from either call is logged, and the
            // API-state check below still runs.
            WidgetUtils.applyFadeTransition(BaseActivity.this);
        } catch (Exception e) {
            Logger.log(e);
        }

        // Marks the API available again whenever ApiManager reports it unavailable.
        if(!ApiManager.getInstance().isApiAvailable()){
            ApiManager.getInstance().updateApiState(BaseActivity.this, true);
        }
    }

    /**
     * Does nothing when the activity has no window; otherwise it adds the translucent status bar
     * flag.
     */
    public void fixTranslucentStatus() {
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public String getAppKey() {
        return StatTracker.getInstance().getAppId();
    }

    @Override
    public String getLibTag() {
        return StatTracker.getInstance().getChannel();
    }

    @Override
    public boolean isIgnored() {
        return ignored;
    }

    public void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPageProperties(Map<String, Object> properties) {
        pageProperties = properties;
    }

    @Override
    public String getTrackName(Context context) {
        // Tracking uses the name given to setPageName, which is null until that setter is called.
        return pageName;
    }

    @Override
    public Map<String, Object> getTrackProperties(Context context) { return pageProperties; }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is converted to an ActivityResult, so the presenter receives both the raw
        // extras and the typed form.
        presenter.onActivityResult(requestCode, resultCode, data, ActivityResult.fromIntent(resultCode, data));
    }

    @Override
    public void onBackPressed() {
        // A presenter returning true consumes back. Otherwise the default back runs with a fade
        // transition.
        if (!presenter.onBackPressed()) {
            super.onBackPressed();
            WidgetUtils.applyFadeTransition(BaseActivity.this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the configured locale before the presenter handles the new configuration.
        notifyActivityHook();
        // Skipped while not initialized, for example between onPause and the next focus gain, or
        // after a rebuild from saved state.
        if (initialized) {
            presenter.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The locale is set before any presenter or view is created.
        notifyActivityHook();

        SavedStateHelper.restoreState(this, savedInstanceState);
        // The do-while(false) acts as a breakable block. Each break falls through to finish at the
        // bottom, while a successful create returns before it.
        do {
            presenter = ActivityTarget.createPresenter(this);
            // No presenter exists for this launch. A stub with a null intent is installed so later
            // callbacks have an object to call, and then the activity finishes.
            if (presenter == null) {
                presenter = new BasePresenter(this) {
                    @Override
                    public BaseIntent parseIntent(Intent intent) {
                        return null;
                    }
                };
                super.onCreate(savedInstanceState);
                break;
            }
            // Order: attach, parse the launch intent into presenter.intent, then window setup and
            // onPostCreate, all before super.onCreate.
            ActivityTarget.attachPresenter(presenter);
            presenter.intent = presenter.parseIntent(getIntent());
            presenter.finishSafely();
            presenter.applyWindowFlags();
            presenter.onPostCreate(savedInstanceState);
            super.onCreate(savedInstanceState);

            // A rebuild from saved state shows a toast and finishes without calling
            // presenter.onCreate, which leaves initialized false.
            if (SavedStateHelper.hasSavedState(savedInstanceState)) {
                Toast.makeText(BaseActivity.this, R.string.netease_mpay__activity_rebuild, Toast.LENGTH_LONG).show();
                break;
            }

            initialized = true;
            // A failing presenter.onCreate finishes through super.finish. This bypasses this
            // class's finish, so neither the fade nor the API-state update runs.
            try {
                presenter.onCreate(savedInstanceState);
            } catch (Exception e) {
                super.finish();
                Logger.log(e);
            }
            return;

        } while (false);
        super.finish();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Lets the presenter supply a view for a tag. A null return falls back to default
        // inflation.
        View view = presenter.createView(name, context, attrs);
        return view == null ? super.onCreateView(name, context, attrs) : view;
    }

    @Override
    public void onDestroy() {
        presenter.onStart();
        super.onDestroy();

        if(!ApiManager.getInstance().isApiAvailable()){
            ApiManager.getInstance().updateApiState(BaseActivity.this, true);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        presenter.onDetach();
        super.onDetachedFromWindow();
    }

    @Override
    public void onNewIntent(Intent intent) {
        presenter.onResume();
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        paused = true;
        // Releases the FEPresentController instance and clears initialized, so configuration
        // changes are ignored until focus returns.
        FEPresentController.getInstance().release();
        initialized = false;
        presenter.onLowMemory();
        super.onPause();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        presenter.onNewIntent();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        notifyActivityHook();
        super.onRestart();
        presenter.onStop();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        presenter.onSaveState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        ApiManager.getInstance().updateApiState(this, true);
        presenter.applyWindowFlags();
        presenter.onDestroy();
        // Example: the first resume after create passes false, and a resume after onPause passes
        // true. paused is then reset for the next cycle.
        boolean wasPaused = paused;
        paused = false;
        ActivityTarget.resumePresenter(presenter, wasPaused);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The helper writes its state into the bundle before the presenter and the framework add
        // theirs.
        SavedStateHelper.saveState(outState);
        presenter.onRestoreState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onPause();
    }

    @Override
    public void onStop() {
        presenter.onUserLeaveHint();
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.log(presenter.getClass().getSimpleName() + " onWindowFocusChanged:" + hasFocus);
        // On gaining focus, window flags are reapplied, initialized is set and the API state
        // refreshed before the presenter is told. Losing focus is only forwarded.
        if (hasFocus) {
            presenter.applyWindowFlags();
            initialized = true;

            ApiManager.getInstance().updateApiState(BaseActivity.this, true);
        }
        presenter.onWindowFocusChanged(hasFocus);
    }

    /**
     * Does nothing when the activity has no window.
     */
    public void setFullScreenLayout() {
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Does nothing when AppConfig holds no locale config.
     */
    public final void notifyActivityHook() {
        LocaleConfig config = AppConfig.localeConfig;
        if (config != null) {
            config.applyLocale(this);
        }
    }
}
