/*
 * Collects facts about the phone for reporting: a stable install id kept in preferences, model,
 * network kind, CPU and GPU names, screen metrics and which video decoders exist. getDeviceInfo
 * gathers most of them into one fresh map, and getEmulatorDeviceInfo adds a flag to that map.
 * Besides the cached id, the only shared state is h265Disabled, which cacheCodecSupport sets and
 * getCodecInfo reads, so it must be set before codec info is gathered for it to take effect.
 * Network, CPU and codec facts are read anew on each call.
 */
package app.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.netease.android.zennorio.application.CGApp;

import java.util.UUID;

/**
 * Device facts sent with reports and game requests: ids, model and the current network type.
 * Only the members the reporter and ViewUtils call are here.
 */
public final class DeviceInfo2 {
    /**
     * Cached install id; volatile so a thread that skips the lock in getUniqueDeviceId still sees
     * a fully set value.
     */
    private static volatile String uniqueDeviceId;

    private DeviceInfo2() {
    }

    /**
     * Reads ANDROID_ID from secure settings anew on each call; the annotation only silences lint's
     * hardware-id warning.
     */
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
            // The lock and second check let two threads arriving together on first use create and
            // store only one UUID; after that the outer check returns without locking.
            synchronized (DeviceInfo2.class) {
                if (uniqueDeviceId == null) {
                    SharedPreferences prefs = CGApp.getApplication().getSharedPreferences("device_info", Context.MODE_PRIVATE);
                    String id = prefs.getString("udid", null);
                    // No stored id means a first run or cleared app data, so a new random UUID is
                    // made; apply updates the in-memory preferences at once and writes to disk in
                    // the background.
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
        // A missing connectivity service is treated like having no active network.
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
                // Mobile networks are graded by subtype: LTE gives "4g", NR "5g", UMTS or any HSPA
                // variant "3g"; a subtype not listed, such as an unknown one, gives "mobile".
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
            // Other connected types, such as Bluetooth or VPN, give "unknown".
            default:
                return "unknown";
        }
    }

    /** Whether H265 is off for this device (set from the RTC config's CPU blacklist). */
    public static volatile boolean h265Disabled;

