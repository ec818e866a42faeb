/*
 * Checks whether picture-in-picture is supported and allowed, and puts an activity into it. The
 * static helpers look up the PipManager held as pipController by the BaseActionBarActivity that
 * owns a view. enterPipChecked then either enters PiP or, when the app op is not allowed, shows a
 * dialog whose confirm button opens the system PiP settings. enterPip sets inPipRequested, which
 * gates isInPip, so an activity that never requested PiP through this manager reports false.
 */
package app.gaming.session;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.util.Rational;
import android.view.View;
import android.view.ViewGroup;

import com.netease.android.zennorio.application.CGApp;
import com.netease.android.zennorio.gaming.R;

import app.base.ui.BaseActionBarActivity;
import app.ui.contract.Marker;
import app.webrtc.camera.ViewUtils;
import app.ui.dialog.SimpleDialog;
import common.util.ToastUtils;
import app.xlog.XLogFileUtil;

import org.webrtc.SurfaceViewRenderer;

/**
 * 画中画管理器
 * 负责：
 * 1. 画中画权限检测
 * 2. 进入画中画
 * 3. 画中画状态管理
 */
public class PipManager implements Marker {
    /**
     * Only declared in this file; no method here reads or writes it.
     */
    public boolean enabled = false;
    public boolean inPipRequested = false; // 标记是否已请求进入画中画

    /**
     * 静态方法 - 从View进入画中画模式
     */
    public static boolean enterPipFromView(View view, Point videoSize) {
        // 通过View找到对应的Activity和PipController
        Activity activity = ViewUtils.getViewActivity(view);
        Marker pipController = null;

        // 尝试找到PipController
        if (activity instanceof BaseActionBarActivity) {
            pipController = ((BaseActionBarActivity) activity).pipController;
        }

        // False when the view's activity is not a BaseActionBarActivity or holds no pipController.
        if (pipController != null) {
            return enterPipChecked((PipManager) pipController, view, videoSize);
        }
        return false;
    }

    /**
     * 静态方法 - 检查画中画是否可用
     */
    public static boolean isPipAvailable(View view) {
        Activity activity = ViewUtils.getViewActivity(view);
        Marker pipController = null;

        if (activity instanceof BaseActionBarActivity) {
            pipController = ((BaseActionBarActivity) activity).pipController;
        }

        if (pipController != null) {
            return ((PipManager) pipController).supportsPip();
        }
        return false;
    }

    /**
     * 静态方法 - 检查权限后进入画中画模式
     */
    private static boolean enterPipChecked(PipManager pipController, View view, Point videoSize) {
        Activity activity = ViewUtils.getViewActivity(view);
        boolean result = false;
        // Without an activity or device support, nothing is shown and false is returned.
        if (activity != null && pipController.supportsPip()) {
            if (pipController.hasPipPermission(activity)) {
                try {
                    // Any exception from entering PiP is logged and leaves the result false.
                    result = pipController.enterPip(activity, videoSize);
                } catch (Throwable e) {
                    XLogFileUtil.logThrowable(e);
                }
            } else {
                // 显示权限请求对话框
                SimpleDialog dialog = new SimpleDialog(activity);
                dialog.setMessage(R.string.gaming_pip_permission);
                dialog.setSureButton(R.string.gaming_go_setting, v -> pipController.openPipSettings(activity));
                dialog.setCancelButton(R.string.gaming_quit_cancel, NoopClickListener.INSTANCE);
                dialog.show();
                // The dialog only leads to settings and PiP is not entered, so the caller gets
                // false and must try again after permission is granted.
                result = false;
            }
        }
        return result;
    }

