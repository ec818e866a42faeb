/*
 * Ties account login and logout to the shared HTTP client, the per-user cache database, the push
 * service and the downloader. The first access to the object runs its init block, which registers
 * it with the cache database manager, crash monitor, network helper and global event bus.
 * onAccountLogin creates the user's directories, sets auth headers and cookie, opens the database
 * under a class lock, starts services and restores RTC config. onAccountLogout undoes these steps
 * and closes the database under the same lock. onPrivacyAgreed runs once per process and then
 * triggers a login or logout through AccountService, based on the stored uid.
 */
package app.core

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.netease.android.zennorio.application.CGApp
import com.netease.android.zennorio.db.AbstractDataBase
import com.netease.android.zennorio.db.CacheDataBase
import com.netease.android.zennorio.gaming.core.CGRtcConfig
import com.netease.android.cloudgame.lifecycle.LifecycleEvent
import com.netease.android.zennorio.network.SimpleHttp
import com.netease.android.cloudgame.plugin.export.interfaces.LoginImpl
import app.core.store.AccountStore.AsyncTaskExecutor
import app.debug.CrashInfoProvider
import app.debug.CrashMonitor
import app.debug.UserAgreementTask
import app.cache.db.listener.CacheDbListener
import app.cache.db.listener.CacheDbManager
import app.cache.db.listener.CheckpointTask
import app.cache.db.listener.DbCloseNotifier
import app.cache.db.listener.DbOpenNotifier
import app.database.migration.Migration1To2
import app.database.migration.Migration2To3
import app.database.migration.Migration3To4
import app.database.migration.Migration4To5
import app.database.migration.Migration5To6
import app.database.migration.Migration6To7
import app.database.migration.Migration7To8
import enhance.event.DefaultEventBus
import enhance.event.EventBuses
import enhance.event.Subscribe
import app.webrtc.camera.ViewUtils
import app.xlog.XLogFileUtil
import app.http.cache.RuntimeEnv
import app.http.cache.NetworkHelper
import app.http.cache.StateListener
import e.a.a.a.plugin.ServiceRegistry
import app.ui.contract.AccountService
import app.login.session.LoginSessionStore
import app.ui.contract.AccountLifecycle
import app.ui.contract.LoginService
import app.ui.contract.PlayerService
import app.flerken.FlerkenModule
import app.core2.UpgradeManager
import app.report.ReporterImpl
import app.utils.ProcessUtils
import app.utils.StorageDirs
import org.webrtc.NetworkMonitor
import java.io.File

object AppCore : AccountLifecycle, CacheDbListener, CrashInfoProvider, StateListener {
    /**
     * Nothing here runs until something first touches AppCore, so the listener and bus
     * registrations depend on that first access.
     */
    init {
        CacheDbManager.INSTANCE.addListener(this)
        CrashMonitor.addCrashInfoProvider(this)
        // Inside run, this is NetworkHelper, so the qualified this@AppCore is needed to pass the
        // object itself; init() is called before the listener is added.
        NetworkHelper.run {
            init()
            addListener(this@AppCore)
        }
        (EventBuses.globalBus as DefaultEventBus).register(this)
        SimpleHttp.instance.errorHandler = HttpErrorHandler()
    }

    override fun onAccountLogout() {
        XLogFileUtil.logInfo("AppCore", "accountLogout")
        SimpleHttp.instance.let {
            it.headers = LoginSessionStore.getInstance().commonHeaders
            it.cookie = null
            ServiceRegistry.getService("push", PlayerService::class.java).stop()
            // commit() writes the cleared session prefs synchronously before the database is
            // closed, rather than queueing the write as apply() would.
            LoginSessionStore.getInstance().prefs.edit().clear().commit()
            (UpgradeManager.downloader as ReporterImpl).stop()
        }
        // 关闭数据库
        synchronized(CacheDataBase::class) {
            // Locks the same class monitor as onAccountLogin, so opening and closing the database
            // cannot interleave.
            val db = CacheDataBase.instance
            if (db != null) {
                // The initialized flag makes a second logout a logged no-op instead of closing the
                // database twice.
                if (!db.initialized) {
                    XLogFileUtil.logInfo("CacheDataBase", "already close,skipping this request")
                } else {
                    // Clearing the flag makes the next onAccountLogin create a fresh database
                    // instead of keeping this closed one.
                    db.initialized = false
                    // The notifier is posted so that listeners run on the main thread, not on the
                    // thread that calls logout.
                    CGApp.getMainHandler().post(DbCloseNotifier(db))
                    db.close()
                }
            }
        }
    }

