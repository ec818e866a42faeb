/*
 * Runs a runtime permission check for the items carried by a PermissionRequestIntent and reports
 * the outcome through its PermissionCallback. onCreate requests every listed permission at once,
 * and each result comes back to checkPermissions. checkPermissions walks the items, gathers the
 * denial messages and picks at most one item to ask about again. requestedPermissions records each
 * permission that has had a dialog. A second refusal of a required item therefore ends in
 * onCheckFailed, while any other outcome ends in a warning toast and onRecheck. When the system
 * will no longer show its prompt, the dialog opens app settings through pendingRequest, and its
 * onReady re-runs the check.
 */
package com.netease.mpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.PermissionRequestIntent;
import com.netease.mpay.widget.PermissionUtils;
import com.netease.mpay.widget.WidgetUtils;

import java.util.ArrayList;
import java.util.Arrays;

import androidx.fragment.app.FragmentActivity;

public class PermissionCallbackHolder extends BasePresenter {
    /**
     * Permissions that have already had a request dialog shown; isRequested reads this list, so
     * checkPermissions offers each permission's dialog at most once.
     */
    public ArrayList<String> requestedPermissions = new ArrayList<String>();
    /**
     * Set only when a dialog's positive button leads to app settings; the focus, resume and
     * leave-hint hooks below forward their events to it whenever it is non-null.
     */
    public WidgetUtils.DelayedTask<String> pendingRequest;

    @Override
    public BaseIntent parseIntent(Intent intent) {
        return new PermissionRequestIntent(intent);
    }

