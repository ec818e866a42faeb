/*
 * Static helpers for an Android client, gathered in one class: view visibility, animation and
 * drawable changes, finding an Activity from a Context, reaching the game session's RtcClient for
 * microphone and camera, HTTP requests that report to a SwitchListener, Base64 encoding and
 * decoding, JSON conversion, WebRTC statistics as JSON, and batched upload of stored log records.
 * The request helpers get their HttpURLConnection from openConnection, and a null connection
 * reaches the listener as error code 2. Some helpers share state through fixed names. The static
 * networkType cache is written by NetworkChangeListener and read, or filled on demand, by
 * rtcStatsToJson. The "gaming_keyboard_shortcut" preference is written by setMicrophoneMuted and
 * read by hasRecordAudioPermission, and the "enhance_sp_privacy" flag is written by
 * setPrivacyAgreed and read by isPrivacyAgreed.
 */
package app.webrtc.camera;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.LongSerializationPolicy;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Excluder;
import com.netease.android.zennorio.application.CGApp;
import com.netease.android.cloudgame.tools.R;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.entity.CMPrefetchNumber;
import com.netease.nis.quicklogin.entity.CTLoginAuth;
import com.netease.nis.quicklogin.entity.CTPrefetchNumber;
import com.netease.nis.quicklogin.entity.PreCheckEntity;
import com.netease.nis.quicklogin.utils.IConstants$OperatorType;

import app.utils.RoundOutlineProvider;
import app.utils.ThrottledClickListener;
import app.utils.ThrottledClickHandler;
import app.utils.DeviceInfo2;
import app.ui.contract.CaptchaService;
import app.gaming.session.GamingSession;
import app.base.ui.ContainerActivity;
import app.rtc.RtcClient;
import com.netease.android.zennorio.gaming.net.DeviceParam;
import analytics.event.ConfigManager;
import app.net.httpdns.HttpRequest;
import app.net.httpdns.HttpResponse2;
import app.net.httpdns.HttpUrlClient;
import app.net.httpdns.NameValuePair;
import app.ui.util.Base64Tables;
import app.codec.Base64Encoder;
import e.a.a.a.plugin.ServiceRegistry;
import common.util.ToastUtils;
import analytics.event.storage.LogStorage;
import app.xlog.XLogFileUtil;
import pay.confirm2.PayConfig;
import sso.oaid.OaidStore;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import kotlin.sequences.SequencesKt;
import vendor.sdk.login.core.network.NetworkSwitchCallback;
import vendor.sdk.login.core.network.SwitchListener;
import vendor.sdk.login.core.network.TimeoutTask;
import com.netease.mcount.ApiClient;
import com.netease.mcount.pair.HttpErrors.HttpException;
import app.net.NameValue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AndroidVideoDecoder;
import org.webrtc.NetworkMonitor;
import org.webrtc.NetworkMonitorAutoDetect;
import org.webrtc.RTCStats;
import org.webrtc.RTCStatsReport;
import org.webrtc.StatsReport;

import kotlin.Unit;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.sequences.Sequence;
import kotlin.text.Charsets;

/**
 * All members are static, so callers never create an instance; the only mutable class-level state
 * is the networkType cache, plus whatever the helpers store in shared preferences.
 */
public class ViewUtils {
    /** Cached network type, refreshed by {@link NetworkChangeListener}. */
    public static String networkType;

    /**
     * Observer for WebRTC's NetworkMonitor that keeps networkType current. It has an effect only
     * after it is registered as an observer of NetworkMonitor; after that, each connection type
     * change overwrites the cache.
     */
    public static class NetworkChangeListener implements NetworkMonitor.NetworkObserver {

        public boolean active = false;

        @Override
        public void onConnectionTypeChanged(NetworkMonitorAutoDetect.ConnectionType connectionType) {
            // The connectionType argument is ignored; the cached text always comes from
            // DeviceInfo2, so it has the same form as the value rtcStatsToJson fills in when the
            // cache is empty.
            ViewUtils.networkType = DeviceInfo2.getNetworkType();
        }
    }

    public static final void setOnClickFast(View view, View.OnClickListener onClickListener) {
        // The view gets a ThrottledClickListener that holds both the view and the original
        // listener, not the listener itself, so every click goes through that wrapper first.
        view.setOnClickListener(new ThrottledClickListener(view, onClickListener));
    }

    public static final void setOnClickFastHandler(View view, Function1<? super View, Unit> listener) {
        // Same wrapping as setOnClickFast, but for a Kotlin function listener, which goes through
        // ThrottledClickHandler.
        view.setOnClickListener(new ThrottledClickHandler(view, listener));
    }

    public static final void setVisibleState(View view, boolean visible) {
        // The tag records the requested state under R.id.tag_visible_state. setVisible and setGone
        // change only the visibility and leave this tag alone, so the tag can differ from the real
        // visibility after they run.
        view.setTag(R.id.tag_visible_state, Boolean.valueOf(visible));
        // 0 is View.VISIBLE and 8 is View.GONE, so hiding frees the view's layout space instead of
        // leaving a blank area.
        view.setVisibility(visible ? 0 : 8);
    }

    /**
     * Returns false when the context yields no RtcClient or the client rejects the change. The
     * state is stored only after the client accepts it, so the preference read by
     * hasRecordAudioPermission never records a mute change that did not happen.
     */
    public static boolean setMicrophoneMuted(Context context, boolean z) {
        RtcClient rtcClient = getShortcutPrefs(context);
        if (rtcClient == null) {
            return false;
        }
        if (!rtcClient.setMicrophoneMute(z)) {
            return false;
        }
        if (context != null) {
            // Mode 0 is MODE_PRIVATE; apply() writes to disk asynchronously, so the method returns
            // before the value reaches storage, although later reads in this process already see
            // it.
            context
                    .getSharedPreferences("gaming_keyboard_shortcut", 0)
                    .edit()
                    .putBoolean("microphone_mute", z)
                    .apply();
        }
        return true;
    }

