/*
 * Keeps one process-wide set of StateListener objects and relays start, stop and destroy events to
 * them. It implements StateListener itself, so NetworkMonitor2 can call it when the first network
 * appears or the last one is lost. init must run before any events arrive, since it registers the
 * network callback and the connectivity receiver with the application context. The query helpers
 * ask ConnectivityManager for the active network on each call and keep no state of their own.
 */
package app.http.cache

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.NetworkRequest
import app.xlog.XLogFileUtil
import com.netease.android.zennorio.application.CGApp
import java.util.HashSet

object NetworkHelper: StateListener {

    val networkMonitorCallback = NetworkMonitor2()
    val listeners = HashSet<StateListener>()

    val appLifecycleObserver = NetworkMonitorReceiver()

    /**
     * Listeners are called while the lock on listeners is held, so a listener must not add or
     * remove listeners from inside the callback on the same thread, because the set is being
     * iterated.
     */
    override fun onStart() {
        XLogFileUtil.logInfo("NetworkHelper", "onNetworkConnected")
        synchronized(listeners) {
            listeners.forEach {
                it.onStart()
            }
        }
    }

    override fun onStop() {
        XLogFileUtil.logInfo("NetworkHelper", "onNetworkDisconnected")
        synchronized(listeners) {
            listeners.forEach {
                it.onStop()
            }
        }
    }

    override fun onDestroy() {
        XLogFileUtil.logInfo("NetworkHelper", "onNetworkChanged")
        synchronized(listeners) {
            listeners.forEach {
                it.onDestroy()
            }
        }
    }

    /**
     * Starts watching the network: the callback follows networks coming and going, the receiver
     * the connectivity broadcast.
     */
    fun init() {
        val cm = CGApp.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        cm.registerNetworkCallback(NetworkRequest.Builder().build(), networkMonitorCallback)
        CGApp.getApplication().registerReceiver(appLifecycleObserver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    fun addListener(listener: StateListener) {
        synchronized(listeners) {
            // The set ignores a listener that is already present, so each listener is notified
            // once per event.
            listeners.add(listener)
        }
    }

    fun removeListener(listener: StateListener) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }

    fun isNetworkConnected(): Boolean {
        val dm = CGApp.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // When there is no active network, activeNetworkInfo is null and the result is false.
        return dm.activeNetworkInfo?.isConnected ?: false
    }

    fun isWifiConnected(): Boolean {
        val networkInfo = getActiveNetworkInfo2()
        return networkInfo?.isConnected ?: false && networkInfo?.type == ConnectivityManager.TYPE_WIFI
    }

    fun isMobileConnected(): Boolean {
        val networkInfo = getActiveNetworkInfo2()
        return networkInfo?.isConnected ?: false && networkInfo?.type == ConnectivityManager.TYPE_MOBILE
    }

    fun getActiveNetworkInfo2(): NetworkInfo? {
        val dm = CGApp.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return dm.activeNetworkInfo
    }
}
