/*
 * Hosts login screens and picks how content is wrapped from the target type read from the
 * launching intent, before super.onCreate runs. Three target types, plus the login progress dialog
 * layout, use their content as given. Every other layout is inflated into the content container of
 * a shared window frame. Touch, attach, detach and finish events are forwarded to the presenter.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.skin.SkinLayoutFactory;

public class MpayLoginActivity extends BaseActivity {

    public boolean isSimpleLayout;

    public ActivityLauncher.ActivityTarget activityType;

    public SkinLayoutFactory skinFactory;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches the presenter first, while the base dispatch still decides the
        // return value.
        presenter.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.NeteaseMpay_Login_LoginTheme_UseCutout);
        Intent intent = getIntent();
        activityType = BaseIntent.getActivityClass(intent);
        // Only these three types count as simple; every other type, null included, gets the window
        // frame.
        isSimpleLayout = (activityType == (ActivityLauncher.ActivityTarget.ExitDialogActivity))
                || (activityType == (ActivityLauncher.ActivityTarget.SetRealnameNativeActivity))
                || (activityType == (ActivityLauncher.ActivityTarget.NetTestActivity));

        // The skin factory goes onto the layout inflater before super.onCreate, so it is in place
        // before any view is inflated. It is skipped for simple layouts, a null type, or a type
        // without skin.
        if (!isSimpleLayout && activityType != null && activityType.usesSkin()) {
            skinFactory = new SkinLayoutFactory();
            SkinLayoutFactory.install(getLayoutInflater(), skinFactory);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttachedToWindow() {
        presenter.onResumeFragments();
        super.onAttachedToWindow();
    }

    @Override
    public void finish() {
        super.finish();
        // The presenter is notified only after the base finish has run.
        presenter.onPostResume();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The progress dialog layout skips the frame even for framed types.
        if (isSimpleLayout || R.layout.netease_mpay__login_progress_dialog == layoutResID) {
            super.setContentView(layoutResID);
            setFullScreenLayout();
            fixTranslucentStatus();
        } else {
            super.setContentView(R.layout.netease_mpay__window_activity);
            setFullScreenLayout();
            fixTranslucentStatus();
            // Inflated with the frame's content container as root, so the result is attached
            // inside the frame.
            LayoutInflater.from(this).inflate(layoutResID,
                    (ViewGroup) findViewById(R.id.netease_mpay__activity_content));
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (isSimpleLayout) {
            super.setContentView(view, params);
            setFullScreenLayout();
            fixTranslucentStatus();
        } else {
            super.setContentView(R.layout.netease_mpay__window_activity);
            setFullScreenLayout();
            fixTranslucentStatus();
            ((ViewGroup) findViewById(R.id.netease_mpay__activity_content)).addView(view, 0, params);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        presenter.onDetach();
        super.onDetachedFromWindow();
    }
}