    /**
     * Encrypts data with an RSA public key given as Base64 (flag 2, NO_WRAP) of an X.509
     * SubjectPublicKeyInfo encoding, using PKCS#1 v1.5 padding, and returns Base64 without line
     * breaks. Every failure is printed and gives null. That includes a malformed key and input
     * longer than the key size minus 11 bytes, for example more than 245 bytes for a 2048-bit key.
     */
    public static String rsaEncrypt(String data, String publicKey) {
        try {
            byte[] keyBytes = Base64.decode(publicKey, 2);
            X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(spec);
            Cipher instance = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            instance.init(1, key);
            // The text is turned into bytes with the platform default charset, which is UTF-8 on
            // Android.
            byte[] encrypted = instance.doFinal(data.getBytes());
            return new String(Base64.encode(encrypted, 2));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Activity getActivity(Context context) {
        // Searches at most five wrapper levels deep; a Context nested deeper, or one that never
        // reaches an Activity, gives null.
        return findActivity(context, 5);
    }

    public static Activity getViewActivity(View view) {
        // Null-safe form: a null view gives null instead of throwing.
        return view == null ? null : getActivity(view.getContext());
    }

    /**
     * Finds the session's RtcClient for a context. A ContainerActivity is asked through its top
     * fragment, any other context only if it is itself a VideoSessionProvider, and everything
     * else, including null, gives null. The microphone and camera helpers below all go through
     * this lookup.
     */
    public static RtcClient getShortcutPrefs(Context context) {
        if (context instanceof ContainerActivity) {
            Object obj = ((ContainerActivity) context).topFragment;
            // When the context is a ContainerActivity whose top fragment is not a provider, the
            // result is null even if the activity implements the provider interface, because the
            // second branch is never reached.
            if (!(obj instanceof GamingSession.VideoSessionProvider)) {
                return null;
            }
            return ((GamingSession.VideoSessionProvider) obj).getVideoSession();
        } else if (context instanceof GamingSession.VideoSessionProvider) {
            return ((GamingSession.VideoSessionProvider) context).getVideoSession();
        } else {
            return null;
        }
    }

    public static String getLastLocation() {
        // Returns null when nothing has been stored under "last"; mode 0 is MODE_PRIVATE.
        return CGApp.getApplication().getSharedPreferences("app_location", 0).getString("last", null);
    }

    /**
     * Returns the UTF-8 bytes of str resized to exactly size bytes: shorter text is padded with
     * zero bytes and longer text is cut off. For example "abc" with size 5 gives 61 62 63 00 00,
     * and "abcdef" with size 4 gives the bytes of "abcd".
     */
    public static final byte[] toFixedByteArray(String str, int size) {
        byte[] bytes = str.getBytes(Charsets.UTF_8);
        if (bytes.length != size) {
            // Arrays.copyOf both pads with zeros and truncates, so one call handles both
            // directions; an array that already has the right length is returned without copying.
            bytes = Arrays.copyOf(bytes, size);
        }
        return bytes;
    }

    /**
     * Converts a JSONObject into a LinkedHashMap, which keeps the object's key order. Each value
     * goes through unwrapJson, so nested objects and arrays become maps and lists recursively,
     * because the two methods call each other.
     */
    public static final Map<String, Object> toMap(JSONObject jSONObject) {
        try {
            Iterator<String> keys = jSONObject.keys();
            Sequence sequence = SequencesKt.asSequence(keys);
            Map map = new LinkedHashMap<>();
            for (Iterator iterator = sequence.iterator(); iterator.hasNext(); ) {
                Object key = iterator.next();
                map.put(key, unwrapJson(jSONObject.get((String) key)));
            }
            return map;
        } catch (Throwable th) {
            // jSONObject.get declares JSONException; sneakyThrow rethrows it unchanged without the
            // method declaring a checked exception.
            throw sneakyThrow(th);
        }
    }

    /**
     * Builds a JSON array text from a WebRTC stats report. Only three kinds of entries are kept:
     * candidate pairs, the video track, and inbound video RTP. Two synthetic entries then follow:
     * the decoder id and the network type. These two are added even when report is null, so the
     * result always holds at least two entries.
     */
    public static String rtcStatsToJson(RTCStatsReport report) {
        JSONArray array = new JSONArray();
        if (report != null) {
            try {
                // A JSONException stops the loop, but the entries already added stay in the array,
                // and the decoder and network entries are still appended below.
                for (Map.Entry<String, RTCStats> entry : report.getStatsMap().entrySet()) {
                    RTCStats stats = entry.getValue();
                    String type = stats.getType();
                    JSONObject object;
                    if ("candidate-pair".equals(type)) {
                        // A candidate pair keeps all its members. The type is added because the
                        // members map does not include it, and state and currentRoundTripTime are
                        // put again under their own names.
                        object = new JSONObject(stats.getMembers());
                        object.put("type", stats.getType());
                        object.put("state", stats.getMembers().get("state"));
                        object.put("currentRoundTripTime", stats.getMembers().get("currentRoundTripTime"));
                    } else if ("track".equals(type)) {
                        // Track stats are kept only for the track whose trackIdentifier is exactly
                        // "video-track"; every other track is skipped.
                        if (!"video-track".equals(stats.getMembers().get("trackIdentifier"))) {
                            continue;
                        }
                        object = new JSONObject(stats.getMembers());
                        object.put("type", stats.getType());
                    } else {
                        // Every other stats type is dropped unless it is inbound-rtp with
                        // mediaType "video", so audio RTP and remaining report types never appear.
                        if (!"inbound-rtp".equals(type) || !"video".equals(stats.getMembers().get("mediaType"))) {
                            continue;
                        }
                        object = new JSONObject(stats.getMembers());
                        object.put("type", stats.getType());
                        // getTimestampUs is in microseconds; the value is cut to a long and then
                        // divided by 1000 to give milliseconds. For example 1 234 567.0 µs becomes
                        // 1234 ms.
                        object.put("timestamp", (long) stats.getTimestampUs() / 1000L);
                    }
                    array.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            JSONObject object = new JSONObject();
            object.put("type", "decoder");
            object.put("id", AndroidVideoDecoder.F);
            array.put(object);
        } catch (JSONException e) {
            XLogFileUtil.logThrowable(e);
        }
        try {
            JSONObject object = new JSONObject();
            object.put("type", "network");
            // Fills the cache on first use when no NetworkChangeListener has written it yet, and
            // keeps it for later calls.
            if (TextUtils.isEmpty(networkType)) {
                networkType = DeviceInfo2.getNetworkType();
            }
            object.put("id", networkType);
            array.put(object);
        } catch (JSONException e) {
            XLogFileUtil.logThrowable(e);
        }
        return array.toString();
    }

    /**
     * Tries to open a manufacturer-specific permission screen for this app. The lower-cased
     * Build.MANUFACTURER is tested for known substrings in a fixed order, so the first match wins.
     * Returns true only when starting the activity did not throw, and returns false without
     * starting anything when no manufacturer matches.
     */
    public static boolean openVendorPermissionSettings(Context context) {
        boolean z = false;
        XLogFileUtil.logDebug(
                "VendorUtils",
                "manufacturer " + Build.MANUFACTURER + "  " + "xiaomi");
        String lowerCase = Build.MANUFACTURER.toLowerCase();
        Intent intent;
        if (lowerCase.contains("huawei")) {
            intent = new Intent();
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which lets the screen start from a
            // context that is not an Activity.
            intent.setFlags(268435456);
            intent.putExtra("packageName", CGApp.getApplication().getPackageName());
            intent.setComponent(
                    new ComponentName(
                            "com.huawei.systemmanager",
                            "com.huawei.permissionmanager.ui.MainActivity"));
            try {
                context.startActivity(intent);
                z = true;
            } catch (Throwable unused) {
            }
            return z;
        } else if (lowerCase.contains("meizu")) {
            intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.putExtra("packageName", CGApp.getApplication().getPackageName());
            try {
                context.startActivity(intent);
                z = true;
            } catch (Throwable unused2) {
            }
            return z;
        } else if (lowerCase.contains("xiaomi")) {
            XLogFileUtil.logDebug("VendorUtils", "step to xiaomi permission settings");
            String str = null;
            BufferedReader bufferedReader = null;
            try {
                // Runs getprop to read a system property and uses the first line of its output. On
                // an IOException str stays null, which leads to the last branch below.
                Process process = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
                bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                String line = bufferedReader.readLine();
                // The reader is closed here and again in finally; closing an already closed
                // BufferedReader does nothing, so the second close is harmless.
                bufferedReader.close();
                str = line;
            } catch (IOException unused3) {
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException unused4) {
                    }
                }
            }
            // The property value picks the screen. "V5" opens the standard application-details
            // settings, "V6" and "V7" share one editor activity, and "V8", any other value and
            // null all use a second editor activity.
            if ("V5".equals(str)) {
                Intent intent2 =
                        new Intent(
                                "android.settings.APPLICATION_DETAILS_SETTINGS",
                                Uri.parse("package:" + context.getApplicationInfo().packageName));
                intent = intent2;
            } else if ("V6".equals(str) || "V7".equals(str)) {
                intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName(
                        "com.miui.securitycenter",
                        "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", context.getPackageName());
            } else if ("V8".equals(str)) {
                intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName(
                        "com.miui.securitycenter",
                        "com.miui.permcenter.permissions.PermissionsEditorActivity");
                intent.putExtra("extra_pkgname", context.getPackageName());
            } else {
                intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName(
                        "com.miui.securitycenter",
                        "com.miui.permcenter.permissions.PermissionsEditorActivity");
                intent.putExtra("extra_pkgname", context.getPackageName());
            }
            try {
                // An Activity starts the screen for a result with request code 1, any other
                // context starts it directly. Any Throwable from either call makes the method
                // return false.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 1);
                } else {
                    context.startActivity(intent);
                }
                return true;
            } catch (Throwable unused5) {
                return false;
            }
        } else if (lowerCase.contains("sony")) {
            intent = new Intent();
            intent.setFlags(268435456);
            intent.putExtra("packageName", CGApp.getApplication().getPackageName());
            intent.setComponent(
                    new ComponentName(
                            "com.sonymobile.cta",
                            "com.sonymobile.cta.SomcCTAMainActivity"));
            try {
                context.startActivity(intent);
                z = true;
            } catch (Throwable unused6) {
            }
            return z;
        } else if (lowerCase.contains("oppo")) {
            intent = new Intent();
            intent.setFlags(268435456);
            intent.putExtra("packageName", CGApp.getApplication().getPackageName());
            intent.setComponent(
                    new ComponentName(
                            "com.color.safecenter",
                            "com.color.safecenter.permission.PermissionManagerActivity"));
            try {
                context.startActivity(intent);
                z = true;
            } catch (Throwable unused7) {
            }
            return z;
        } else if (lowerCase.contains("lg")) {
            intent = new Intent("android.intent.action.MAIN");
            intent.setFlags(268435456);
            intent.putExtra("packageName", CGApp.getApplication().getPackageName());
            intent.setComponent(
                    new ComponentName(
                            "com.android.settings",
                            "com.android.settings.Settings$AccessLockSummaryActivity"));
            try {
                context.startActivity(intent);
                z = true;
            } catch (Throwable unused8) {
            }
            return z;
        } else if (!lowerCase.contains("letv")) {
            return false;
        } else {
            intent = new Intent();
            intent.setFlags(268435456);
            intent.putExtra("packageName", CGApp.getApplication().getPackageName());
            intent.setComponent(
                    new ComponentName(
                            "com.letv.android.letvsafe",
                            "com.letv.android.letvsafe.PermissionAndApps"));
            try {
                context.startActivity(intent);
                z = true;
            } catch (Throwable unused9) {
            }
            return z;
        }
    }

    /** Converts JSON containers to lists and maps, and JSONObject.NULL to null. */
    public static final Object unwrapJson(Object obj) {
        try {
            if (obj instanceof JSONArray) {
                JSONArray jSONArray = (JSONArray) obj;
                // A range 0..length-1 drives the copy, and the list is pre-sized to the array
                // length. Each element is unwrapped recursively, so nested arrays become nested
                // lists.
                IntRange range = RangesKt.until(0, jSONArray.length());
                ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
                Iterator iterator = range.iterator();
                while (iterator.hasNext()) {
                    arrayList.add(unwrapJson(jSONArray.get(((IntIterator) iterator).nextInt())));
                }
                return arrayList;
            } else if (obj instanceof JSONObject) {
                return toMap((JSONObject) obj);
            } else {
                // The JSONObject.NULL sentinel becomes a Java null; strings, numbers and booleans
                // are returned unchanged.
                if (Intrinsics.areEqual(obj, JSONObject.NULL)) {
                    return null;
                }
                return obj;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static final void setVisible(View view) {
        // 0 is View.VISIBLE. The tag written by setVisibleState is not updated here.
        if (view.getVisibility() != 0) {
            view.setVisibility(0);
        }
    }

    /**
     * Parses a decimal int and gives -1 for null or text that is not a number. A real "-1" cannot
     * be told apart from a failure. For example "42" gives 42 and "4x" gives -1.
     */
    public static int parseIntOrDefault(String str) {
        int result = -1;
        if (str != null) {
            try {
                result = Integer.parseInt(str);
            } catch (NumberFormatException unused) {
            }
        }
        return result;
    }

    public static final Activity requireActivityOfView(View view) {
        // Unlike getViewActivity, a null view throws here; the result can still be null when no
        // Activity is found.
        return getActivity(view.getContext());
    }

    public static final void setGone(View view) {
        // 8 is View.GONE; the visible-state tag is not changed.
        if (view.getVisibility() != 8) {
            view.setVisibility(8);
        }
    }

    /**
     * Turns a content, document or file Uri into a file-system path. Document Uris are handled by
     * authority, other content Uris by querying their _data column, and file Uris by their path;
     * every other case gives null.
     */
    public static String getFilePathFromUri(Uri uri) {
        Application context = CGApp.getApplication();
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // External-storage document ids have the form "volume:relative path". Only the
                // primary volume is resolved; for example "primary:DCIM/a.jpg" becomes the
                // external storage directory plus "/DCIM/a.jpg", and any other volume falls
                // through to null.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())
                    && TextUtils.isDigitsOnly(DocumentsContract.getDocumentId(uri))) {
                // A numeric downloads id is attached to the public downloads content Uri, and that
                // row's _data column is read.
                return queryDataColumn(
                        context,
                        ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"),
                                Long.parseLong(DocumentsContract.getDocumentId(uri))),
                        null,
                        null);
            } else {
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // Media document ids have the form "type:rowId", for example "image:42". The
                    // type picks the images, video or audio table and the row id is matched
                    // against _id; an unknown type gives null without a query.
                    String[] split2 = DocumentsContract.getDocumentId(uri).split(":");
                    String str = split2[0];
                    Uri uri2 = null;
                    if ("image".equals(str)) {
                        uri2 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(str)) {
                        uri2 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(str)) {
                        uri2 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    return uri2 == null ? null : queryDataColumn(context, uri2, "_id=?", new String[] {split2[1]});
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A content Uri that is not a document Uri is queried directly for its _data column.
            return queryDataColumn(context, uri, null, null);
        } else {
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        }
        // Reached for a non-primary storage volume, a downloads id that is not numeric, an unknown
        // document authority, and every scheme other than content and file.
        return null;
    }

    /**
     * Builds a text of i characters drawn with SecureRandom from a 62-character alphabet of
     * letters and digits. The index comes from nextDouble times 61, rounded, so it always lies in
     * 0..61. A count of zero or less gives "".
     */
    public static String randomString(int i) {
        StringBuffer stringBuffer = new StringBuffer();
        SecureRandom random = new SecureRandom();
        for (int i2 = 0; i2 < i; i2++) {
            stringBuffer.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
                    .charAt((int) Math.round(random.nextDouble() * 61)));
        }
        return stringBuffer.toString();
    }

    public static void setPrivacyAgreed(Context context) {
        // Writes the flag that isPrivacyAgreed reads; mode 0 is MODE_PRIVATE.
        context.getSharedPreferences("enhance_sp_privacy", 0).edit().putBoolean("agree_1", true).apply();
    }

    /**
     * Shows the privacy protocol; its OK button records the agreement, so later starts skip it.
     */
    public static void showProtocol(Activity activity) {
        // Only the positive button records agreement. Closing the dialog any other way stores
        // nothing, so isPrivacyAgreed stays false.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.mini_privacy_title)
                .setMessage(R.string.mini_privacy_message)
                .setPositiveButton(R.string.mini_privacy_ok, (dialog, which) -> setPrivacyAgreed(activity))
                .show();
    }

    public static int dpToPx(float f) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For example
        // 3 dp at density 2.625 gives 7.875 + 0.5 = 8.375, which becomes 8.
        return (int) (f * CGApp.getResources().getDisplayMetrics().density + 0.5);
    }

    public static final boolean equalsNonEmpty(String str, String str2) {
        // Equal only when str is not empty and the two match. Two nulls or two empty texts give
        // false, while ("a", "a") gives true.
        return !TextUtils.isEmpty(str) && Intrinsics.areEqual(str, str2);
    }

    public static final boolean equalsIgnoreNull(String str, String str2) {
        // Null is compared as "", so (null, "") gives true and (null, "a") gives false.
        return Intrinsics.areEqual(str == null ? "" : str, str2 == null ? "" : str2);
    }

    public static void finishActivity(View view) {
        Activity viewActivity = getViewActivity(view);
        // Does nothing when the view has no Activity or the Activity is already finishing, so
        // calling it twice finishes once.
        if (viewActivity != null && !viewActivity.isFinishing()) {
            viewActivity.finish();
        }
    }

    public static String getServerErrorMessage() {
        String str;
        // Returns "" instead of a message when PayConfig has no context yet.
        Context context = PayConfig.getInstance().getContext();
        if (context != null) {
            str = context.getString(com.netease.payconfirm.R.string.netease_push_manage__server_error);
        } else {
            str = "";
        }
        return str;
    }

    /**
     * Builds "key=value&..." from the map in the map's own iteration order. Keys are appended as
     * they are and only values are URL-encoded in charset str. The trailing "&" is removed at the
     * end. For example {"q": "a b"} gives "q=a+b". A null or empty map gives "".
     */
    public static String buildQueryString(Map map, String str) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (map == null || map.size() == 0) {
            return sb.toString();
        }
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            sb.append((String) entry.getKey());
            sb.append("=");
            sb.append(URLEncoder.encode((String) entry.getValue(), str));
            sb.append("&");
        }
        // Every entry adds one "&", so cutting the last character drops exactly the final
        // separator.
        return sb.substring(0, sb.length() - 1);
    }

    public static final String optStringOrDefault(JSONObject jSONObject, String str, String str2) {
        // isNull is true both for a missing key and for a JSON null, so both give str2.
        if (jSONObject.isNull(str)) {
            return str2;
        }
        // A present value is turned into text by optString; for example the number 5 gives "5".
        return jSONObject.optString(str, str2);
    }

    /**
     * Stores str3 under the key "str-str2" in OaidStore, with null stored as "". init runs before
     * getInstance on every call. The write uses commit, which is synchronous, and holds the store
     * instance's lock. Every exception is swallowed, so a failed write is silent.
     */
    public static void saveStringPref(Context context, String str, String str2, String str3) {
        try {
            if (str3 == null) {
                str3 = "";
            }
            OaidStore.init(context);
            OaidStore oaidStore = OaidStore.getInstance();
            String key = str + "-" + str2;
            synchronized (oaidStore) {
                OaidStore.editor.putString(key, str3).commit();
            }
        } catch (Exception unused) {
        }
    }

    public static IConstants$OperatorType getOperatorType(Context context) throws JSONException {
        // The operator is read from the "operatortype" field of the JSON that AuthnHelper returns
        // for the current network.
        JSONObject networkType = AuthnHelper.getInstance(context).getNetworkType(context);
        if (networkType.has("operatortype")) {
            String string = networkType.getString("operatortype");
            // "1", "2" and "3" map to TYPE_CM, TYPE_CU and TYPE_CT. Any other value, or a missing
            // field, gives TYPE_UNKNOWN. getString can throw the declared JSONException.
            if (string.equals("1")) {
                return IConstants$OperatorType.TYPE_CM;
            }
            if (string.equals("2")) {
                return IConstants$OperatorType.TYPE_CU;
            }
            if (string.equals("3")) {
                return IConstants$OperatorType.TYPE_CT;
            }
        }
        return IConstants$OperatorType.TYPE_UNKNOWN;
    }

    public static String getManufacturerUpper() {
        // Upper-case uses the default locale.
        return Build.MANUFACTURER.toUpperCase();
    }

    /** Parses the given JSON into one of the quick-login entity types; null for any other class. */
    public static Object parseEntity(String str, Class cls) {
        try {
            // The new instance only serves to test which class was asked for, so cls needs an
            // accessible no-argument constructor. A failure there is caught and gives null.
            Object newInstance = cls.newInstance();
            // The checks run in a fixed order, and the result is always parsed as the listed class
            // itself, even when cls is one of its subclasses. A class matching none of them gives
            // null.
            if (newInstance instanceof PreCheckEntity) {
                Excluder excluder = Excluder.DEFAULT;
                LongSerializationPolicy longPolicy = LongSerializationPolicy.DEFAULT;
                FieldNamingPolicy namingPolicy = FieldNamingPolicy.IDENTITY;
                HashMap instanceCreators = new HashMap<>();
                ArrayList<TypeAdapterFactory> factories = new ArrayList<>();
                ArrayList hierarchyFactories = new ArrayList<>();
                int size = factories.size();
                int capacity = hierarchyFactories.size() + size + 3;
                ArrayList allFactories = new ArrayList<>(capacity);
                allFactories.addAll(factories);
                Collections.reverse(allFactories);
                ArrayList reversedHierarchy = new ArrayList<>(hierarchyFactories);
                Collections.reverse(reversedHierarchy);
                allFactories.addAll(reversedHierarchy);
                // Parsing uses a Gson with default settings. Malformed JSON throws a Gson
                // exception, which the catch below turns into null.
                return new Gson()
                        .fromJson(str, PreCheckEntity.class);
            }
            if (newInstance instanceof PreCheckEntity.Data) {
                Excluder excluder = Excluder.DEFAULT;
                LongSerializationPolicy longPolicy = LongSerializationPolicy.DEFAULT;
                FieldNamingPolicy namingPolicy = FieldNamingPolicy.IDENTITY;
                HashMap instanceCreators = new HashMap<>();
                ArrayList<TypeAdapterFactory> factories = new ArrayList<>();
                ArrayList hierarchyFactories = new ArrayList<>();
                int size = factories.size();
                int capacity = hierarchyFactories.size() + size + 3;
                ArrayList allFactories = new ArrayList<>(capacity);
                allFactories.addAll(factories);
                Collections.reverse(allFactories);
                ArrayList reversedHierarchy = new ArrayList<>(hierarchyFactories);
                Collections.reverse(reversedHierarchy);
                allFactories.addAll(reversedHierarchy);
                return new Gson()
                        .fromJson(str, PreCheckEntity.Data.class);
            }
            if (newInstance instanceof CTPrefetchNumber) {
                Excluder excluder = Excluder.DEFAULT;
                LongSerializationPolicy longPolicy = LongSerializationPolicy.DEFAULT;
                FieldNamingPolicy namingPolicy = FieldNamingPolicy.IDENTITY;
                HashMap instanceCreators = new HashMap<>();
                ArrayList<TypeAdapterFactory> factories = new ArrayList<>();
                ArrayList hierarchyFactories = new ArrayList<>();
                int size = factories.size();
                int capacity = hierarchyFactories.size() + size + 3;
                ArrayList allFactories = new ArrayList<>(capacity);
                allFactories.addAll(factories);
                Collections.reverse(allFactories);
                ArrayList reversedHierarchy = new ArrayList<>(hierarchyFactories);
                Collections.reverse(reversedHierarchy);
                allFactories.addAll(reversedHierarchy);
                return new Gson()
                        .fromJson(str, CTPrefetchNumber.class);
            }
            if (newInstance instanceof CMPrefetchNumber) {
                Excluder excluder = Excluder.DEFAULT;
                LongSerializationPolicy longPolicy = LongSerializationPolicy.DEFAULT;
                FieldNamingPolicy namingPolicy = FieldNamingPolicy.IDENTITY;
                HashMap instanceCreators = new HashMap<>();
                ArrayList<TypeAdapterFactory> factories = new ArrayList<>();
                ArrayList hierarchyFactories = new ArrayList<>();
                int size = factories.size();
                int capacity = hierarchyFactories.size() + size + 3;
                ArrayList allFactories = new ArrayList<>(capacity);
                allFactories.addAll(factories);
                Collections.reverse(allFactories);
                ArrayList reversedHierarchy = new ArrayList<>(hierarchyFactories);
                Collections.reverse(reversedHierarchy);
                allFactories.addAll(reversedHierarchy);
                return new Gson()
                        .fromJson(str, CMPrefetchNumber.class);
            }
            if (newInstance instanceof CTLoginAuth) {
                Excluder excluder = Excluder.DEFAULT;
                LongSerializationPolicy longPolicy = LongSerializationPolicy.DEFAULT;
                FieldNamingPolicy namingPolicy = FieldNamingPolicy.IDENTITY;
                HashMap instanceCreators = new HashMap<>();
                ArrayList<TypeAdapterFactory> factories = new ArrayList<>();
                ArrayList hierarchyFactories = new ArrayList<>();
                int size = factories.size();
                int capacity = hierarchyFactories.size() + size + 3;
                ArrayList allFactories = new ArrayList<>(capacity);
                allFactories.addAll(factories);
                Collections.reverse(allFactories);
                ArrayList reversedHierarchy = new ArrayList<>(hierarchyFactories);
                Collections.reverse(reversedHierarchy);
                allFactories.addAll(reversedHierarchy);
                return new Gson()
                        .fromJson(str, CTLoginAuth.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Current time, corrected by the last server time sync when one is known. */
    public static long timeMillis() {
        // A non-positive offset means no server time is known, so the device wall clock is used.
        if (ConfigManager.timeOffsetMs <= 0L) {
            return System.currentTimeMillis();
        }
        // Server time is rebuilt from the monotonic clock: time since boot now, plus the stored
        // offset, minus the time since boot when the sync happened. With made-up values, elapsed
        // 50 000, offset 1 000 000 and bootTimeAtSync 40 000 give 1 010 000.
        return (SystemClock.elapsedRealtime() + ConfigManager.timeOffsetMs)
                - ConfigManager.bootTimeAtSync;
    }

    /**
     * Sends a GET, optionally bound to a given Network, and reports to switchListener. A 200 body
     * goes to onMessage. Any other outcome goes to onError with the HTTP status, 302 when a
     * redirect has no target, 0 for an IOException, or 2 when no connection could be opened.
     */
    public static void requestGet(String str, SwitchListener switchListener, Network network) {
        BufferedReader bufferedReader;
        HttpURLConnection connection = openConnection(str, "GET", network);
        if (connection != null) {
            try {
                connection.connect();
                // getResponseCode sends the request and remembers its result, so the repeated
                // calls below do not fetch again.
                logDebug("" + connection.getResponseCode());
                if (connection.getResponseCode() == 200) {
                    // Lines are joined without line breaks, so a body that spans several lines
                    // reaches onMessage as one line.
                    bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuffer stringBuffer = new StringBuffer();
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        stringBuffer.append(new String(readLine.getBytes("UTF-8")));
                    }
                    String stringBuffer2 = stringBuffer.toString();
                    bufferedReader.close();
                    switchListener.onMessage(stringBuffer2);
                } else if (connection.getResponseCode() == 302) {
                    String headerField = connection.getHeaderField("Location");
                    if (headerField == null || headerField.isEmpty()) {
                        switchListener.onError(302, "获取重定向url失败");
                    } else {
                        // The redirect target is fetched recursively on the same network, and the
                        // same listener receives the final outcome.
                        requestGet(headerField, switchListener, network);
                    }
                } else {
                    switchListener.onError(connection.getResponseCode(), "与服务端通信失败");
                }
                connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
                logDebug(e.toString());
                // Code 0 marks an IOException, and the exception text is appended to the message.
                switchListener.onError(0, "网络请求出现异常" + e.toString());
            }
        } else {
            // Code 2 marks that openConnection returned null, for example because the URL was
            // malformed.
            switchListener.onError(2, "与服务端网络建立连接失败");
            logDebug("与服务端网络建立连接失败");
        }
    }

    /**
     * Builds a JSON array text from legacy WebRTC StatsReport entries. Only candidate pairs and
     * video SSRC reports are kept, and a null array gives "[]".
     */
    public static String statsReportsToJson(StatsReport[] reports) {
        JSONArray array = new JSONArray();
        if (reports != null) {
            try {
                for (StatsReport report : reports) {
                    JSONObject object;
                    // A candidate pair keeps only its type, its timestamp and its googRtt value;
                    // every other value is left out.
                    if ("googCandidatePair".equals(report.type)) {
                        object = new JSONObject();
                        object.put("type", report.type);
                        object.put("timestamp", report.timestamp);
                        for (StatsReport.Value value : report.values) {
                            if ("googRtt".equals(value.name)) {
                                object.put(value.name, value.value);
                            }
                        }
                    } else {
                        if (!"ssrc".equals(report.type)) {
                            continue;
                        }
                        object = new JSONObject();
                        object.put("type", report.type);
                        object.put("timestamp", report.timestamp);
                        StatsReport.Value[] values = report.values;
                        int length = values.length;
                        boolean isVideo = false;
                        // Every value of an SSRC report is copied. The report is kept only if at
                        // least one value text is "video", so audio SSRC objects are built and
                        // then dropped.
                        for (int i = 0; i < length; i++) {
                            StatsReport.Value value = values[i];
                            object.put(value.name, value.value);
                            if ("video".equals(value.value)) {
                                isVideo = true;
                            }
                        }
                        if (!isVideo) {
                            continue;
                        }
                    }
                    array.put(object);
                }
            } catch (JSONException e) {
                // A JSONException stops the loop, and the entries already added are still
                // returned.
                e.printStackTrace();
            }
        }
        return array.toString();
    }

    /**
     * Hides the middle of a user id for logs and reports: the first two and last two characters
     * stay, the rest become '*'; ids of four characters or fewer are fully hidden.
     */
    public static String maskUserId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return "";
        }
        int length = userId.length();
        if (length <= 4) {
            return new String(new char[length]).replace('\0', '*');
        }
        // For example "abcdef" gives "ab**ef"; the shorter branch above turns "abc" into "***".
        StringBuilder sb = new StringBuilder(userId.substring(0, 2));
        for (int i = 2; i < length - 2; i++) {
            sb.append('*');
        }
        return sb.append(userId.substring(length - 2)).toString();
    }

    public static final String toTimeStr(long time, String pattern) {
        String result;
        try {
            // An invalid pattern makes SimpleDateFormat throw IllegalArgumentException. The error
            // is logged, and the raw millisecond value is returned as text.
            result = new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time)).toString();
        } catch (Exception e) {
            XLogFileUtil.logError("Long.toTimeStr", e);
            result = String.valueOf(time);
        }
        return result;
    }

    /**
     * Same request and callbacks as requestGet, and it also logs the URL. Unlike requestGet, a 302
     * without a usable Location header ends the call without reporting to the listener.
     */
    public static void requestGetFollowRedirect(
            String str, SwitchListener switchListener, Network network) {
        BufferedReader bufferedReader;
        logDebug("request url:" + str);
        HttpURLConnection connection = openConnection(str, "GET", network);
        if (connection != null) {
            try {
                connection.connect();
                logDebug("response code is:" + connection.getResponseCode());
                if (connection.getResponseCode() == 200) {
                    bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuffer stringBuffer = new StringBuffer();
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        stringBuffer.append(new String(readLine.getBytes("UTF-8")));
                    }
                    String stringBuffer2 = stringBuffer.toString();
                    bufferedReader.close();
                    switchListener.onMessage(stringBuffer2);
                } else if (connection.getResponseCode() == 302) {
                    String headerField = connection.getHeaderField("Location");
                    if (headerField != null && !headerField.isEmpty()) {
                        requestGetFollowRedirect(headerField, switchListener, network);
                    }
                } else {
                    switchListener.onError(connection.getResponseCode(), "与服务端通信失败");
                }
                connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
                logDebug(e.toString());
                switchListener.onError(0, "网络请求出现异常" + e.toString());
            }
        } else {
            switchListener.onError(2, "与服务端网络建立连接失败");
            logDebug("与服务端网络建立连接失败");
        }
    }

    public static void logDebug(String str) {
        // Writes to logcat under tag "QuickLogin" only when QuickLogin.DEBUG is set.
        if (QuickLogin.DEBUG) {
            Log.d("QuickLogin", str);
        }
    }

    public static final int dimenToPx(int i) {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP. The cast cuts off the fraction instead of
        // rounding: 3 dp at density 2.75 gives 8.25, which becomes 8.
        Resources resources = CGApp.getApplication().getResources();
        return (int)
                TypedValue.applyDimension(1, i, resources.getDisplayMetrics());
    }

    /**
     * Sends str2 as a UTF-8 POST body to str on the default network and reports to switchListener.
     * It uses the same status and error codes as requestGet, but does not handle 302. The
     * connection is closed in finally on every path.
     */
    public static void postRequest(String str, String str2, SwitchListener switchListener) {
        logDebug("request url:" + str);
        HttpURLConnection connection = openConnection(str, "POST", null);
        if (connection != null) {
            try {
                connection.connect();
                // The body is written and closed before getResponseCode is read, because reading
                // the status ends the request and the body can no longer be sent.
                DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
                byte[] bytes = str2.getBytes("UTF-8");
                dataOutputStream.write(bytes, 0, bytes.length);
                dataOutputStream.flush();
                dataOutputStream.close();
                if (connection.getResponseCode() == 200) {
                    BufferedReader bufferedReader =
                            new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuffer stringBuffer = new StringBuffer();
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine != null) {
                            // The line's bytes are taken in the default charset and decoded again
                            // as UTF-8; on Android both are UTF-8, so the text is unchanged. Lines
                            // are still joined without line breaks.
                            stringBuffer.append(new String(readLine.getBytes(), "utf-8"));
                        } else {
                            String stringBuffer2 = stringBuffer.toString();
                            bufferedReader.close();
                            switchListener.onMessage(stringBuffer2);
                            break;
                        }
                    }
                } else {
                    switchListener.onError(connection.getResponseCode(), "与服务端通信失败");
                }
            } catch (IOException e) {
                e.printStackTrace();
                switchListener.onError(0, "网络请求出现异常" + e.toString());
            } finally {
                try {
                    // For an error status, or after an IOException, getInputStream can itself
                    // throw. That is caught and printed here so disconnect still runs.
                    connection.getInputStream().close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                connection.disconnect();
            }
        } else {
            switchListener.onError(2, "与服务端网络建立连接失败");
        }
    }

    /**
     * Reads only the _data column from the first matching row. No row or a null cursor gives null.
     * getColumnIndexOrThrow throws IllegalArgumentException when the provider has no _data column.
     * The cursor is always closed in finally, even when reading throws.
     */
    public static String queryDataColumn(
            Context context, Uri uri, String str, String[] strArr) {
        String[] strArr2 = new String[] {"_data"};
        Cursor query = null;
        try {
            query = context.getContentResolver().query(uri, strArr2, str, strArr, null);
            if (query != null && query.moveToFirst()) {
                return query.getString(query.getColumnIndexOrThrow("_data"));
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return null;
    }

    public static String buildFormBodyDefault(ArrayList<NameValue> arrayList) {
        // A null or empty list gives null, not "", so callers can tell that there are no
        // parameters.
        if (arrayList == null || arrayList.isEmpty()) {
            return null;
        }
        try {
            return buildFormBody(arrayList, "UTF-8");
        } catch (UnsupportedEncodingException unused) {
            return null;
        }
    }

    /**
     * Joins URL-encoded name=value pairs with "&". A pair with a null name or value adds nothing,
     * but its separator is still written, so [a=1, a pair with a null value, c=3] gives
     * "a=1&&c=3".
     */
    public static String buildFormBody(ArrayList<NameValue> arrayList, String str)
            throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arrayList.size(); i++) {
            NameValue nameValue = arrayList.get(i);
            if (i != 0) {
                sb.append("&");
            }
            if (!(nameValue.getName() == null || nameValue.getValue() == null)) {
                sb.append(URLEncoder.encode(nameValue.getName(), str));
                sb.append("=");
                sb.append(URLEncoder.encode(nameValue.getValue(), str));
            }
        }
        return sb.toString();
    }

    /**
     * A null context gives false; the flag is written by setPrivacyAgreed.
     */
    public static boolean isPrivacyAgreed(Context context) {
        if (context == null) {
            return false;
        }
        return context.getSharedPreferences("enhance_sp_privacy", 0).getBoolean("agree_1", false);
    }

    public static final Activity requireActivity(Context context) {
        // Same search as getActivity, five wrapper levels deep, and it can still return null.
        return getActivity(context);
    }

    /** Unwraps context wrappers, at most {@code i} levels deep, until an Activity is found. */
    public static Activity findActivity(Context context, int i) {
        // An Activity is returned even when i has reached 0, because this check runs first. Only
        // unwrapping needs depth left. For example an Activity inside two ContextWrappers is found
        // on the third call when i starts at 5.
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            if (i <= 0) {
                return null;
            }
            return findActivity(((ContextWrapper) context).getBaseContext(), i - 1);
        }
        return null;
    }

    /**
     * Posts JSON through HttpUrlClient, passing i and i2 through unchanged. When z is true and the
     * failure allows a retry, the host is evicted and the post runs once more with z false. That
     * allows at most two attempts. In every other case the original exception is rethrown.
     */
    public static HttpResponse2 postWithRetry(
            String str,
            HashMap<String, String> map,
            JSONObject jSONObject,
            int i,
            int i2,
            boolean z)
            throws HttpException {
        try {
            return new HttpUrlClient().postJson(str, map, jSONObject, i, i2);
        } catch (HttpException httpException) {
            // retry once after the host has been evicted
            if (!z || !httpException.shouldRetry() || !new HttpUrlClient().evictHost(str)) {
                throw httpException;
            }
            return postWithRetry(str, map, jSONObject, i, i2, false);
        }
    }

    /**
     * Sends httpRequest through HttpUrlClient using all of its fields. The retry rule is the same
     * as postWithRetry: at most one more attempt, and only when z is true, the exception allows a
     * retry and evicting the URL's host succeeds.
     */
    public static HttpResponse2 requestWithRetry(HttpRequest httpRequest, boolean z)
            throws HttpException {
        try {
            return new HttpUrlClient()
                    .request(
                            httpRequest.method,
                            httpRequest.url,
                            httpRequest.headers,
                            httpRequest.params,
                            httpRequest.connectTimeout,
                            httpRequest.readTimeout,
                            httpRequest.auth,
                            httpRequest.useCache);
        } catch (HttpException e) {
            // retry once after the host has been evicted
            if (!z || !e.shouldRetry() || !new HttpUrlClient().evictHost(httpRequest.url)) {
                throw e;
            }
            return requestWithRetry(httpRequest, false);
        }
    }

    /**
     * Joins URL-encoded name=value pairs with "&", encoding both names and values in charset str.
     * For example [("a","1"), ("b","x y")] gives "a=1&b=x+y". Unlike buildFormBody, no pair is
     * skipped.
     */
    public static String buildParams(ArrayList<NameValuePair> arrayList, String str)
            throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arrayList.size(); i++) {
            NameValuePair nameValuePair = arrayList.get(i);
            if (i != 0) {
                sb.append("&");
            }
            sb.append(URLEncoder.encode(nameValuePair.getName(), str));
            sb.append("=");
            sb.append(URLEncoder.encode(nameValuePair.getValue(), str));
        }
        return sb.toString();
    }

    public static String base64EncodeUtf(byte[] bArr) {
        try {
            int length = bArr.length;
            Base64Encoder encoder = new Base64Encoder();
            // Output size: four characters for every full group of three bytes, plus the tail.
            // With padding, any remainder adds 4 characters. Without padding, a remainder of 1
            // adds 2 and a remainder of 2 adds 3. For example 5 bytes give 8 characters padded or
            // 7 unpadded.
            int outputLen = length / 3 * 4;
            if (encoder.padding) {
                if (length % 3 > 0) {
                    outputLen += 4;
                }
            } else {
                int remainder = length % 3;
                if (remainder != 1) {
                    if (remainder == 2) {
                        outputLen += 3;
                    }
                } else {
                    outputLen += 2;
                }
            }
            // With line breaks, one break of 1 byte (LF) or 2 bytes (CRLF) is reserved for each
            // started 57-byte line. For example 100 padded bytes give 136 characters plus 2
            // breaks, 138 in all.
            encoder.output = new byte[encoder.lineBreaks && length > 0
                    ? outputLen + ((length - 1) / 57 + 1) * (!encoder.useCrlf ? 1 : 2) : outputLen];
            encoder.encode(bArr, length);
            // US-ASCII is always available in Java, so the AssertionError cannot happen in
            // practice; it only satisfies the checked exception.
            return new String(encoder.output, "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Encodes all of bArr in one pass with the flags i given to Base64Encoder. The output array is
     * sized with the same rule as base64EncodeUtf, and the encoder's tail, op and lineCountdown
     * are updated as it runs. The array is returned as allocated.
     */
    public static byte[] base64EncodeBytes(byte[] bArr, int i) {
        int length = bArr.length;
        Base64Encoder base64Encoder = new Base64Encoder(i, null);
        int outputLen = length / 3 * 4;
        if (base64Encoder.padding) {
            if (length % 3 > 0) {
                outputLen += 4;
            }
        } else {
            int remainder = length % 3;
            if (remainder != 1) {
                if (remainder == 2) {
                    outputLen += 3;
                }
            } else {
                outputLen += 2;
            }
        }
        byte[] output = new byte[base64Encoder.lineBreaks && length > 0
                ? outputLen + ((length - 1) / 57 + 1) * (base64Encoder.useCrlf ? 2 : 1) : outputLen];
        base64Encoder.output = output;
        byte[] alphabet = base64Encoder.alphabet;
        int count = base64Encoder.lineCountdown;
        int tailLen = base64Encoder.tailLength;
        int value;
        int p;
        // first complete any bytes left over in the tail from a previous call
        if (tailLen != 1) {
            // Two bytes left in the encoder's tail plus the first input byte complete a group, and
            // the input index starts at 1.
            if (tailLen == 2 && 1 <= length) {
                byte[] tail = base64Encoder.tail;
                value = (tail[0] & 0xff) << 16 | (tail[1] & 0xff) << 8 | bArr[0] & 0xff;
                base64Encoder.tailLength = 0;
                p = 1;
            } else {
                value = -1;
                p = 0;
            }
        } else if (2 <= length) {
            value = (base64Encoder.tail[0] & 0xff) << 16 | (bArr[0] & 0xff) << 8 | bArr[1] & 0xff;
            base64Encoder.tailLength = 0;
            p = 2;
        } else {
            value = -1;
            p = 0;
        }
        int op;
        if (value != -1) {
            // The 24-bit group is split into four 6-bit alphabet indices, from the high bits down.
            output[0] = alphabet[value >> 18 & 0x3f];
            output[1] = alphabet[value >> 12 & 0x3f];
            output[2] = alphabet[value >> 6 & 0x3f];
            output[3] = alphabet[value & 0x3f];
            // When the line countdown reaches zero, a break is written (13 is CR and 10 is LF) and
            // the countdown restarts at 19. A full line therefore holds 19 groups, which is 76
            // characters.
            if (--count == 0) {
                int newlinePos;
                if (base64Encoder.useCrlf) {
                    newlinePos = 5;
                    output[4] = 13;
                } else {
                    newlinePos = 4;
                }
                op = newlinePos + 1;
                output[newlinePos] = 10;
                count = 19;
            } else {
                op = 4;
            }
        } else {
            op = 0;
        }
        while (true) {
            // The loop runs while three whole input bytes remain and stops before a partial group.
            int next = p + 3;
            if (next > length) {
                break;
            }
            // Three bytes are packed big-endian into 24 bits; for example the bytes 00 00 01 give
            // the indices 0, 0, 0 and 1.
            int v = (bArr[p] & 0xff) << 16 | (bArr[p + 1] & 0xff) << 8 | bArr[p + 2] & 0xff;
            output[op] = alphabet[v >> 18 & 0x3f];
            output[op + 1] = alphabet[v >> 12 & 0x3f];
            output[op + 2] = alphabet[v >> 6 & 0x3f];
            output[op + 3] = alphabet[v & 0x3f];
            op += 4;
            if (--count == 0) {
                if (base64Encoder.useCrlf) {
                    output[op] = 13;
                    op++;
                }
                output[op] = 10;
                op++;
                count = 19;
            }
            p = next;
        }
        // encode the remaining one or two bytes
        int pendingTail = base64Encoder.tailLength;
        // Subtracting the tail bytes still held shows how many input bytes are left: one byte or
        // two bytes, each handled by its own branch.
        int consumed = p - pendingTail;
        if (consumed == length - 1) {
            byte b1;
            int taken;
            if (pendingTail > 0) {
                b1 = base64Encoder.tail[0];
                taken = 1;
            } else {
                b1 = bArr[p];
                taken = 0;
            }
            // One leftover byte shifted left by 4 fills 12 bits, which makes two characters; with
            // padding two "=" (61) follow.
            int v = (b1 & 0xff) << 4;
            base64Encoder.tailLength -= taken;
            output[op++] = alphabet[v >> 6 & 0x3f];
            output[op++] = alphabet[v & 0x3f];
            if (base64Encoder.padding) {
                output[op++] = 61;
                output[op++] = 61;
            }
            if (base64Encoder.lineBreaks) {
                if (base64Encoder.useCrlf) {
                    output[op++] = 13;
                }
                output[op++] = 10;
            }
        } else if (consumed == length - 2) {
            byte b1;
            int taken;
            if (pendingTail > 1) {
                b1 = base64Encoder.tail[0];
                taken = 1;
            } else {
                b1 = bArr[p];
                p++;
                taken = 0;
            }
            // Two leftover bytes give 16 bits, shifted left by 2 to 18 bits, which makes three
            // characters; with padding one "=" follows.
            int v = (b1 & 0xff) << 10;
            byte b2;
            if (base64Encoder.tailLength > 0) {
                b2 = base64Encoder.tail[taken];
                taken++;
            } else {
                b2 = bArr[p];
            }
            v = (b2 & 0xff) << 2 | v;
            base64Encoder.tailLength -= taken;
            output[op++] = alphabet[v >> 12 & 0x3f];
            output[op++] = alphabet[v >> 6 & 0x3f];
            output[op++] = alphabet[v & 0x3f];
            if (base64Encoder.padding) {
                output[op++] = 61;
            }
            if (base64Encoder.lineBreaks) {
                if (base64Encoder.useCrlf) {
                    output[op++] = 13;
                }
                output[op++] = 10;
            }
        } else if (base64Encoder.lineBreaks && op > 0 && count != 19) {
            if (base64Encoder.useCrlf) {
                output[op++] = 13;
            }
            output[op++] = 10;
        }
        // op and the countdown are stored back into the encoder so its state matches what was
        // written.
        base64Encoder.op = op;
        base64Encoder.lineCountdown = count;
        return base64Encoder.output;
    }

    /** A time in milliseconds as the pattern writes it, in the default time zone. */
    public static String formatTime(long millis, String pattern) {
        // Unlike toTimeStr, an invalid pattern throws IllegalArgumentException here instead of
        // falling back to the number.
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.getDefault()).format(new java.util.Date(millis));
    }

    public static final int getColorRes(int i) {
        // getColor(int) without a theme uses the application's resources; an unknown id throws
        // Resources.NotFoundException.
        return CGApp.getApplication().getResources().getColor(i);
    }

    public static final Drawable getDrawableRes(int i) {
        return CGApp.getApplication().getResources().getDrawable(i);
    }

    public static final String getStringRes(int i) {
        return CGApp.getApplication().getResources().getString(i);
    }

    public static final String formatStringRes(int i, Object... formatArgs) {
        // The arguments are copied into a new array of the same length before formatting.
        return CGApp.getApplication().getResources().getString(i, Arrays.copyOf(formatArgs, formatArgs.length));
    }

    /**
     * A colour as Color.parseColor reads it: a leading "#" is kept, a "0x" prefix becomes "#", and
     * bare hex digits get a "#" in front, so "ff8800" and "0xff8800" both give "#ff8800".
     */
    public static String formatColor(String color) {
        // Surrounding blanks are trimmed before the prefix checks; the remaining text is not
        // checked to be valid hex.
        String trimmed = color.trim();
        if (trimmed.startsWith("#")) {
            return trimmed;
        }
        if (trimmed.startsWith("0x") || trimmed.startsWith("0X")) {
            return "#" + trimmed.substring(2);
        }
        return "#" + trimmed;
    }

    /**
     * Base64-encodes the text's bytes with flag 8, removes any newline characters from the result,
     * and URL-encodes that as UTF-8. The fallback uses the one-argument URLEncoder.encode, which
     * uses the platform default charset.
     */
    public static String urlEncodeBase64(String str) {
        try {
            return URLEncoder.encode(
                    base64EncodeToString(str.getBytes(), 8).replace("\n", ""),
                    "UTF-8");
        } catch (UnsupportedEncodingException unused) {
            return URLEncoder.encode(
                    base64EncodeToString(str.getBytes(), 8).replace("\n", ""));
        }
    }

    public static String base64EncodeToString(byte[] bArr, int i) {
        try {
            // Encodes with flags i and returns the bytes as US-ASCII text; the AssertionError only
            // satisfies the checked exception.
            return new String(base64EncodeBytes(bArr, i), "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    public static String base64Encode(String str) {
        if (str == null) {
            return null;
        }
        // Null gives null. Otherwise the default-charset bytes are encoded with flag 2.
        return base64EncodeToString(str.getBytes(), 2);
    }

    /**
     * Decodes Base64 text into bytes, using the web-safe table when bit 8 of i is set. Invalid
     * input throws IllegalArgumentException. The result is copied to its exact length when fewer
     * bytes were written than the estimate.
     */
    public static byte[] base64DecodeBytes(String str, int i) {
        byte[] bytes = str.getBytes();
        int length = bytes.length;
        // Three bytes per four characters is an upper bound; for example 8 characters reserve 6
        // bytes. Padding and skipped characters only make the real output shorter.
        int capacity = length * 3 / 4;
        byte[] bArr = new byte[capacity];
        int[] iArr;
        if ((i & 8) == 0) {
            iArr = Base64Tables.DECODE;
        } else {
            iArr = Base64Tables.DECODE_WEBSAFE;
        }
        int p = 0;
        int state = 0;
        int value = 0;
        int op = 0;
        boolean valid = true;
        decode:
        while (p < length) {
            if (state == 0) {
                // fast path: decode four characters at a time while they are all valid
                while (p + 4 <= length) {
                    value = iArr[bytes[p] & 0xff] << 18
                            | iArr[bytes[p + 1] & 0xff] << 12
                            | iArr[bytes[p + 2] & 0xff] << 6
                            | iArr[bytes[p + 3] & 0xff];
                    // Any negative table entry among the four makes the combined value negative.
                    // The fast path then stops, and the slow path below handles those characters
                    // one at a time.
                    if (value < 0) {
                        break;
                    }
                    bArr[op + 2] = (byte) value;
                    bArr[op + 1] = (byte) (value >> 8);
                    bArr[op] = (byte) (value >> 16);
                    op += 3;
                    p += 4;
                }
                if (p >= length) {
                    break;
                }
            }
            // Slow path: state counts how many characters of the current group have been read. A
            // -1 entry is skipped in every state, and any other negative entry is invalid except
            // where -2 is handled.
            int d = iArr[bytes[p++] & 0xff];
            switch (state) {
                case 0:
                    if (d >= 0) {
                        value = d;
                        state++;
                    } else if (d != -1) {
                        valid = false;
                        break decode;
                    }
                    break;
                case 1:
                    if (d >= 0) {
                        value = value << 6 | d;
                        state++;
                    } else if (d != -1) {
                        valid = false;
                        break decode;
                    }
                    break;
                case 2:
                    if (d >= 0) {
                        value = value << 6 | d;
                        state++;
                    } else if (d == -2) {
                        bArr[op++] = (byte) (value >> 4);
                        state = 4;
                    } else if (d != -1) {
                        valid = false;
                        break decode;
                    }
                    break;
                case 3:
                    if (d >= 0) {
                        value = value << 6 | d;
                        bArr[op + 2] = (byte) value;
                        bArr[op + 1] = (byte) (value >> 8);
                        bArr[op] = (byte) (value >> 16);
                        op += 3;
                        state = 0;
                    } else if (d == -2) {
                        bArr[op + 1] = (byte) (value >> 2);
                        bArr[op] = (byte) (value >> 10);
                        op += 2;
                        state = 5;
                    } else if (d != -1) {
                        valid = false;
                        break decode;
                    }
                    break;
                case 4:
                    // State 4 needs a second -2 to complete the padding; any other entry except -1
                    // is invalid.
                    if (d == -2) {
                        state++;
                    } else if (d != -1) {
                        valid = false;
                        break decode;
                    }
                    break;
                case 5:
                    // Once padding has completed, anything but a -1 entry is invalid.
                    if (d != -1) {
                        valid = false;
                        break decode;
                    }
                    break;
                default:
                    break;
            }
        }
        if (valid) {
            // Input ending after exactly one character of a group (state 1), or after a single -2
            // (state 4), is invalid. Two or three leftover characters without padding still give
            // one or two bytes.
            if (state == 1 || state == 4) {
                valid = false;
            } else if (state == 2) {
                bArr[op++] = (byte) (value >> 4);
            } else if (state == 3) {
                bArr[op++] = (byte) (value >> 10);
                bArr[op++] = (byte) (value >> 2);
            }
        }
        if (!valid) {
            throw new IllegalArgumentException("bad base-64");
        }
        // The buffer is copied to its exact length only when the estimate was larger than the
        // bytes written.
        if (op != capacity) {
            byte[] bArr2 = new byte[op];
            System.arraycopy(bArr, 0, bArr2, 0, op);
            bArr = bArr2;
        }
        return bArr;
    }

    public static boolean hasRecordAudioPermission(Context context) {
        // Returns true only when the stored microphone flag says not muted and CaptchaService
        // reports the RECORD_AUDIO permission. A missing flag counts as muted, so the permission
        // is not checked until setMicrophoneMuted has stored false. A null context gives false.
        if (context != null
                ? !context.getSharedPreferences("gaming_keyboard_shortcut", 0).getBoolean("microphone_mute", true)
                : false) {
            return ServiceRegistry.getService(CaptchaService.class).hasPermission("android.permission.RECORD_AUDIO");
        }
        return false;
    }

    public static final void setBackgroundCornerRadius(View view, float radius) {
        // A view without a background is left alone. Any other background is replaced by the
        // result of setCornerRadii, which can be a mutated copy.
        if (view.getBackground() != null) {
            view.setBackground(setCornerRadii(view.getBackground(), radius, radius, radius, radius));
        }
    }

    public static String intToIpString(int i) {
        StringBuilder sb = new StringBuilder();
        sb.append(i & 255);
        sb.append(".");
        sb.append((i >> 8) & 255);
        sb.append(".");
        sb.append((i >> 16) & 255);
        sb.append(".");
        sb.append((i >> 24) & 255);
        return sb.toString();
    }

    public static void slideIn(View view) {
        // Moves the view from its place down by its own height over 300 ms. A view with height 0,
        // for example one not yet laid out, is not animated.
        if (view != null && view.getHeight() > 0) {
            animateTranslationY(view, 0.0F, view.getHeight(), 300);
        }
    }

    public static void slideUp(View view, int duration) {
        if (view != null && view.getHeight() > 0) {
            // Moves the view from one height below its place back to its place over the given
            // time; a view with height 0 is not animated.
            animateTranslationY(view, view.getHeight(), 0.0F, duration);
        }
    }

    public static void animateTranslationY(View view, float from, float to, int duration) {
        // Animates the translationY property, so the layout position stays the same and only the
        // drawing is offset.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", new float[] {from, to});
        animator.setDuration(duration);
        animator.start();
    }

    public static String getHost(String str) {
        try {
            return new URL(str).getHost();
        } catch (Exception unused) {
            return "";
        }
    }

    public static String joinWithUnderscore(String str, String str2) {
        return str + "_" + str2;
    }

    /** Applies the corner radii to a gradient drawable, or to every child of a state list. */
    public static final Drawable setCornerRadii(Drawable drawable, float topLeft, float topRight,
            float bottomRight, float bottomLeft) {
        // Sets the corner radii of a GradientDrawable, or of every child inside a
        // StateListDrawable, recursively. Any other drawable type is returned unchanged, and null
        // gives null.
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof GradientDrawable) {
            // mutate() gives this drawable its own state, so drawables loaded from the same
            // resource elsewhere keep their original corners.
            Drawable mutated = drawable.mutate();
            GradientDrawable gradientDrawable = mutated instanceof GradientDrawable ? (GradientDrawable) mutated : null;
            if (gradientDrawable != null) {
                // The array holds an x and a y radius for each corner, in the order top-left,
                // top-right, bottom-right, bottom-left.
                gradientDrawable.setCornerRadii(new float[] {topLeft, topLeft, topRight, topRight,
                        bottomRight, bottomRight, bottomLeft, bottomLeft});
                drawable = gradientDrawable;
            }
            return drawable;
        }
        if (drawable instanceof StateListDrawable) {
            Drawable mutated = drawable.mutate();
            StateListDrawable stateListDrawable = mutated instanceof StateListDrawable ? (StateListDrawable) mutated : null;
            if (stateListDrawable != null) {
                // Children come from the container's constant state. The recursion changes each
                // child in place, so its return value is not needed.
                Drawable.ConstantState constantState = stateListDrawable.getConstantState();
                DrawableContainer.DrawableContainerState state =
                        constantState instanceof DrawableContainer.DrawableContainerState
                                ? (DrawableContainer.DrawableContainerState) constantState : null;
                if (state != null) {
                    Drawable[] children = state.getChildren();
                    if (children != null) {
                        int length = children.length;
                        for (int i = 0; i < length; i++) {
                            Drawable child = children[i];
                            if (child != null) {
                                setCornerRadii(child, topLeft, topRight, bottomRight, bottomLeft);
                            }
                        }
                    }
                }
                drawable = stateListDrawable;
            }
        }
        return drawable;
    }

    public static final String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static final String orDefault(String str, String fallback) {
        // Null or "" gives fallback; blank text such as " " is returned unchanged.
        return (str != null && str.length() != 0) ? str : fallback;
    }

    /**
     * Turns the text's default-charset bytes into lowercase hex, two digits per byte. For example
     * "A" gives "41", and a byte 0x0f gets the leading zero and becomes "0f".
     */
    public static String bytesToHex(String str) {
        byte[] bytes = str.getBytes();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (Integer.toHexString(bytes[i] & 0xff).length() == 1) {
                sb.append("0");
                sb.append(Integer.toHexString(bytes[i] & 0xff));
            } else {
                sb.append(Integer.toHexString(bytes[i] & 0xff));
            }
        }
        return sb.toString();
    }

    /**
     * Opens url with an ACTION_VIEW intent in a new task (268435456 is FLAG_ACTIVITY_NEW_TASK).
     * When no app can take it, the link is copied to the clipboard and a toast is shown. Returns
     * false only for an empty url, and true in both other cases.
     */
    public static boolean openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            intent.addFlags(268435456);
            context.startActivity(intent);
        } catch (Exception e) {
            // no app can open the link: copy it to the clipboard instead
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService("clipboard");
            ClipData data = ClipData.newPlainText("", url);
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(data);
            }
            ToastUtils.showToast(com.netease.android.cloudgame.gaming.R.string.common_app_clipboard_ready);
        }
        // True is also returned after the clipboard fallback, so callers cannot tell whether the
        // link was opened or copied.
        return true;
    }

    @SuppressLint({"SourceLockedOrientationActivity"})
    public static void setOrientation(View view, String str) {
        XLogFileUtil.logDebug("request new orientation: ", str);
        if (view != null
                && (view.getContext() instanceof Activity)
                && !TextUtils.isEmpty(str)) {
            int i;
            try {
                i = Integer.parseInt(str);
            } catch (NumberFormatException unused) {
                return;
            }
            Activity viewActivity = getViewActivity(view);
            if (viewActivity == null) {
                return;
            }
            int requestedOrientation = viewActivity.getRequestedOrientation();
            XLogFileUtil.logInfoObjects(
                    "HandleOrientation current:",
                    requestedOrientation,
                    ",want:" + str);
            // The orientation is set only when it differs, which avoids setting the same value
            // again on the Activity.
            if (i == 0 || i == 2) {
                if (requestedOrientation != 6) {
                    viewActivity.setRequestedOrientation(6);
                }
            } else if ((i == 1 || i == 3) && requestedOrientation != 1) {
                viewActivity.setRequestedOrientation(1);
            }
        }
    }

    public static int dpToPxScaled(float f) {
        // scaledDensity includes the user's font scale, so this is meant for text sizes; rounding
        // works like dpToPx.
        return (int) (f * CGApp.getResources().getDisplayMetrics().scaledDensity + 0.5);
    }

    /**
     * Colours the characters from i2 to i2 + i3 of string resource i. Flag 33 is
     * SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is not coloured. A range outside
     * the string throws IndexOutOfBoundsException.
     */
    public static SpannableStringBuilder highlightSpan(int i, int i2, int i3) {
        String string = CGApp.getResources().getString(i);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);
        spannableStringBuilder.setSpan(
                new ForegroundColorSpan(-16530306), i2, i3 + i2, 33);
        return spannableStringBuilder;
    }

    /** Highlights up to six occurrences of {@code target} in {@code text}, starting at {@code from}. */
    public static void highlightAll(int depth, SpannableStringBuilder builder, String text, int from, String target) {
        // Recursion stops at depth 6, so a call starting at depth 0 marks at most six matches.
        if (depth > 5) {
            return;
        }
        if (from < 0) {
            return;
        }
        int indexOf = text.indexOf(target, from);
        if (indexOf < 0) {
            return;
        }
        builder.setSpan(new ForegroundColorSpan(-16530306), indexOf, target.length() + indexOf, 33);
        // The next search starts one character after this match, so matches can overlap: "aa" in
        // "aaa" is marked at positions 0 and 1.
        indexOf++;
        highlightAll(depth + 1, builder, text, indexOf, target);
    }

    public static final boolean isActivityAlive(Activity activity) {
        // isDestroyed also catches an Activity that has passed onDestroy without being marked as
        // finishing.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static final void setTextOrHide(TextView view, CharSequence charSequence) {
        boolean z;
        // Null and empty text both hide the view (8 is GONE); any other text makes it visible (0)
        // and sets the text.
        if (charSequence == null || charSequence.length() == 0) {
            z = true;
        } else {
            z = false;
        }
        if (z) {
            view.setVisibility(8);
            return;
        }
        view.setVisibility(0);
        view.setText(charSequence);
    }

    /** Adds the "ncg=apk" query parameter, keeping any fragment at the end. */
    public static String appendChannelParam(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        int lastIndexOf = str.lastIndexOf("#");
        StringBuilder h;
        if (lastIndexOf > 0) {
            String base = str.substring(0, lastIndexOf);
            String fragment = str.substring(lastIndexOf);
            h = new StringBuilder(base);
            h.append(base.contains("?") ? "&" : "?");
            h.append("ncg=apk");
            h.append(fragment);
        } else {
            h = new StringBuilder(str);
            h.append(str.contains("?") ? "&" : "?");
            h.append("ncg=apk");
        }
        return h.toString();
    }

    /**
     * Encrypts str with AES in ECB mode with PKCS5 padding, using the default-charset bytes of
     * str2 as the key, and returns Base64 without line breaks. The key must be 16, 24 or 32 bytes
     * long. Any failure is rethrown unchecked through sneakyThrow.
     */
    public static String aesEncrypt(String str, String str2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(str2.getBytes(), "AES");
            Cipher instance = Cipher.getInstance("AES/ECB/PKCS5Padding");
            instance.init(1, secretKeySpec);
            return new String(Base64.encode(instance.doFinal(str.getBytes()), 2));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static String optStringWithFlags(
            JSONObject jSONObject, String str, String str2, int i) {
        String str3;
        // The default comes from bit 2 of i: set gives "", clear gives null. It is then used the
        // same way as in optStringOrDefault.
        if ((i & 2) != 0) {
            str3 = "";
        } else {
            str3 = null;
        }
        return optStringOrDefault(jSONObject, str, str3);
    }

    public static final int orZero(Integer integer) {
        // Null counts as 0.
        return integer != null ? integer.intValue() : 0;
    }

    public static final void setRoundOutline(View view, float radius) {
        // The outline only cuts off the content because clipToOutline is switched on.
        view.setOutlineProvider(new RoundOutlineProvider(radius));
        view.setClipToOutline(true);
    }

    /**
     * Reads the stream to its end in 16 KiB chunks and returns all the bytes. The stream is not
     * closed; the caller owns it.
     */
    public static byte[] readStreamBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] bArr = new byte[16384];
        while (true) {
            int read = inputStream.read(bArr, 0, 16384);
            if (read == -1) {
                byteArrayOutputStream.flush();
                return byteArrayOutputStream.toByteArray();
            }
            byteArrayOutputStream.write(bArr, 0, read);
        }
    }

    /**
     * Same reading as readStreamBytes; the stream is not closed.
     */
    public static byte[] readStreamBytesCopy(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] bArr = new byte[16384];
        while (true) {
            int read = inputStream.read(bArr, 0, 16384);
            if (read == -1) {
                byteArrayOutputStream.flush();
                return byteArrayOutputStream.toByteArray();
            }
            byteArrayOutputStream.write(bArr, 0, read);
        }
    }

    /**
     * Opens an HttpURLConnection for str with method str2, through network when one is given. Any
     * ProtocolException, MalformedURLException or IOException is printed and gives null, which the
     * request helpers report as error code 2.
     */
    public static HttpURLConnection openConnection(String str, String str2, Network network) {
        HttpURLConnection httpURLConnection;
        try {
            if (network == null) {
                httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
            } else {
                httpURLConnection = (HttpURLConnection) network.openConnection(new URL(str));
            }
            // Connecting may take up to 10 s and each read up to 110 s.
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(110000);
            httpURLConnection.setRequestMethod(str2);
            httpURLConnection.setDoInput(true);
            // Only POST enables a request body, GET disables it, and other methods keep the
            // connection's default.
            if (str2.equals("POST")) {
                httpURLConnection.setDoOutput(true);
            } else if (str2.equals("GET")) {
                httpURLConnection.setDoOutput(false);
            }
            // The form content type is set on every request, including GET.
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setInstanceFollowRedirects(true);
            httpURLConnection.setRequestProperty("connection", "Keep-Alive");
            return httpURLConnection;
        } catch (ProtocolException e) {
            e.printStackTrace();
            return null;
        } catch (MalformedURLException e2) {
            e2.printStackTrace();
            return null;
        } catch (IOException e3) {
            e3.printStackTrace();
            return null;
        }
    }

    /** Requests the cellular network and gives up after seven seconds. */
    public static void requestMobileNetwork(Context context, String url, SwitchListener switchListener) {
        // Asks the system for a cellular network and hands the outcome to a NetworkSwitchCallback,
        // which is given the URL and listener. A TimeoutTask scheduled on a Timer gives up after
        // 7000 ms.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        logDebug("sdk ver 大于21");
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // Capability 12 is NET_CAPABILITY_INTERNET and transport 0 is TRANSPORT_CELLULAR, so only
        // a cellular network with internet access matches.
        builder.addCapability(12);
        builder.addTransportType(0);
        NetworkRequest request = builder.build();
        // One-element arrays act as mutable flags shared with the callback, because local booleans
        // could not be changed from inside it.
        boolean[] finished = {false};
        Timer timer = new Timer();
        boolean[] available = {false};
        NetworkSwitchCallback callback =
                new NetworkSwitchCallback(timer, available, finished, url, switchListener, connectivityManager);
        connectivityManager.requestNetwork(request, callback);
        // The timeout is scheduled only when the callback has not already marked the network
        // available. TimeoutTask receives the manager, the callback and the listener.
        if (!available[0]) {
            timer.schedule(new TimeoutTask(connectivityManager, callback, switchListener), 7000);
        }
    }

    /**
     * Uploads stored event records for one key pair in batches, holding the class lock so uploads
     * do not overlap. When z is true it runs only on Wi-Fi. Expired records are removed first, and
     * each batch is deleted only after it has been posted.
     */
    public static void uploadLogs(Context context, String str, String str2, boolean z) {
        synchronized (ViewUtils.class) {
            if (z) {
                PackageManager packageManager = context.getPackageManager();
                boolean hasInternet;
                try {
                    // 0 is PackageManager.PERMISSION_GRANTED. A failed check counts as no
                    // permission, which blocks the upload when z is true.
                    hasInternet = packageManager.checkPermission("android.permission.INTERNET", context.getPackageName()) == 0;
                } catch (Exception unused) {
                    hasInternet = false;
                }
                boolean onWifi = true;
                if (hasInternet) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                    try {
                        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                        // Wi-Fi is recognised only by the active network's type name being "WIFI";
                        // no active network, an unavailable network or any exception all count as
                        // not on Wi-Fi.
                        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()
                                || !"WIFI".equals(activeNetworkInfo.getTypeName())) {
                            onWifi = false;
                        }
                    } catch (Exception unused2) {
                        onWifi = false;
                    }
                } else {
                    onWifi = false;
                }
                if (!onWifi) {
                    debugLog(str, str2, "logs can only be uploaded in wifi.");
                    return;
                }
            }
            LogStorage.getInstance(context, str, str2)
                    .deleteBefore(timeMillis() - ConfigManager.getInstance(str, str2).getConfig(context).expireTimeSec * 1000L);
            List<ConfigManager.EventRecord> list = LogStorage.getInstance(context, str, str2)
                    .query(ConfigManager.getInstance(str, str2).getConfig(context).maxItemsPerRound);
            ArrayList<ConfigManager.EventRecord> arrayList = (ArrayList) list;
            if (arrayList.size() <= 0) {
                // When nothing is left to send, the storage is cleared completely.
                LogStorage.getInstance(context, str, str2).clear();
                return;
            }
            int size = arrayList.size();
            int batchSize = ConfigManager.getInstance(str, str2).getConfig(context).uploadBatchSize;
            int next;
            // The records are split into windows of batchSize. For example 25 records with batch
            // size 10 give the ranges [0,10), [10,20) and [20,25).
            for (int start = 0; start < size; start = next) {
                next = start + batchSize;
                int end = next < size ? next : size;
                try {
                    List<ConfigManager.EventRecord> subList = arrayList.subList(start, end);
                    new ApiClient(context, str, str2).postEvents(subList);
                    // Deleting only after postEvents returns keeps a failed batch stored for a
                    // later call, and the catch lets the remaining batches still run.
                    LogStorage.getInstance(context, str, str2).delete(subList);
                } catch (Exception unused3) {
                }
            }
        }
    }

    public static final void debugLog(String str, String str2, String str3) {
        // Logs only for a key of at least six characters whose ConfigManager is initialized. The
        // tag is the prefix plus libTag plus the key's first six characters.
        if (!TextUtils.isEmpty(str) && str.length() >= 6 && ConfigManager.getInstance(str, str2).initialized) {
            Log.v("MCountDebug - " + str2 + str.substring(0, 6), str3);
        }
    }

    public static boolean isLogEmpty(Context context, String str, String str2) {
        // Empty when the stored record count is zero or below.
        return LogStorage.getInstance(context, str, str2).count() <= 0L;
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so any Throwable, checked or not, is thrown
        // unchanged. The declared RuntimeException return is never produced; it only lets callers
        // write "throw sneakyThrow(th)".
        throw (T) thrown;
    }

    // Pay-confirm helpers (app.net.HttpExecutor, app.payconfirm.store.ConfirmStore).

    /** "name=value&..." of the parameters, URL-encoded in charset; a null value is sent empty. */
    public static String buildEncodedQuery(List<NameValue> params, String charset) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        // Null entries are skipped, and "&" is added only before a pair that follows another, so
        // skipped entries leave no empty separators. Names must not be null.
        for (NameValue p : params) {
            if (p == null) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(p.getName(), charset)).append('=')
                    .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), charset));
        }
        return sb.toString();
    }

    /** The UTF-8 query string of the parameters; null for none or when encoding fails. */
    public static String buildQuery(List<NameValue> params) {
        if (params == null || params.isEmpty()) return null;
        try {
            return buildEncodedQuery(params, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /** Reads the stream to its end. */
    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads in 8 KiB chunks until end of stream; the stream is not closed.
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** URL-safe Base64 text of the bytes, on one line (usable as a preference or file name). */
    public static String encode(byte[] data) {
        // URL_SAFE uses "-" and "_" instead of "+" and "/", so the text contains no path
        // separator; "=" padding is still added.
        return Base64.encodeToString(data, Base64.NO_WRAP | Base64.URL_SAFE);
    }

    /** Two texts are equal when both are null or both hold the same characters. */
    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /** The app's text for a string resource id. */
    public static String getResString(int resId) {
        return CGApp.getApplication().getString(resId);
    }

    /** The value under key as text (a number or object as its JSON text); fallback when the key is absent or null. */
    public static String getJsonString(JSONObject json, String key, String fallback) {
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return fallback;
        }
        return json.optString(key, fallback);
    }

    // ---- virtual keyboard (inputview) ----

    /** Shows the view and raises its alpha from 0 to 1 over durationMs; 0 shows it at once. */
    public static void fadeIn(View view, int durationMs) {
        // Cancelling first stops a running fadeOut, whose end action only runs when an animation
        // ends normally, so it cannot hide the view after this call.
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        if (durationMs <= 0) {
            view.setAlpha(1f);
            return;
        }
        view.setAlpha(0f);
        // Setting the listener to null removes any listener left on this view's animator from an
        // earlier use.
        view.animate().alpha(1f).setDuration(durationMs).setListener(null).start();
    }

    /** Lowers the view's alpha to 0 over 300 ms, then hides it and restores its alpha. */
    public static void fadeOut(final View view) {
        // Any running animation is cancelled first, so this fade starts from the current alpha.
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(300).withEndAction(() -> {
            view.setVisibility(View.GONE);
            // Alpha goes back to 1 after hiding, so setting the view visible later shows it fully
            // without needing fadeIn.
            view.setAlpha(1f);
        }).start();
    }

    // ---- keymap ----

    /** A key's display name as stored: surrounding blanks dropped, null as the empty text. */
    public static String normalize(String text) {
        // For example "  Space " gives "Space".
        return text == null ? "" : text.trim();
    }

    // Page and click tracking (track.view, the account SDK's StatTracker): logs of one app key and
    // library tag, and the key their handlers are kept under.
    public static String joinKey(String appKey, String libTag) {
        // For example ("k1", "lib") gives "k1|lib".
        return appKey + "|" + libTag;
    }

    public static void debug(String appKey, String libTag, String message) {
        // Passes straight to debugLog, with the same key-length and initialized checks.
        debugLog(appKey, libTag, message);
    }

    public static void warn(String appKey, String libTag, String message) {
        // Unlike debug, warnings are always logged, under a tag of "MCount - " plus libTag.
        Log.w("MCount - " + libTag, message);
    }

    // --- menu: the game view ---

    /** Shows the game container again, with focus, once the session has restarted behind a panel. */
    public static void restoreGameView(android.widget.FrameLayout container) {
        container.setVisibility(View.VISIBLE);
        container.requestFocus();
    }

    // --- menu: the session microphone, reached through the session's RtcClient ---

    /** True while the session's microphone is open (not muted). */
    public static boolean isMicEnabled(Context context) {
        RtcClient rtcClient = getShortcutPrefs(context);
        // False when no RtcClient is found; otherwise reads the client's micMuted field.
        return rtcClient != null && !rtcClient.micMuted;
    }

    // --- menu: the session camera, reached through the session's RtcClient ---

    /** True while the session's camera is capturing. */
    public static boolean isCameraEnabled(Context context) {
        RtcClient rtcClient = getShortcutPrefs(context);
        // False when there is no client, no capturer, or a capturer that has not started.
        return rtcClient != null && rtcClient.videoCapturer != null && rtcClient.videoCapturer.started;
    }

    /** Opens or closes the session's camera with the camera operations the game server sends. */
    public static void setCameraEnabled(Context context, boolean enabled) {
        // Does nothing without a session client or capturer. Otherwise the capturer receives a
        // DeviceParam whose operation is "openCamera" or "closeCamera".
        RtcClient rtcClient = getShortcutPrefs(context);
        if (rtcClient != null && rtcClient.videoCapturer != null) {
            DeviceParam param = new DeviceParam();
            param.operation = enabled ? "openCamera" : "closeCamera";
            rtcClient.videoCapturer.handleCameraAction(param);
        }
    }

    // ---- web (NWebView) ----

    /** True on the SDK's emulator images: their build fields name a generic or emulator device. */
    public static boolean isEmulator(Context context) {
        // Any one of these build-field hints is enough to return true; the context argument is not
        // used.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }

    /** A link the page gives without scheme ("//host/x" or "host/x") gets https; others stay as they are. */
    public static String fixUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String trimmed = url.trim();
        if (trimmed.startsWith("//")) {
            return "https:" + trimmed;
        }
        if (!trimmed.contains("://") && !trimmed.startsWith("javascript:")) {
            return "https://" + trimmed;
        }
        return trimmed;
    }

    /** Whether the system location service has GPS or network positioning switched on. */
    public static boolean isLocationEnabled(Context context) {
        android.location.LocationManager manager = (android.location.LocationManager)
                context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager gives false; either provider being on is enough for true.
        return manager != null
                && (manager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER));
    }

    /** Text with simple HTML markup (as bucket names may hold) shown as styled text; null gives "". */
    public static android.text.Spanned toSpanned(String text) {
        // FROM_HTML_MODE_LEGACY separates block elements such as paragraphs with blank lines.
        return android.text.Html.fromHtml(text == null ? "" : text, android.text.Html.FROM_HTML_MODE_LEGACY);
    }

    /** A plain file path for a path or a file:// address; null gives "". */
    public static String resolvePath(String path) {
        if (path == null) {
            return "";
        }
        return path.startsWith("file://") ? android.net.Uri.parse(path).getPath() : path;
    }

    /** True when both paths name the same file; false when either is null or empty. */
    public static boolean isSameFile(String path, String other) {
        if (android.text.TextUtils.isEmpty(path) || android.text.TextUtils.isEmpty(other)) {
            return false;
        }
        try {
            // Canonical paths resolve "." and ".." and symbolic links, so two different spellings
            // of one file compare equal; the plain absolute-path comparison is used only when that
            // resolution throws.
            return new java.io.File(path).getCanonicalPath().equals(new java.io.File(other).getCanonicalPath());
        } catch (java.io.IOException e) {
            return new java.io.File(path).getAbsolutePath().equals(new java.io.File(other).getAbsolutePath());
        }
    }

    /**
     * A sort key for an id: digits are left-padded with zeros to 20 places, so numeric ids sort by
     * value ("9" before "10"); other ids sort as text, null as "".
     */
    public static String toComparable(String id) {
        if (id == null) {
            return "";
        }
        // Only non-empty, all-digit ids of up to 20 characters are padded, for example "9" becomes
        // nineteen zeros followed by "9". A 21-digit id stays unpadded and sorts as plain text.
        if (!id.isEmpty() && id.length() <= 20 && android.text.TextUtils.isDigitsOnly(id)) {
            StringBuilder builder = new StringBuilder();
            for (int i = id.length(); i < 20; i++) {
                builder.append('0');
            }
            return builder.append(id).toString();
        }
        return id;
    }
}
