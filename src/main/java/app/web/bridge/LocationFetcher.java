/*
 * Obtains the device position for a caller and reports it as a "longitude latitude" string through
 * LocationCallback. startLocating stores the callback and LocationManager and asks CaptchaService
 * for fine-location permission; onPermissionResult then either explains a refusal with dialogs and
 * toasts or subscribes to providers, and results flow through updateLocation into report. A
 * 40-second timeoutTask falls back to the saved location, and stopLocating clears the callback and
 * subscriptions, after which any late report is dropped.
 */
package app.web.bridge;

import android.annotation.SuppressLint;
import common.util.ToastUtils;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.netease.android.zennorio.application.CGApp;
import com.netease.android.cloudgame.gaming.R;

import e.a.a.a.plugin.ServiceRegistry;
import app.ui.contract.CaptchaService;
import app.ui.contract.TaskHandle;
import app.ui.dialog.DialogFactory;
import app.ui.dialog.SimpleDialog;
import app.utils.GamingCallback;
import app.webrtc.camera.ViewUtils;
import app.xlog.XLogFileUtil;

import java.util.Locale;

@SuppressLint("MissingPermission")
public final class LocationFetcher implements LocationListener {
    public LocationCallback callback;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public LocationManager locationManager;
    /**
     * True between startLocating and stopLocating; a permission result arriving after stop does
     * not subscribe.
     */
    public boolean locating = false;
    /**
     * Best accepted fix so far; updateLocation ranks each new fix against this one by provider
     * priority.
     */
    public Location lastLocation = null;
    // On timeout, falls back to the saved location and stops locating.
    public final Runnable timeoutTask = () -> {
        XLogFileUtil.logVerbose("Lc", "locatingTimeout");
        String savedLocation = ViewUtils.getLastLocation();
        report(savedLocation);
        // The toast appears only when no saved location exists, since report drops an empty
        // string.
        if (TextUtils.isEmpty(savedLocation)) {
            ToastUtils.showToast(R.string.common_use_default_location);
        }
        stopLocating();
    };

    public interface LocationCallback {
        void onLocation(String str);
    }

    public static void showPermissionTip(CaptchaService captchaService, Context context, String str, GamingCallback gamingCallback) {
        // Once the user chose never to ask again, the request is rejected at once without a
        // dialog.
        if (captchaService.isNeverAskAgain("android.permission.ACCESS_FINE_LOCATION")) {
            gamingCallback.reject(null);
            return;
        }
        // The single button resolves the callback with true via TrueClickListener; dismissal goes
        // to PermissionDialogDismissListener.
        SimpleDialog dialog = DialogFactory.INSTANCE.buildDialog((Activity) context,
                context.getString(R.string.common_permission_loc_req_title),
                context.getString(R.string.common_permission_tip_open, str), context.getString(R.string.common_i_know),
                null, new TrueClickListener(gamingCallback), null);
        dialog.dismissListener = new PermissionDialogDismissListener(gamingCallback);
        dialog.show();
    }

    public static void onSettingsClick(Context context, TaskHandle taskHandle, View view) {
        // App settings open unless the manufacturer string contains the checked name and system
        // location is already on, in which case the click does nothing more.
        if (!Build.MANUFACTURER.toLowerCase().contains("xiaomi") || !ViewUtils.isLocationEnabled(context)) {
            taskHandle.openAppSettings();
        }
    }

