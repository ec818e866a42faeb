package app.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.netease.android.zennorio.application.CGApp;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.UUID;

/**
 * Device facts sent with reports and game requests: ids, model, the current network type, the
 * CPU and GPU names and the hardware video decoders. Only the members the reporter, ViewUtils, the
 * RTC client and its codec config call are here.
 */
public final class DeviceInfo2 {
    private static volatile String uniqueDeviceId;
    private static volatile boolean h265Disabled;
    private static volatile String codecInfo;

    private DeviceInfo2() {
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * An id made once per installation and kept in the app's preferences, so it stays the same
     * across starts.
     */
    public static String getUniqueDeviceId() {
        if (uniqueDeviceId == null) {
            synchronized (DeviceInfo2.class) {
                if (uniqueDeviceId == null) {
                    SharedPreferences prefs = CGApp.getApplication().getSharedPreferences("device_info", Context.MODE_PRIVATE);
                    String id = prefs.getString("udid", null);
                    if (id == null) {
                        id = UUID.randomUUID().toString();
                        prefs.edit().putString("udid", id).apply();
                    }
                    uniqueDeviceId = id;
                }
            }
        }
        return uniqueDeviceId;
    }

    public static String getDeviceModelString() {
        return Build.MODEL;
    }

    /** "wifi", "ethernet", "2g" to "5g", "mobile" for other cellular types, "none" or "unknown". */
    public static String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) CGApp.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            case ConnectivityManager.TYPE_MOBILE:
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2g";
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return "3g";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4g";
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return "5g";
                    default:
                        return "mobile";
                }
            default:
                return "unknown";
        }
    }

    /**
     * The hardware decoders' codecs as "h264", "hevc" or "h264,hevc" (empty when there is none).
     * Software decoders don't count; hevc is left out while the codec config disables H.265.
     * The text is worked out once and kept until cacheCodecSupport changes that setting.
     */
    public static String getCodecInfo(Context context) {
        String info = codecInfo;
        if (info == null) {
            boolean h264 = false;
            boolean hevc = false;
            try {
                for (MediaCodecInfo codec : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                    String name = codec.getName();
                    if (codec.isEncoder() || name.startsWith("OMX.google") || name.startsWith("c2.android")) {
                        continue;
                    }
                    for (String type : codec.getSupportedTypes()) {
                        h264 |= "video/avc".equalsIgnoreCase(type);
                        hevc |= "video/hevc".equalsIgnoreCase(type);
                    }
                }
            } catch (RuntimeException e) {
                // no codec list: no hardware decoder
            }
            hevc &= !h265Disabled;
            info = h264 && hevc ? "h264,hevc" : h264 ? "h264" : hevc ? "hevc" : "";
            codecInfo = info;
        }
        return info;
    }

    /** Keeps the codec config's H.265 switch; the codec text is worked out again on next use. */
    public static void cacheCodecSupport(boolean disableH265) {
        h265Disabled = disableH265;
        codecInfo = null;
    }

    /** The "Hardware" line of /proc/cpuinfo, else the board's hardware name. */
    public static String getCpuName(Context context) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware")) {
                    int colon = line.indexOf(':');
                    if (colon >= 0) {
                        return line.substring(colon + 1).trim();
                    }
                }
            }
        } catch (Exception e) {
            // fall back to the build's hardware name
        }
        return Build.HARDWARE;
    }

    /** GL_RENDERER of a small off-screen GLES 2 context; empty where no EGL display can be had. */
    public static String getGpuRenderer(Context context) {
        EGLDisplay display = EGL14.EGL_NO_DISPLAY;
        EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
        EGLSurface surface = EGL14.EGL_NO_SURFACE;
        try {
            display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            if (display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(display, version, 0, version, 1)) {
                return "";
            }
            int[] attribs = {EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            if (!EGL14.eglChooseConfig(display, attribs, 0, configs, 0, 1, count, 0) || count[0] == 0) {
                return "";
            }
            eglContext = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                    new int[] {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            surface = EGL14.eglCreatePbufferSurface(display, configs[0],
                    new int[] {EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
            if (!EGL14.eglMakeCurrent(display, surface, surface, eglContext)) {
                return "";
            }
            String renderer = GLES20.glGetString(GLES20.GL_RENDERER);
            return renderer == null ? "" : renderer;
        } catch (Throwable t) {
            return "";
        } finally {
            try {
                if (display != EGL14.EGL_NO_DISPLAY) {
                    EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                    if (surface != EGL14.EGL_NO_SURFACE) {
                        EGL14.eglDestroySurface(display, surface);
                    }
                    if (eglContext != EGL14.EGL_NO_CONTEXT) {
                        EGL14.eglDestroyContext(display, eglContext);
                    }
                    EGL14.eglTerminate(display);
                }
            } catch (Throwable t) {
                // nothing to release
            }
        }
    }
}
