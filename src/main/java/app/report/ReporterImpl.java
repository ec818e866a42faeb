/*
 * Builds user-behaviour and client-error reports as JSON, combining shared device and app fields
 * with per-call data, and sends or stores them on one background HandlerThread. start() creates
 * that thread and queues an immediate flush; stop() ends it and clears the cached user data, and
 * while no thread exists a report is discarded rather than sent or stored. Urgent reports are
 * posted for upload straight away and written to a cache file only when the upload fails. Other
 * reports are written to the cache, and a delayed CacheUploadTask uploads the cached entries and
 * deletes each one after a successful upload. report() uses the "user" cache, and reportV2() uses
 * the "user_v2" cache and a separate endpoint.
 */
package app.report;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.netease.android.zennorio.enhance.analysis.FileCache;
import com.netease.android.zennorio.enhance.analysis.ReportLevel;
import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse;
import com.netease.android.cloudgame.plugin.export.interfaces.ConfigKey;

import app.core2.UpgradeManager;
import app.http.cache.RuntimeEnv;
import app.login.session.LoginSessionStore;
import e.a.a.a.plugin.ServiceRegistry;
import app.ui.contract.LoginService;
import app.ui.contract.ModuleProvider;
import app.utils.AppInfoUtils;
import app.utils.DeviceInfo2;
import app.webrtc.camera.ViewUtils;
import app.xlog.XLogFileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class ReporterImpl implements Reporter {

    public final String logTag;
    public final String threadName;
    // true until start() has created the reporter thread
    public volatile boolean startPending;

    /**
     * Backs handler with its looper; both are null before start() and after stop().
     */
    public HandlerThread thread;

    /**
     * Every upload and cache write is posted here so that they run one at a time off the caller's
     * thread; callers copy it to a local before the null check because stop() may clear the field
     * at any moment.
     */
    public Handler handler;
    public String userId;
    /**
     * Built lazily by getCommonParams() and reset to null by stop().
     */
    public Map<String, Object> commonParams;

    /**
     * A single instance, so that removeCallbacks can cancel the flush already scheduled before a
     * new one is posted.
     */
    public final Runnable flushTask;

    /**
     * Uploads the cached reports; each cache entry is deleted once it was sent.
     */
    private static final class CacheUploadTask implements Runnable {


        public CacheUploadTask(ReporterImpl reporter) {
            this.reporter = reporter;
        }

        private final ReporterImpl reporter;

        public final void run() {
            // Login state is read once per flush, so every "user" entry in this pass goes to the
            // v2 path if the user is logged in now, whatever the state was when the entry was
            // recorded.
            boolean isLoggedIn = LoginSessionStore.getInstance().isLoggedIn();
            // Each cache file has its own callback and endpoint: "user" goes to behaviors, "game"
            // to client-errors and "user_v2" to behaviors_log.
            FileCache.Companion.loadCaches(ReporterImpl.getCacheFile(this.reporter, "user"), new BehaviorUploadCallback(this, isLoggedIn));
            FileCache.Companion.loadCaches(ReporterImpl.getCacheFile(this.reporter, "game"), new ClientErrorUploadCallback(this));
            FileCache.Companion.loadCaches(ReporterImpl.getCacheFile(this.reporter, "user_v2"), new BehaviorLogUploadCallback(this));
        }

        private static final class BehaviorUploadCallback implements FileCache.LoadCallback {
            private final CacheUploadTask task;
            private final boolean loggedIn;

            public BehaviorUploadCallback(CacheUploadTask task, boolean loggedIn) {
                this.task = task;
                this.loggedIn = loggedIn;
            }

            @Override
            public void onCacheLoaded(FileCache cache, String data) {
                // Read once into a local variable; if stop() has already cleared it, nothing is
                // posted, and because only the success listener deletes the entry, the entry stays
                // in the cache.
                Handler handler = task.reporter.handler;
                if (handler != null) {
                    handler.post(new BehaviorUploadRequest(this, cache, data,
                            UpgradeManager.getConfig().apiUrl(loggedIn ? "/api/v2/behaviors" : "/api/v1/behaviors")));
                }
            }

            private static final class BehaviorUploadRequest extends SimpleHttp.PostRequest<SimpleHttp.Response> {
                private final FileCache cache;
                private final String data;

                public BehaviorUploadRequest(BehaviorUploadCallback callback, final FileCache cache, final String data, String url) {
                    super(url);
                    this.cache = cache;
                    this.data = data;

                    // The body comes from the cache's stored data; the data argument is used only
                    // in the delete() call made on success.
                    this.body = cache.getMData();
                    this.successListener = new SimpleHttp.SuccessListener() {
                        public final void onSuccess(String str) {
                            cache.delete(data);
                        }
                    };

                    // Answers true for every error string; no success listener runs in that case,
                    // so the entry is not deleted.
                    this.errorHandler = AcceptAllFilter.INSTANCE;

                }

                private static final class AcceptAllFilter implements SimpleHttp.ErrorHandler {
                    final static AcceptAllFilter INSTANCE = new AcceptAllFilter();

                    public final boolean handle(String str) {
                        return true;
                    }

                    AcceptAllFilter() {
                    }
                }
            }
        }

        private static final class ClientErrorUploadCallback implements FileCache.LoadCallback {
            private final CacheUploadTask task;

            public ClientErrorUploadCallback(CacheUploadTask task) {
                this.task = task;
            }

            public void onCacheLoaded(FileCache cache, String data) {
                Handler handler = task.reporter.handler;
                if (handler != null) {
                    // The same cached-entry flow as for behaviours, but with a fixed v2 path
                    // whatever the login state.
                    handler.post(new ClientErrorUploadRequest(cache, data,
                            UpgradeManager.getConfig().apiUrl("/api/v2/client-errors")));
                }
            }

            private static final class ClientErrorUploadRequest extends SimpleHttp.PostRequest<SimpleHttp.Response> {


                private final FileCache cache;
                private final String data;

                public ClientErrorUploadRequest(final FileCache cache, final String data, String url) {
                    super(url);
                    this.cache = cache;
                    this.data = data;

                    this.body = this.cache.getMData();
                    this.successListener = new SimpleHttp.SuccessListener() {
                        public final void onSuccess(String str) {
                            cache.delete(data);
                        }
                    };
                    this.errorHandler = AcceptAllFilter.INSTANCE;
                }

                private static final class AcceptAllFilter implements SimpleHttp.ErrorHandler {
                    final static AcceptAllFilter INSTANCE =
                            new AcceptAllFilter();

                    public final boolean handle(String str) {
                        return true;
                    }

                    AcceptAllFilter() {
                    }
                }
            }
        }

        private static final class BehaviorLogUploadCallback implements FileCache.LoadCallback {
            private final CacheUploadTask task;

            public BehaviorLogUploadCallback(CacheUploadTask task) {
                this.task = task;
            }

            public void onCacheLoaded(FileCache cache, String data) {
                Handler handler = task.reporter.handler;
                if (handler != null) {
                    // This endpoint is built with pushUrl rather than apiUrl.
                    handler.post(new BehaviorLogUploadRequest(cache, data,
                            UpgradeManager.getConfig().pushUrl("/api/v1/behaviors_log")));
                }
            }

            private static final class BehaviorLogUploadRequest extends SimpleHttp.PostRequest<SimpleHttp.Response> {

                private final FileCache cache;
                private final String data;

                public BehaviorLogUploadRequest(final FileCache cache, final String data, String url) {
                    super(url);
                    this.cache = cache;
                    this.data = data;

                    this.body = this.cache.getMData();
                    this.successListener = new SimpleHttp.SuccessListener() {

                        public final void onSuccess(String str) {
                            cache.delete(data);
                        }
                    };
                    this.errorHandler = AcceptAllFilter.INSTANCE;
                }

                private static final class AcceptAllFilter implements SimpleHttp.ErrorHandler {
                    final static ReporterImpl.CacheUploadTask.BehaviorLogUploadCallback.BehaviorLogUploadRequest.AcceptAllFilter INSTANCE = new ReporterImpl.CacheUploadTask.BehaviorLogUploadCallback.BehaviorLogUploadRequest.AcceptAllFilter();

                    public final boolean handle(String str) {
                        return true;
                    }

                    AcceptAllFilter() {
                    }
                }
            }
        }
    }

    public ReporterImpl() {
        this.logTag = "ReporterImpl";
        this.threadName = "ReporterThread";
        this.startPending = true;
        // Created once per instance and kept across stop/start cycles, so removeCallbacks always
        // targets the same Runnable.
        this.flushTask = new CacheUploadTask(this);
    }

    /**
     * Built once and then reused until stop() (logout). user_id is only included if a uid existed on
     * the first call, so a later login does not reach this map.
     */
    public final Map<? extends String, ? extends Object> getCommonParams() {
        // Because the map is cached, the version, device and game fields are read only once per
        // start/stop cycle, and the uid state at that moment stays fixed in the map.
        if (commonParams == null) {
            Context context = UpgradeManager.getContext();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("project", "cg");
            String channel = "dhxy_minimtk";
            map.put("channel", channel);
            map.put("platform", Integer.valueOf(3));
            String versionName = AppInfoUtils.getVersionName();
            map.put("ver", versionName);
            String uniqueId = DeviceInfo2.getUniqueDeviceId();
            map.put("udid", uniqueId);
            map.put("android_id", ViewUtils.nullToEmpty(DeviceInfo2.getAndroidId(context)));
            // The three parts are joined with no separators: for example, model "X1", product
            // "abc" and SDK 30 give "X1abc30".
            map.put("device", DeviceInfo2.getDeviceModelString() + Build.PRODUCT + Build.VERSION.SDK_INT);
            map.put("game_id", ServiceRegistry.getService(LoginService.class).getConfig(ConfigKey.GAME_ID));
            map.put("game_code", "dhxy_minimtk");
            String uid = getUserId();
            if (uid != null) {
                map.put("user_id", uid);
            }
            commonParams = map;
        }
        return commonParams;
    }

    /**
     * Caches the first non-empty uid until stop() (logout). It returns null, never "", while no user
     * is logged in.
     */
    public final String getUserId() {
        boolean isEmpty;
        // While the field is empty, the session store is asked again on every call, so a uid set
        // after earlier calls is picked up here even when the common map was built without it.
        if (TextUtils.isEmpty(this.userId)) {
            this.userId = LoginSessionStore.getInstance().getUid();
        }
        if (this.userId == null || this.userId.length() == 0) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }
        if (isEmpty) {
            return null;
        }
        return this.userId;
    }

    /**
     * A v1 report with no extra data that is uploaded at once instead of being cached.
     */
    public void reportUrgent(String action) {
        report(ReportLevel.URGENT, action, null);
    }

    /**
     * Goes through reportV2, so it uses the "user_v2" cache and the behaviors_log endpoint.
     */
    public void reportAction(ReportLevel level, String action) {
        reportV2(level, action, null);
    }

    public void reportNormal(String action, Map<String, ? extends Object> data) {
        report(ReportLevel.NORMAL, action, data);
    }

    public void reportTexts(String action, String... data) {
        Map<String, Object> param = null;
        int length = data.length;
        // With no arguments, no extra data is sent; one argument becomes {text=a}; an even count
        // becomes pairs, for example ("k1","v1","k2","v2") gives {k1=v1, k2=v2}, and a repeated
        // key keeps its last value; an odd count of three or more is joined, for example
        // ("a","b","c") gives {text="a,b,c"}.
        if (length != 0) {
            if (length == 1) {
                param = new HashMap();
                param.put("text", data[0]);
            } else if (data.length % 2 == 0) {
                // arguments are key/value pairs
                param = new HashMap();
                // Runs length/2 times; index i*2 holds a key and i*2+1 holds its value.
                for (int i = 0; i < data.length / 2; i++) {
                    int index = i * 2;
                    param.put(data[index], data[index + 1]);
                }
            } else {
                param = new HashMap();
                param.put("text", TextUtils.join(",", data));
            }
        }
        this.report(ReportLevel.NORMAL, action, param);
    }

    public void reportClientError(int code, Map<String, ? extends Object> errorData) {
        String url = RuntimeEnv.config.apiUrl + "/api/v2/client-errors";
        // The caller's map is copied so that the added fields leave it unchanged; because these
        // puts come after the copy, sdk, code and logtime replace any keys of the same name in
        // errorData.
        Map data = new HashMap(errorData);
        data.put("sdk", "apk");
        data.put("code", code);
        data.put("logtime", System.currentTimeMillis());

        String uid = getUserId();
        if (uid != null) {
            data.put("uid", uid);
        }
        // Sent right away and never cached, so a failed upload is not tried again.
        String content = new Gson().toJson(data);
        if (this.handler != null) {
            this.handler.post(new SilentPostRequest(content, url, url));
        }
    }

    public void report(ReportLevel level, String action, Map<String, ? extends Object> data) {
        // Copying keeps per-report keys out of commonParams; data is merged last, so its keys can
        // replace action, logtime or common fields.
        HashMap hashMap = new HashMap(this.getCommonParams());
        hashMap.put("action", action);
        long currentTimeMillis = System.currentTimeMillis();
        hashMap.put("logtime", currentTimeMillis);
        if (data != null) {
            hashMap.putAll(data);
        }
        final String content = new Gson().toJson(hashMap);
        XLogFileUtil.logVerbose(this.logTag, "report, action " + action + ", content " + content);
        // Urgent reports pick the v2 or v1 path from the login state at the time of the report.
        if (ReportLevel.URGENT == level) {
            LoginSessionStore instance = LoginSessionStore.getInstance();
            boolean loggedIn = instance.isLoggedIn();
            Handler handler = this.handler;
            if (handler != null) {
                String path = loggedIn ? "/api/v2/behaviors" : "/api/v1/behaviors";
                // The request object is posted as a Runnable, so it starts on the reporter thread.
                handler.post(new SimpleHttp.PostRequest<SimpleHttp.Response>(RuntimeEnv.config.apiUrl + path) {
                    {
                        body = content;
                        // keep the report on disk when the upload fails
                        errorHandler = new SimpleHttp.ErrorHandler() {
                            public final boolean handle(String str) {
                                // The failed report goes to the "user" cache, where the next
                                // CacheUploadTask run picks it up.
                                new FileCache().fromData(content).save(ReporterImpl.getCacheFile(ReporterImpl.this, "user"));
                                return true;
                            }
                        };
                    }
                });
            }
            return;
        }
        // The cache write is queued before the flush is rescheduled, and both run on the same
        // thread, so a flush scheduled after this point sees the entry.
        Handler handler2 = this.handler;
        if (handler2 != null) {
            handler2.post(new Runnable() {
                public final void run() {
                    new FileCache().fromData(content).save(ReporterImpl.getCacheFile(ReporterImpl.this, "user"));
                }
            });
            // upload the cached reports five minutes after the last one
            handler2.removeCallbacks(this.flushTask);
            // Because each report cancels and posts the flush again, steady reporting keeps
            // pushing it back: reports at 0 and 4 minutes lead to a single flush at 9 minutes.
            handler2.postDelayed(this.flushTask, 300000);
        }
    }

    public void reportV2Normal(String action, Map<String, ? extends Object> data) {
        reportV2(ReportLevel.NORMAL, action, data);
    }

    /**
     * Splits its arguments by the same rules as reportTexts, then sends the result through
     * reportV2.
     */
    public void reportV2Texts(String action, String... params) {
        Map<String, Object> param = null;
        int length = params.length;
        if (length != 0) {
            if (length == 1) {
                param = new HashMap();
                param.put("text", params[0]);
            } else if (params.length % 2 == 0) {
                // arguments are key/value pairs
                param = new HashMap();
                for (int i = 0; i < params.length / 2; i++) {
                    int index = i * 2;
                    param.put(params[index], params[index + 1]);
                }
            } else {
                param = new HashMap();
                param.put("text", TextUtils.join(",", params));
            }
        }
        reportV2(ReportLevel.NORMAL, action, param);
    }

    public void reportV2(ReportLevel level, String action, Map<String, ? extends Object> data) {
        HashMap hashMap = new HashMap(this.getCommonParams());
        hashMap.put("action", action);
        long currentTimeMillis = System.currentTimeMillis();
        hashMap.put("logtime", currentTimeMillis);
        // Added on every call, because the cached common map may have been built before a uid
        // existed.
        String uid = getUserId();
        if (uid != null) {
            hashMap.put("user_id", uid);
        }
        // Reads the account module's current user info: vip is set to mini_vip or mini_free, and
        // the key is left out while no user info is loaded.
        UserInfoResponse response = ServiceRegistry.getService("account", ModuleProvider.class).getModule().userInfo.getValue();
        if (response != null) {
            String vip;
            if (response.isMiniVip()) {
                vip = "mini_vip";
            } else {
                vip = "mini_free";
            }
            hashMap.put("vip", vip);
        }
        // As in report(), caller data is merged last and can replace user_id or vip.
        if (data != null) {
            hashMap.putAll(data);
        }
        final String content = new Gson().toJson(hashMap);
        XLogFileUtil.logVerbose(this.logTag, "reportV2, action " + action + ", content " + content);
        Handler handler;
        if (ReportLevel.URGENT == level) {
            handler = this.handler;
            if (handler != null) {
                // Urgent v2 reports are sent to netUrl and fall back to the "user_v2" cache when
                // the upload fails.
                handler.post(new SimpleHttp.PostRequest<SimpleHttp.Response>(RuntimeEnv.config.netUrl + "/api/v1/behaviors_log") {
                    {
                        body = content;
                        // keep the report on disk when the upload fails
                        errorHandler = new SimpleHttp.ErrorHandler() {
                            public final boolean handle(String str) {
                                new FileCache().fromData(content).save(ReporterImpl.getCacheFile(ReporterImpl.this, "user_v2"));
                                return true;
                            }
                        };
                    }
                });
                return;
            }
            return;
        }
        handler = this.handler;
        if (handler != null) {
            handler.post(new Runnable() {
                public final void run() {
                    new FileCache().fromData(content).save(ReporterImpl.getCacheFile(ReporterImpl.this, "user_v2"));
                }
            });
            // upload the cached reports five minutes after the last one
            handler.removeCallbacks(this.flushTask);
            // This is the same flushTask that report() uses, so a v1 or v2 report reschedules the
            // single flush that uploads all three caches.
            handler.postDelayed(this.flushTask, 300000);
        }
    }

    public void start() {
        XLogFileUtil.logInfo(this.logTag, "start, " + this.startPending);
        // The flag prevents a second thread on repeated calls, and it is cleared only after the
        // handler exists.
        if (this.startPending) {
            // Priority 10 is Android's background thread priority, so reporting runs below
            // foreground work.
            HandlerThread handlerThread = new HandlerThread(this.threadName, 10);
            this.thread = handlerThread;
            handlerThread.start();
            this.handler = new Handler(thread.getLooper());
            Handler handler = this.handler;
            if (handler != null) {
                // An immediate flush uploads whatever was cached before the last stop or app exit.
                handler.post(flushTask);
            }
            this.startPending = false;
        }
    }

    /**
     * Ends the reporter thread (on logout) and forgets the user; the next start() creates a new one.
     */
    public void stop() {
        XLogFileUtil.logInfo(this.logTag, "stop, " + this.startPending);
        HandlerThread handlerThread = this.thread;
        if (handlerThread != null) {
            // quitSafely still runs messages that are already due but drops delayed ones, so a
            // pending flush is cancelled and cached entries wait for the next start().
            handlerThread.quitSafely();
        }
        this.thread = null;
        this.handler = null;
        this.startPending = true;
        // Clearing both makes the next session read a fresh uid and build the common fields again.
        this.userId = null;
        this.commonParams = null;
    }

    /**
     * Builds <filesDir>/ncg_report/<name>: for example, a files directory of /data/files and the
     * name "user" give /data/files/ncg_report/user.
     */
    public static final String getCacheFile(ReporterImpl reporter, String name) {
        StringBuilder stringBuilder = new StringBuilder();
        Context context = UpgradeManager.getContext();
        File filesDir = context.getFilesDir();
        StringBuilder append = stringBuilder.append(filesDir.getAbsolutePath()).append(File.separator).append("ncg_report");
        return append.append(File.separator).append(name).toString();
    }
}