    /**
     * 进入画中画模式
     */
    public final boolean enterPip(Activity activity, Point resolution) {
        boolean result = false;
        // The PiP APIs used below exist only from API 24.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        // 设置Surface为画中画状态
        ViewGroup group = findContentContainer(activity);
        // Flags the renderer for PiP only when it is the first child of the content container.
        if (group != null && group.getChildAt(0) instanceof SurfaceViewRenderer) {
            ((SurfaceViewRenderer) group.getChildAt(0)).setPictureInPicture(true);
        }

        int width;
        int height;
        // An explicit video size sets the ratio, so 1920x1080 gives 16:9. Otherwise portrait
        // starts at 9:16, landscape at 16:9, and a laid-out container's own size replaces either.
        if (resolution != null && resolution.x != 0 && resolution.y != 0) {
            width = resolution.x;
            height = resolution.y;
        } else {
            boolean portrait = activity.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT;
            width = portrait ? 9 : 16;
            height = portrait ? 16 : 9;
            if (group != null && group.getWidth() != 0 && group.getHeight() != 0) {
                width = group.getWidth();
                height = group.getHeight();
            }
        }

        // 标记已请求画中画
        inPipRequested = true;

        // From API 26 the aspect ratio is passed and the system's result is returned; Android
        // rejects ratios outside its allowed range with an exception, which enterPipChecked logs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PictureInPictureParams.Builder builder = new PictureInPictureParams.Builder().setAspectRatio(new Rational(width, height));
            result = activity.enterPictureInPictureMode(builder.build());
        } else {
            // On API 24 and 25 the call returns nothing, so success is assumed.
            activity.enterPictureInPictureMode();
            result = true;
        }
        return result;
    }

    /**
     * 查找Activity的内容容器
     */
    public final ViewGroup findContentContainer(Activity activity) {
        // Returns the first child of android.R.id.content when it is a ViewGroup, otherwise null.
        ViewGroup group = null;
        View root = activity.findViewById(android.R.id.content);
        if (root instanceof ViewGroup) {
            View child = ((ViewGroup) root).getChildAt(0);
            if (child instanceof ViewGroup) {
                group = (ViewGroup) child;
            }
        }
        return group;
    }

    /**
     * 打开画中画设置页面
     */
    public final void openPipSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            // Tries the app-specific PiP settings screen first, then the general settings, and
            // finally shows a toast if neither can open.
            Intent intent = new Intent("android.settings.PICTURE_IN_PICTURE_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        } catch (Throwable e) {
            XLogFileUtil.logThrowable(e);
            // 如果无法打开画中画设置，尝试打开系统设置
            try {
                Intent intent = new Intent("android.settings.SETTINGS");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Throwable e1) {
                ToastUtils.showToast(R.string.common_go_setting);
                XLogFileUtil.logThrowable(e1);
            }
        }
    }

    /**
     * 检查画中画模式是否支持
     */
    public boolean supportsPip() {
        boolean result = false;
        // Below API 24 this stays false; a failing feature lookup also returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                result = CGApp.getApplication().getPackageManager().hasSystemFeature("android.software.picture_in_picture");
            } catch (Exception e) {
                return false;
            }
        }
        return result;
    }

    /**
     * 检查应用是否在画中画模式
     */
    @Override
    public boolean isInPip(Activity activity) {
        // Returns false until enterPip has been called on this instance, whatever mode the
        // activity is in.
        if (!inPipRequested) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return activity.isInPictureInPictureMode();
        }
        return false;
    }

    /**
     * 检查画中画模式权限
     */
    public final boolean hasPipPermission(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }

        AppOpsManager opsManager = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        if (opsManager == null) {
            return false;
        }

        // 使用AppOpsManager检查画中画权限（Android 8.0以下视为已允许）
        int mode;
        // Below API 26 the app op is treated as allowed; from API 29 the unsafeCheckOpNoThrow
        // variant is used, and in between checkOpNoThrow.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            mode = AppOpsManager.MODE_ALLOWED;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mode = opsManager.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), activity.getPackageName());
        } else {
            mode = opsManager.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), activity.getPackageName());
        }

        return mode == AppOpsManager.MODE_ALLOWED;
    }
}