    override fun onAccountLogin(userId: String) {
        XLogFileUtil.logInfo("AppCore", "accountLogin $userId, open CacheDataBase")
        // An empty or null userId stops login with an AssertionError before any directory or
        // client state changes.
        if (TextUtils.isEmpty(userId)) {
            throw AssertionError("UserId is null or empty!")
        }
        // For userId "42" this is <filesDir>/42/; the result of mkdirs is not checked.
        val dataDir = File(CGApp.getApplication().filesDir.absolutePath + "/" + userId + "/")
        if (!dataDir.exists()) {
            dataDir.mkdirs()
        }
        if (TextUtils.isEmpty(userId)) {
            throw AssertionError("UserId is null or empty!")
        }
        val dbDir = File(CGApp.getApplication().getDatabasePath(userId).absolutePath)
        if (!dbDir.exists()) {
            dbDir.mkdirs()
        }
        val externalDir = StorageDirs.instance.getUserDir(userId, true)
        XLogFileUtil.logInfo("AppCore", "dataDir:$dataDir, dbDir:$dbDir, externalDir:$externalDir")
        CrashMonitor.INSTANCE.setUid(userId)
        // When LoginService reports no cookie is needed, null is assigned, clearing any cookie
        // left from a previous session.
        val cookie = if (ServiceRegistry.getService(LoginService::class.java).needCookie()) RuntimeEnv.getCookie2() else null
        SimpleHttp.instance.let {
            val headers = LoginSessionStore.getInstance().authHeaders
            // crypto is replaced only when createClient returns non-null; otherwise the previous
            // value stays on the client.
            LoginSessionStore.getInstance().createClient()?.let { info ->
                it.crypto = info
            }
            it.headers = headers
            it.cookie = cookie
        }
        val context = CGApp.getApplication()
        // 打开当前用户的缓存数据库
        synchronized(CacheDataBase::class) {
            val current: AbstractDataBase? = CacheDataBase.instance
            // An instance that is still initialized is left in place; a new one is built only when
            // none exists or logout has closed the last one.
            if (current == null || !current.initialized) {
                // The migration steps are listed in schema order, so a database at any version
                // from 1 upward is brought to 8 step by step.
                val db = CacheDataBase.create(
                    context,
                    userId,
                    arrayOf(
                        Migration1To2.INSTANCE,
                        Migration2To3.INSTANCE,
                        Migration3To4.INSTANCE,
                        Migration4To5.INSTANCE,
                        Migration5To6.INSTANCE,
                        Migration6To7.INSTANCE,
                        Migration7To8.INSTANCE
                    )
                )
                CacheDataBase.instance = db
                AsyncTaskExecutor.execute(CheckpointTask(db), null)
                // Listeners are told on the main thread, as of the close below (their DAOs).
                CGApp.getMainHandler().post(DbOpenNotifier(db))
            }
        }
        // Push and the downloader start here and are stopped in onAccountLogout.
        ServiceRegistry.getService("push", PlayerService::class.java).start()
        (UpgradeManager.downloader as ReporterImpl).start()
        if (!CGRtcConfig.instance.isSdkSupported()) {
            // Reads the cached config JSON from the "VideoSinkAdapter" prefs under key "val"; the
            // result is null when nothing was cached.
            val json = UpgradeManager.getContext().getSharedPreferences("VideoSinkAdapter", 0).getString("val", null)
            if (CGRtcConfig.instance.config == null) {
                // Malformed JSON is logged and leaves the config unset; parsing is skipped
                // entirely when a config is already loaded.
                try {
                    CGRtcConfig.instance.config = Gson().fromJson(json, CGRtcConfig.CGRtcConfigData::class.java)
                    CGRtcConfig.instance.updateConfig(false)
                } catch (e: JsonParseException) {
                    XLogFileUtil.logError("CGRtcConfig", e)
                }
            }
            // With no cached JSON, this requests fresh data from the network.
            if (TextUtils.isEmpty(json)) {
                CGRtcConfig.instance.fetchBlacklist()
            }
        }
    }