    public PermissionCallbackHolder(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Skips granted items and treats the first required (type 1) denied item as final: it either
     * becomes the one to ask about or, if already asked, fails the check. The first unasked type 3
     * item is only remembered while the walk goes on, so a later type 1 item wins. Example:
     * [camera type 3 denied, storage type 1 denied], nothing asked yet: camera becomes pending,
     * then storage replaces it and the loop breaks, so the dialog is about storage.
     */
    public final void checkPermissions() {
        StringBuffer restrictionsDescription = new StringBuffer();
        PermissionUtils.PermissionItem pending = null;
        for (PermissionUtils.PermissionItem pi : ((PermissionRequestIntent) intent).permissions) {
            if (PermissionUtils.hasPermission(activity, pi.permission)) {
                continue;
            }

            // Every denied item visited adds its text, whatever its type; the joined text is shown
            // only when nothing is left to ask about.
            String restriction = activity.getString(pi.deniedMessageResId);
            if (restrictionsDescription.length() > 0) {
                restrictionsDescription.append("\n");
            }
            restrictionsDescription.append(restriction);

            int type = pi.type;
            if (type != 1) {
                // type 3 is asked again once, unless it was already asked for
                if (type == 3 && pending == null && !isRequested(pi.permission)) {
                    pending = pi;
                }
                continue;
            }
            // type 1 is required; a second refusal ends the check
            if (isRequested(pi.permission)) {
                failWithPermission(pi);
                return;
            }
            // Replaces any type 3 item picked earlier, so required permissions are asked about
            // first.
            pending = pi;
            break;
        }

        // Nothing left to ask: the gathered denials are toasted if warnings are enabled, and
        // onRecheck is reported even when some permissions stay denied.
        if (pending == null) {
            showWarning(restrictionsDescription.toString());
            finishWithResult();
            return;
        }

        int type = pending.type;
        DialogInterface.OnClickListener whenDenyPermission;
        // Cancel on a required item fails the whole check. Cancel on a type 3 item re-runs the
        // check, which now skips that item because showPermissionDialog has already recorded it.
        if (type == 1) {
            final PermissionUtils.PermissionItem required = pending;
            whenDenyPermission = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    failWithPermission(required);
                }
            };
        } else if (type == 3) {
            whenDenyPermission = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    checkPermissions();
                }
            };
        } else {
            return;
        }
        showPermissionDialog(pending, whenDenyPermission);
    }

    /**
     * Ends the check for one item: the item's denial text is toasted (if warnings are on), the
     * activity finishes, and the same text goes to onCheckFailed.
     */
    public final void failWithPermission(PermissionUtils.PermissionItem pi) {
        String restriction = activity.getString(pi.deniedMessageResId);
        showWarning(restriction);
        activity.finish();
        PermissionRequestIntent i = (PermissionRequestIntent) intent;
        if (i != null && i.callback != null) {
            i.callback.onCheckFailed(restriction);
        }
    }

    /**
     * Shows nothing when warnings are off or the text is empty, so a check where every permission
     * is granted stays silent.
     */
    public final void showWarning(String restrictionsDescription) {
        if (((PermissionRequestIntent) intent).shouldPresentWarning && !TextUtils.isEmpty(restrictionsDescription)) {
            int yOffset;
            if (WidgetUtils.isLandscape(activity)) {
                // In landscape the offset is the larger of the status bar height and the landscape
                // dimension, so the toast never sits above the status bar's height.
                yOffset = Math.max(WidgetUtils.getStatusBarHeight(activity, 0), activity.getResources().getDimensionPixelOffset(R.dimen.netease_mpay__permission_warning_x_offset_landscape));
            } else {
                yOffset = activity.getResources().getDimensionPixelOffset(R.dimen.netease_mpay__permission_warning_x_offset_portrait);
            }
            getToastDialog().showToastAt(restrictionsDescription, 0, yOffset);
        }
    }

    public final void showPermissionDialog(final PermissionUtils.PermissionItem pi, DialogInterface.OnClickListener whenDenyPermission) {
        // Recorded before the dialog appears, so a later pass treats the permission as asked even
        // if the user cancels.
        requestedPermissions.add(pi.permission);

        // Since onCreate has already asked once, true here means the system prompt can still
        // appear, so OK re-requests in place; false means further prompts are blocked, so the
        // button reads as go-to-settings instead.
        final boolean grant = androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, pi.permission);
        getToastDialog().showDialog(activity.getString(pi.requestMessageResId),
                !grant ? activity.getString(R.string.netease_mpay__goto_setting) : activity.getString(R.string.netease_mpay__ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (grant) {
                            requestPermissions(new String[] { pi.permission });
                        } else {
                            pendingRequest = new WidgetUtils.DelayedTask<String>() {
                                @Override
                                public boolean tryStart(String data) {
                                    return WidgetUtils.openAppSettings(activity);
                                }

                                @Override
                                public void onReady() {
                                    checkPermissions();
                                }
                            };
                            // tryStart receives the permission but opens the app settings screen
                            // regardless; the check resumes through onReady.
                            pendingRequest.start(pi.permission);
                        }
                    }
                },
                activity.getString(R.string.netease_mpay__cancel),
                whenDenyPermission, false
        );
    }

    public final void requestPermissions(String[] permissions) {
        try {
            // Request code 1 is used both for the real request and for the all-denied fallback
            // below.
            androidx.core.app.ActivityCompat.requestPermissions(activity, permissions, 1);
        } catch (Throwable e) {
            // report every permission as denied when the request itself fails
            int[] results = new int[permissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            // The all-denied result goes through the activity's own result handler, the same path
            // a real refusal would take.
            activity.onRequestPermissionsResult(1, permissions, results);
            Logger.log(e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result arrays are ignored; every item is checked again from scratch with
        // hasPermission.
        checkPermissions();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without a callback there is no one to report to, so the activity only finishes. With no
        // items, onRecheck is reported at once.
        super.onCreate(savedInstanceState);
        PermissionRequestIntent intent2 = (PermissionRequestIntent) intent;
        if (intent2.callback == null) {
            activity.finish();
            return;
        }

        if (intent2.permissions == null || intent2.permissions.size() < 1) {
            finishWithResult();
            return;
        }

        int size = intent2.permissions.size();
        final String[] permissions = new String[size];
        for (int i = 0; i < size; i++) {
            permissions[i] = intent2.permissions.get(i).permission;
        }

        // A single item first gets an explanation dialog with only an OK button; several items go
        // straight to the system request.
        if (size == 1) {
            final String[] copy = permissions.clone();
            PermissionUtils.PermissionItem pi = intent2.permissions.get(0);
            getToastDialog().showDialog(activity.getString(pi.requestMessageResId), activity.getString(R.string.netease_mpay__ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestPermissions(copy);
                }
            }, null, null, false);
        } else {
            requestPermissions(permissions);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Forwards whether the window now has focus to the pending settings task.
        if (pendingRequest != null) {
            pendingRequest.complete(hasFocus);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume calls stop on the pending settings task, if one exists.
        if (pendingRequest != null) {
            pendingRequest.stop();
        }
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Leaving the app calls cancelPending on the pending settings task, if one exists.
        if (pendingRequest != null) {
            pendingRequest.cancelPending();
        }
    }

    /**
     * Linear scan using TextUtils.equals, so a null permission matches a null entry.
     */
    public final boolean isRequested(String permission) {
        for (String permission2 : requestedPermissions) {
            if (TextUtils.equals(permission, permission2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finishes before calling onRecheck; this is the end of every check that has no failing
     * required item.
     */
    public final void finishWithResult() {
        activity.finish();
        PermissionRequestIntent i = (PermissionRequestIntent) intent;
        if (i != null && i.callback != null) {
            i.callback.onRecheck();
        }
    }

    /**
     * onCheckFailed receives the denial text of the item that ended the check; onRecheck signals
     * that the check ended without a required refusal.
     */
    public interface PermissionCallback {
        void onCheckFailed(String context);
        void onRecheck();
    }
}