    /**
     * The SoC name: the "Hardware" line of /proc/cpuinfo, else Build.HARDWARE.
     */
    public static String getCpuName(Context context) {
        try (java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.FileReader("/proc/cpuinfo"))) {
            String line;
            // Takes the first line that starts with "Hardware" and has a colon: "Hardware\t: abc"
            // yields "abc". A matching line without a colon is passed over and the search goes on.
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware")) {
                    int colon = line.indexOf(':');
                    if (colon >= 0) {
                        return line.substring(colon + 1).trim();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when the file can't be read or has no such line; any read error is swallowed.
        return Build.HARDWARE;
    }

    /**
     * The GPU's GL_RENDERER string, read through a small off-screen EGL context; "" when no
     * context can be made.
     */
    public static String getGpuRenderer(Context context) {
        // glGetString needs a current GL context, so one is built here only to ask for the
        // renderer name, and it is torn down in finally.
        android.opengl.EGLDisplay display = android.opengl.EGL14.eglGetDisplay(android.opengl.EGL14.EGL_DEFAULT_DISPLAY);
        if (display == android.opengl.EGL14.EGL_NO_DISPLAY) {
            return "";
        }
        android.opengl.EGLContext eglContext = android.opengl.EGL14.EGL_NO_CONTEXT;
        android.opengl.EGLSurface surface = android.opengl.EGL14.EGL_NO_SURFACE;
        try {
            int[] version = new int[2];
            // The version array receives the major number in [0] and the minor in [1]; neither is
            // used further.
            if (!android.opengl.EGL14.eglInitialize(display, version, 0, version, 1)) {
                return "";
            }
            // Asks for one config that renders OpenGL ES 2 and supports pbuffer surfaces; count[0]
            // is 0 when none matches.
            int[] configAttribs = {android.opengl.EGL14.EGL_RENDERABLE_TYPE, android.opengl.EGL14.EGL_OPENGL_ES2_BIT,
                    android.opengl.EGL14.EGL_SURFACE_TYPE, android.opengl.EGL14.EGL_PBUFFER_BIT, android.opengl.EGL14.EGL_NONE};
            android.opengl.EGLConfig[] configs = new android.opengl.EGLConfig[1];
            int[] count = new int[1];
            if (!android.opengl.EGL14.eglChooseConfig(display, configAttribs, 0, configs, 0, 1, count, 0) || count[0] == 0) {
                return "";
            }
            eglContext = android.opengl.EGL14.eglCreateContext(display, configs[0], android.opengl.EGL14.EGL_NO_CONTEXT,
                    new int[]{android.opengl.EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, android.opengl.EGL14.EGL_NONE}, 0);
            // A 1x1 off-screen pbuffer is enough to make the context current; nothing is drawn.
            surface = android.opengl.EGL14.eglCreatePbufferSurface(display, configs[0],
                    new int[]{android.opengl.EGL14.EGL_WIDTH, 1, android.opengl.EGL14.EGL_HEIGHT, 1, android.opengl.EGL14.EGL_NONE}, 0);
            if (!android.opengl.EGL14.eglMakeCurrent(display, surface, surface, eglContext)) {
                return "";
            }
            String renderer = android.opengl.GLES20.glGetString(android.opengl.GLES20.GL_RENDERER);
            return renderer != null ? renderer : "";
        } catch (Throwable t) {
            // Any throwable, errors included, gives "" instead of propagating.
            return "";
        } finally {
            // Runs on every return, the early ones too: it unbinds from this thread, destroys only
            // what was created (failed creates leave the NO_ sentinels in place) and terminates
            // the display.
            android.opengl.EGL14.eglMakeCurrent(display, android.opengl.EGL14.EGL_NO_SURFACE, android.opengl.EGL14.EGL_NO_SURFACE, android.opengl.EGL14.EGL_NO_CONTEXT);
            if (surface != android.opengl.EGL14.EGL_NO_SURFACE) {
                android.opengl.EGL14.eglDestroySurface(display, surface);
            }
            if (eglContext != android.opengl.EGL14.EGL_NO_CONTEXT) {
                android.opengl.EGL14.eglDestroyContext(display, eglContext);
            }
            android.opengl.EGL14.eglTerminate(display);
        }
    }

    /**
     * Keeps whether H265 is off for this device, for the codec queries made when a game starts.
     */
    public static void cacheCodecSupport(boolean disableH265) {
        // getCodecInfo reads the flag on every call, so this must run before device info is
        // gathered; until then the default false lets hevc be reported.
        h265Disabled = disableH265;
    }

    /**
     * The hardware decoders' codecs as "h264", "hevc" or "h264,hevc" (empty when there is none);
     * software decoders don't count, and hevc is left out while H265 is off for this device.
     */
    public static String getCodecInfo(Context context) {
        boolean h264 = false;
        boolean hevc = false;
        try {
            for (android.media.MediaCodecInfo codec : new android.media.MediaCodecList(android.media.MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                String name = codec.getName();
                // Encoders and decoders whose names start with the platform's software-codec
                // prefixes are skipped; one decoder may set both flags.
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
        // Example: a hardware decoder listing video/avc and video/hevc while H265 is off gives
        // "h264".
        hevc &= !h265Disabled;
        return h264 && hevc ? "h264,hevc" : h264 ? "h264" : hevc ? "hevc" : "";
    }

    /**
     * Whether a decoder of the stream's codec ("hevc"/"h265" or else h264) takes a video of this
     * size; false when the device has no such decoder or its codec list can't be read.
     */
    public static boolean isCodecSizeSupported(String codec, int width, int height) {
        // Codec text containing "hevc" in any case, or containing "265", picks HEVC; "h264", "vp9"
        // or null all pick AVC.
        String mime = codec != null && (codec.toLowerCase().contains("hevc") || codec.contains("265"))
                ? "video/hevc" : "video/avc";
        try {
            for (android.media.MediaCodecInfo info : new android.media.MediaCodecList(android.media.MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (mime.equalsIgnoreCase(type)) {
                        android.media.MediaCodecInfo.VideoCapabilities caps = info.getCapabilitiesForType(type).getVideoCapabilities();
                        // Both orientations are tried, so a 1080x1920 portrait stream passes on a
                        // decoder that lists 1920x1080. Here any decoder counts, software ones
                        // included.
                        if (caps != null && (caps.isSizeSupported(width, height) || caps.isSizeSupported(height, width))) {
                            return true;
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            // no codec list: nothing is known to decode it
        }
        return false;
    }

    /**
     * The device as the game server and the login exchange are told of it: id, model, system,
     * network, CPU and the hardware codecs ("codec", as getCodecInfo gives it).
     */
    public static java.util.Map<String, String> getDeviceInfo() {
        // Builds a new HashMap on each call, so callers may add keys to it, as
        // getEmulatorDeviceInfo does; the CPU file and the codec list are read again each time.
        Context context = CGApp.getApplication();
        java.util.Map<String, String> info = new java.util.HashMap<>();
        info.put("device_id", getUniqueDeviceId());
        info.put("model", getDeviceModelString());
        info.put("os", "Android " + Build.VERSION.RELEASE);
        info.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        info.put("network", getNetworkType());
        info.put("cpu", getCpuName(context));
        info.put("codec", getCodecInfo(context));
        return info;
    }

    /** The given agent text followed by the app's own name and version, e.g. "native SampleClient/1.0". */
    public static String buildUserAgent(String base) {
        String own = "SampleClient/" + AppInfoUtils.getVersionName();
        // A null or empty base gives the app's own part alone.
        return android.text.TextUtils.isEmpty(base) ? own : base + " " + own;
    }

    // ---- session: what the queue is told of the device ----
    /** The hardware video decoders by name, comma-separated (empty when there is none). */
    public static String getDecoderInfo() {
        StringBuilder names = new StringBuilder();
        try {
            for (android.media.MediaCodecInfo codec : new android.media.MediaCodecList(android.media.MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                String name = codec.getName();
                if (codec.isEncoder() || name.startsWith("OMX.google") || name.startsWith("c2.android")) {
                    continue;
                }
                for (String type : codec.getSupportedTypes()) {
                    // Each decoder is listed once, on its first video type, and decoders with only
                    // audio types are left out, giving e.g. "dec.a,dec.b".
                    if (type.startsWith("video/")) {
                        names.append(names.length() == 0 ? "" : ",").append(name);
                        break;
                    }
                }
            }
        } catch (RuntimeException e) {
            // no codec list: no hardware decoder
        }
        return names.toString();
    }

    /** The screen's density in dots per inch. */
    public static int getScreenDensity(Context context) {
        // This is the logical dpi the system scales resources by, e.g. 480, not the measured
        // physical density.
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /** The screen's size in pixels as "width*height", the longer side first. */
    public static String getResolution(Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: 1080x2400 in portrait and 2400x1080 in landscape both give "2400*1080".
        return Math.max(metrics.widthPixels, metrics.heightPixels) + "*" + Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /** The same fields as getDeviceInfo, marked as coming from an emulator. */
    public static java.util.Map<String, String> getEmulatorDeviceInfo() {
        java.util.Map<String, String> info = getDeviceInfo();
        // Adds the flag to the fresh map from getDeviceInfo and leaves the shared fields as they
        // are.
        info.put("emulator", "1");
        return info;
    }
}