    fun onPrivacyAgreed() {
        XLogFileUtil.logInfo("AppCore", "onPrivacyAgree")
        // The flag is set before the main-process check, so every process marks agreement once and
        // returns early on any later call.
        if (privacyAgreed) {
            return
        }
        privacyAgreed = true
        if (!ProcessUtils.isMainProcessCached()) {
            return
        }
        // Crash monitoring is set up only when the login implementation is not UNI_SDK, and the
        // crashReportingEnabled check schedules UserAgreementTask at most once.
        if (ServiceRegistry.getService(LoginService::class.java).getLoginImpl() != LoginImpl.UNI_SDK) {
            val context = CGApp.getApplication()
            CrashMonitor.INSTANCE.init(context)
            if (ProcessUtils.isMainProcessCached() && !CrashMonitor.crashReportingEnabled) {
                CrashMonitor.crashReportingEnabled = true
                AsyncTaskExecutor.executeNamed(
                    "NTCrash-throughUserAgreement",
                    UserAgreementTask.INSTANCE,
                    null
                )
            }
        }
        ServiceRegistry.getService(FlerkenModule::class.java).init()
        NetworkMonitor.getInstance().startMonitoring(CGApp.getApplication())
        val userId = LoginSessionStore.getInstance().uid
        CrashMonitor.INSTANCE.setUid(userId)
        // A stored uid leads to AccountService.login(); without one, the client is reset to common
        // headers with no cookie before logout().
        if (!TextUtils.isEmpty(userId)) {
            ServiceRegistry.getService(AccountService::class.java).login()
        } else {
            SimpleHttp.instance.let {
                it.headers = LoginSessionStore.getInstance().commonHeaders
                it.cookie = null
            }
            ServiceRegistry.getService(AccountService::class.java).logout()
        }
    }

    /**
     * Delivered through the global bus registration made in init; the handler only logs the event.
     */
    @Subscribe("activity_lifecycle")
    fun on(event: LifecycleEvent) {
        XLogFileUtil.logInfo("AppCore", "event $event")
    }

    override fun onTablesChanged(database: AbstractDataBase, tables: Set<String>) {
    }

    override fun onDatabaseClosed(database: AbstractDataBase) {
        XLogFileUtil.logInfo("AppCore", "dataBase cache closed")
    }

    override fun onDatabaseOpened(database: AbstractDataBase) {
        XLogFileUtil.logInfo("AppCore", "dataBase cache open")
    }

    /**
     * Logs the active network's type, subtype and connection state; each field prints null when
     * there is no active network.
     */
    override fun onStart() {
        NetworkHelper.getActiveNetworkInfo2().let {
            XLogFileUtil.logInfo(
                "AppCore",
                "onNetworkConnected, type:${it?.typeName}, " +
                        "subType:${it?.subtypeName}, " +
                        " connected:${it?.isConnected}"
            )
        }
    }

    fun onNetworkLost() {}

    override fun onStop() {
        XLogFileUtil.logInfo("AppCore", "onNetworkDisconnected")
    }

    override fun onDestroy() {
        NetworkHelper.getActiveNetworkInfo2().let {
            XLogFileUtil.logInfo(
                "AppCore",
                "onNetworkChanged, type:${it?.typeName}, " +
                        "subType:${it?.subtypeName}, " +
                        " connected:${it?.isConnected}"
            )
        }
    }

    /**
     * Builds a new map on each call for crash reports; the user id is masked, and the time pattern
     * gives local time followed by a numeric zone offset.
     */
    override fun getInfo(): Map<String, Any> = HashMap<String, Any>().apply {
        this["REVISION"] = CGApp.getAppConfig().clientVersion
        this["LAUNCH_TIME"] = ViewUtils.toTimeStr(CGApp.startTimeMillis, "yyyy-MM-dd'T'HH:mm:ssZ")
        this["USER_ID"] = ViewUtils.maskUserId(LoginSessionStore.getInstance().uid)
        this["IS_LOGIN"] = LoginSessionStore.getInstance().isLoggedIn
    }

    /**
     * Held in memory only, so the once-per-process guard resets whenever the process restarts.
     */
    private var privacyAgreed: Boolean = false
}
