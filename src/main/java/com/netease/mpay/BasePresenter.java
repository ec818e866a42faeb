/*
 * A generic presenter that an activity hands its lifecycle, input and UI events to. Almost every
 * hook is an empty default for subclasses to override, and onBackPressed returns false to mean
 * "not handled". It holds the host FragmentActivity, the parsed launch data of type T, a title
 * string and a dialog builder that toast and getToastDialog share. Page-name and ignore settings
 * reach the host only when it is a BaseActivity. The intent field is null until something assigns
 * it, and finishSafely does nothing while it is null.
 */
package com.netease.mpay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.widget.AlertDialogBuilder;
import com.netease.mpay.widget.WidgetUtils;

import androidx.fragment.app.FragmentActivity;

public abstract class BasePresenter<T extends BaseIntent> {
    /**
     * Host activity: every view lookup, dialog, window change and launch in this class goes
     * through it.
     */
    public FragmentActivity activity;
    /**
     * Parsed launch data for subclasses to read; null until assigned.
     */
    public T intent;
    public String title;
    /**
     * Null until the first getToastDialog call; after that the same builder is reused.
     */
    public AlertDialogBuilder toastDialog;

    public BasePresenter(FragmentActivity activity) {
        this.activity = activity;
        // Starts as an empty string rather than null, matching what setTitle stores for a null
        // argument.
        this.title = "";
        this.toastDialog = null;
    }

    /**
     * The default supplies no custom view and returns null; subclasses override this to build one
     * for the given name.
     */
    public View createView(String name, Context context, AttributeSet attrs) {
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResult result) {
    }

    public void onPostCreate(Bundle savedInstanceState) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * Subclasses wrap the raw Intent into their own BaseIntent subtype T.
     */
    public abstract T parseIntent(Intent intent);

    public void setTitle(String title) {
        // A null title is kept as "", so the field never holds null after this call.
        this.title = (title == null) ? "" : title;
        View v = activity.findViewById(R.id.netease_mpay__actionbar);
        // The title is still stored when the current layout has no action bar; only the text
        // update is skipped.
        if (v == null) {
            return;
        }
        ((TextView) v.findViewById(R.id.netease_mpay__action_title)).setText(this.title);
    }

    public void setPageIgnored(boolean ignored) {
        // For hosts that are not a BaseActivity this is a silent no-op.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setIgnored(ignored);
        }
    }

    public String getPageName2() {
        if (activity instanceof BaseActivity) {
            return ((BaseActivity) activity).getPageName();
        }
        // Null also means the host is not a BaseActivity, not only that no page name was set.
        return null;
    }

    public void setPageName2(String pagename) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setPageName(pagename);
        }
    }

    public void onTouchEvent(MotionEvent ev) {
    }

    public void onSaveState(final Bundle outState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }


    public void onNewIntent() {
    }

    public void onRestoreState(Bundle savedInstanceState) {
    }

    public void onPostResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onUserLeaveHint() {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public boolean onBackPressed() {
        // False tells the caller the presenter did not consume the back press.
        return false;
    }

    public void finishSafely() {
        // Finishes only when both the intent and its config exist; otherwise the activity stays
        // open.
        if (intent != null && intent.getConfig() != null) {
            ActivityHelper.finishWithConfig(activity, intent.getConfig());
        }
    }

    public void onResumeFragments() {
    }

    @SuppressLint("MissingSuperCall")
    public void onDetach() {
    }

    public boolean isDialogStyle() {
        return false;
    }

    public boolean isLandscape() {
        return false;
    }

    public void applyWindowFlags() {
        ActivityHelper.setWindowFlags(activity, activity.getWindow());
    }

    public View getActionBarView() {
        return activity.findViewById(R.id.netease_mpay__actionbar);
    }

    public boolean isActivityDestroyed() {
        return WidgetUtils.isActivityDestroyed(activity);
    }

    public void toast(String msg) {
        getToastDialog().show(msg);
    }

    public AlertDialogBuilder getToastDialog() {
        // Lazy creation means no dialog builder exists for pages that never show a message.
        if (toastDialog == null) {
            toastDialog = new AlertDialogBuilder(activity);
        }
        return toastDialog;
    }

    /** The action bar's home button: it acts as the back key. */
    public void handleHomeAction() {
        activity.onBackPressed();
    }
}
