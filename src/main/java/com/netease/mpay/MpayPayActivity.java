/*
 * Hosts payment screens. It always wraps the requested layout or view in the pay window frame.
 * When the launching intent names a skinned target type, it installs a skin layout factory on the
 * inflater before super.onCreate. The presenter receives touch, attach, detach and finish
 * notifications.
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

public class MpayPayActivity extends BaseActivity {

    public ActivityLauncher.ActivityTarget activityType;

    public SkinLayoutFactory skinFactory;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        presenter.onTouchEvent(ev);
        // The presenter sees each touch first, and the base dispatch still decides the return
        // value.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.NeteaseMpay_Login_LoginTheme);

        Intent intent = getIntent();
        activityType = BaseIntent.getActivityClass(intent);
        // A null or unskinned target type leaves skinFactory null and the inflater unchanged.
        if (activityType != null && activityType.usesSkin()) {
            skinFactory = new SkinLayoutFactory();
            SkinLayoutFactory.install(getLayoutInflater(), skinFactory);
        }
        // The skin factory must be installed before this call, so that inflation during creation
        // goes through it.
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
        // There is no simple-layout path and no translucent status fix here. Every layout is
        // inflated into the pay frame's content container.
        super.setContentView(R.layout.netease_mpay__pay_window_activity);
        setFullScreenLayout();
        LayoutInflater.from(this).inflate(layoutResID,
                (ViewGroup) findViewById(R.id.netease_mpay__activity_content));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(R.layout.netease_mpay__pay_window_activity);
        setFullScreenLayout();
        ((ViewGroup) findViewById(R.id.netease_mpay__activity_content)).addView(view, 0, params);
    }

    @Override
    public void onDetachedFromWindow() {
        presenter.onDetach();
        super.onDetachedFromWindow();
    }
}