    public void onPermissionResult(CaptchaService captchaService, Context context, String str, TaskHandle taskHandle) {
        // Denied with never-ask set: only the default-location toast, no dialog.
        if (!taskHandle.isGranted() && captchaService.isNeverAskAgain("android.permission.ACCESS_FINE_LOCATION")) {
            ToastUtils.showToast(R.string.common_use_default_location);
            return;
        }
        // When checkXiaomiLocationOp reports true, a dialog is shown instead of subscribing; its
        // sure button only toasts, and its cancel button sets never-ask.
        if (taskHandle.checkXiaomiLocationOp()) {
            SimpleDialog dialog = new SimpleDialog((Activity) context);
            dialog.setTitleText(R.string.common_permission_loc_req_title);
            dialog.messageText = str;
            dialog.setSureButton(R.string.common_i_know,
                    view -> ToastUtils.showToast(!ViewUtils.isLocationEnabled(context) ? R.string.common_location_not_enabled
                    : R.string.common_use_default_location));
            String neverAskText = context.getString(R.string.common_never_ask_again);
            View.OnClickListener neverAskListener = view -> {
                ToastUtils.showToast(R.string.common_use_default_location);
                captchaService.setNeverAskAgain("android.permission.ACCESS_FINE_LOCATION");
            };
            dialog.cancelText = neverAskText;
            dialog.cancelListener2 = neverAskListener;
            dialog.show();
            return;
        }
        if (taskHandle.isGranted()) {
            // Granted but already stopped: nothing is requested.
            if (this.locating) {
                LocationManager manager = this.locationManager;
                if (manager == null) {
                    ToastUtils.showToast(R.string.common_location_not_enabled);
                } else {
                    // Earlier subscriptions and a pending timeout are removed first, so a repeated
                    // result does not register twice or leave two timeouts.
                    manager.removeUpdates(this);
                    this.handler.removeCallbacks(this.timeoutTask);
                    boolean requested = false;
                    if (this.locationManager.isProviderEnabled("gps")) {
                        XLogFileUtil.logVerbose("Lc", "request gps updates");
                        // Each provider is asked for updates at most every 30000 ms or 100 m of
                        // movement.
                        this.locationManager.requestLocationUpdates("gps", 30000L, 100.0F, this);
                        requested = true;
                    }
                    if (this.locationManager.isProviderEnabled("network")) {
                        XLogFileUtil.logVerbose("Lc", "request network updates");
                        this.locationManager.requestLocationUpdates("network", 30000L, 100.0F, this);
                        requested = true;
                    }
                    // Passive updates are requested but do not set requested, so passive alone
                    // counts as no location service.
                    if (this.locationManager.isProviderEnabled("passive")) {
                        XLogFileUtil.logVerbose("Lc", "request passive updates");
                        this.locationManager.requestLocationUpdates("passive", 30000L, 100.0F, this);
                    }
                    if (requested) {
                        // The 40000 ms timeout is cancelled only by onLocationChanged or
                        // stopLocating.
                        this.handler.postDelayed(this.timeoutTask, 40000L);
                        // Cached fixes are tried gps first, then network, then passive; the first
                        // one updateLocation accepts ends the chain, and if none is accepted the
                        // saved location is reported.
                        if (!updateLocation(this.locationManager.getLastKnownLocation("gps"))
                                && !updateLocation(this.locationManager.getLastKnownLocation("network"))
                                && !updateLocation(this.locationManager.getLastKnownLocation("passive"))) {
                            report(ViewUtils.getLastLocation());
                        }
                    } else {
                        XLogFileUtil.logVerbose("Lc", "location service not enabled");
                        // The "gps" flag in "app_location" makes the not-enabled toast show only
                        // the first time; later attempts stop silently.
                        if (!CGApp.getApplication().getSharedPreferences("app_location", 0).getBoolean("gps", false)) {
                            ToastUtils.showToast(R.string.common_location_not_enabled);
                            CGApp.getApplication().getSharedPreferences("app_location", 0).edit().putBoolean("gps", true).apply();
                        }
                        stopLocating();
                    }
                }
            }
            return;
        }
        // Permanently denied: a dialog whose sure button goes through onSettingsClick and whose
        // cancel button sets never-ask; any other denial only shows the default-location toast.
        if (taskHandle.isPermanentlyDenied()) {
            SimpleDialog dialog = new SimpleDialog((Activity) context);
            dialog.messageText = context.getString(R.string.common_permission_tip_settings, str);
            dialog.setTitleText(R.string.common_permission_loc_req_title);
            String confirmText = context.getString(R.string.common_i_know);
            View.OnClickListener confirmListener = view -> onSettingsClick(context, taskHandle, view);
            dialog.sureText = confirmText;
            dialog.sureListener = confirmListener;
            String neverAskText = context.getString(R.string.common_never_ask_again);
            View.OnClickListener neverAskListener = view -> {
                ToastUtils.showToast(R.string.common_use_default_location);
                captchaService.setNeverAskAgain("android.permission.ACCESS_FINE_LOCATION");
            };
            dialog.cancelText = neverAskText;
            dialog.cancelListener2 = neverAskListener;
            dialog.show();
        } else {
            ToastUtils.showToast(R.string.common_use_default_location);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        XLogFileUtil.logVerbose("Lc", "onLocationChanged " + location);
        // A provider fix clears the timeout even when updateLocation rejects it; locating
        // continues until stopLocating.
        updateLocation(location);
        this.handler.removeCallbacks(this.timeoutTask);
    }

    @Override
    public void onProviderDisabled(String str) {
        XLogFileUtil.logVerboseObjects("Lc", str, "onProviderDisabled");
    }

    @Override
    public void onProviderEnabled(String str) {
        XLogFileUtil.logVerboseObjects("Lc", str, "onProviderEnabled");
    }

    @Override
    public void onStatusChanged(String str, int i, Bundle bundle) {
        if (i == 0) {
            XLogFileUtil.logVerboseObjects("Lc", str, "out of service");
        }
    }

    public final void startLocating(Context context, String str, LocationCallback locationCallback) {
        this.locating = true;
        this.callback = locationCallback;
        this.locationManager = (LocationManager) context.getApplicationContext().getSystemService("location");
        CaptchaService captchaService = ServiceRegistry.getService(CaptchaService.class);
        // showPermissionTip and onPermissionResult are handed to the service as callbacks, both
        // with the same context and message text str.
        captchaService.requestPermission("android.permission.ACCESS_FINE_LOCATION",
                gamingCallback -> showPermissionTip(captchaService, context, str, gamingCallback),
                taskHandle -> onPermissionResult(captchaService, context, str, taskHandle),
                ViewUtils.getActivity(context));
    }

    public final void stopLocating() {
        // Afterwards report drops everything because callback is null, and a later permission
        // result subscribes to nothing because locating is false.
        this.locating = false;
        LocationManager locationManager2 = this.locationManager;
        if (locationManager2 != null) {
            locationManager2.removeUpdates(this);
        }
        this.handler.removeCallbacks(this.timeoutTask);
        this.callback = null;
        XLogFileUtil.logVerbose("Lc", "stop");
    }

    public final void report(String str) {
        XLogFileUtil.logVerboseObjects("Lc", "report", str);
        // Null or empty strings, and reports made with no callback, are dropped.
        if (!TextUtils.isEmpty(str)) {
            LocationCallback locationCallback = this.callback;
            if (locationCallback != null) {
                locationCallback.onLocation(str);
            }
        }
    }

    public final int getProviderPriority(Location location) {
        if (location == null) {
            return -1;
        }
        String provider = location.getProvider();
        // The hash switch narrows the provider name and equals confirms it: gps ranks 2, network
        // 1, passive 0; any other provider or a null location ranks -1.
        int hashCode = provider.hashCode();
        if (hashCode != -792039641) {
            if (hashCode != 102570) {
                if (hashCode == 1843485230 && provider.equals("network")) {
                    return 1;
                }
                return -1;
            } else if (provider.equals("gps")) {
                return 2;
            } else {
                return -1;
            }
        } else if (provider.equals("passive")) {
            return 0;
        } else {
            return -1;
        }
    }

    public final boolean updateLocation(Location location) {
        // Bounds are strict, so a latitude of exactly 90 or a longitude of exactly 180 is
        // rejected.
        if (!(location != null && -90.0d < location.getLatitude() && location.getLatitude() < 90.0d
                && -180.0d < location.getLongitude() && location.getLongitude() < 180.0d)) {
            return false;
        }
        // A fix replaces the last one only if its provider ranks at least as high and it is not
        // equal to it; after a gps fix (2), a network fix (1) is rejected while another gps fix is
        // accepted. A first valid fix always passes, since a null last location ranks -1.
        if (getProviderPriority(location) >= getProviderPriority(this.lastLocation) && !location.equals(this.lastLocation)) {
            this.lastLocation = location;
            // Longitude comes first: longitude 120.5 and latitude 30.25 give "120.500000
            // 30.250000", with a dot separator from Locale.US; the string is saved under "last" in
            // "app_location" and then reported.
            String str = String.format(Locale.US, "%.6f %.6f", Double.valueOf(location.getLongitude()),
                    Double.valueOf(this.lastLocation.getLatitude()));
            CGApp.getApplication().getSharedPreferences("app_location", 0).edit().putString("last", str).apply();
            report(str);
            return true;
        }
        return false;
    }
}
