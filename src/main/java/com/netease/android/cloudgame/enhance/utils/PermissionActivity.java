/*
 * Runs one runtime-permission prompt on behalf of a TaskHandle. start parks the handle in a static
 * field, since it can't travel in the Intent, and launches this screen; onCreate takes it out and
 * asks for the permission, and onRequestPermissionsResult hands the activity to onPermissionResult
 * and closes. A second start before onCreate replaces the first handle.
 */
package com.netease.android.cloudgame.enhance.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.netease.android.zennorio.application.CGApp;

import app.ui.contract.TaskHandle;

/**
 * Screen without content that asks the system for one runtime permission when the asking code has
 * no activity of its own that routes the answer back; the answer goes to the request's
 * onPermissionResult and the screen closes.
 */
public final class PermissionActivity extends Activity {
    private static final String EXTRA_PERMISSION = "permission";
    private static final int REQUEST_CODE = 1;

    private static TaskHandle pendingRequest;

    private TaskHandle request;

    public static void start(String permission, TaskHandle request) {
        pendingRequest = request;
        Intent intent = new Intent(CGApp.getApplication(), PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSION, permission);
        // Needed because the start comes from the application context, which has no task of its
        // own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CGApp.getApplication().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = pendingRequest;
        pendingRequest = null;
        String permission = getIntent().getStringExtra(EXTRA_PERMISSION);
        // Below API 23 permissions are granted at install, so the request is answered at once
        // without a prompt.
        if (request == null || permission == null || Build.VERSION.SDK_INT < 23) {
            if (request != null) {
                request.onPermissionResult(this);
            }
            finish();
            return;
        }
        requestPermissions(new String[]{permission}, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Cleared before the callback so the answer goes out at most once; grantResults are not
        // passed on, only the activity.
        TaskHandle current = request;
        request = null;
        if (current != null) {
            current.onPermissionResult(this);
        }
        finish();
    }
}
