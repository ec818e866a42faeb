/*
 * Follows the networks that ConnectivityManager reports and turns them into two edges for
 * NetworkHelper: onStart when the first network is recorded and onStop when the last one is
 * removed. networkInfos, keyed by each Network's hashCode, is the state that both callbacks read
 * and change. currentNetworkId holds the id that triggered the latest onStart and is reset to 0 on
 * onStop. The init block also registers the object on the lifecycle bus so that it logs network
 * state when the app comes to the foreground.
 */
package app.http.cache

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkInfo
import app.xlog.XLogFileUtil
import com.netease.android.zennorio.application.CGApp
import com.netease.android.cloudgame.lifecycle.LifecycleEvent
import enhance.event.DefaultEventBus
import enhance.event.EventBuses
import enhance.event.Subscribe
import java.util.HashMap

class NetworkMonitor2: ConnectivityManager.NetworkCallback() {
    val logTag = "NetworkMonitorCallback"
    val networkInfos = HashMap<Int, NetworkInfo>()
    var currentNetworkId = 0

    init {
        val bus = EventBuses.lifecycleBus
        (bus as DefaultEventBus).register(this)
    }

    @Subscribe("NetworkMonitorAppForeground")
    fun on(event: LifecycleEvent) {
        if (event.eventType == LifecycleEvent.EventType.APP_FOREGROUND) {
            val networkInfo = NetworkHelper.getActiveNetworkInfo2()
            XLogFileUtil.logInfo(logTag, "change to foreground, current network ${networkInfo?.typeName}, connected ${networkInfo?.isConnected}")
        }
    }

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        try {
            val cm = CGApp.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            network?.let {
                var needNotify = false
                // Example: A becomes available while the map is empty, which gives onStart with
                // currentNetworkId A, and B then adds silently. Losing A leaves B, so there is no
                // onStop, while losing B empties the map and calls onStop.
                if (networkInfos.isEmpty()) {
                    needNotify = true
                }
                val networkInfo = cm.getNetworkInfo(it)
                XLogFileUtil.logInfo(logTag, "network [${it.hashCode()}] available, type:${networkInfo?.typeName}, subType:${networkInfo?.subtypeName}, "
                        + " connected:${networkInfo?.isConnected}")
                // If getNetworkInfo returns null, nothing is stored and no onStart fires; the next
                // onAvailable tries again.
                networkInfo?.let { info ->
                    networkInfos[it.hashCode()] = info
                }
                if (needNotify && networkInfos.isNotEmpty()) {
                    currentNetworkId = it.hashCode()
                    XLogFileUtil.logInfo(logTag, "Detect available network! network [${currentNetworkId}]")
                    NetworkHelper.onStart()
                }
            }
        } catch (e: Exception) {
            XLogFileUtil.logErrorStack(logTag, e)
        }
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        try {
            network?.let {
                val networkInfo = networkInfos.remove(it.hashCode())
                XLogFileUtil.logInfo(logTag, "network [${it.hashCode()}] lost, type:${networkInfo?.typeName}, subType:${networkInfo?.subtypeName}")
            }
            // This is checked even when the lost network was never stored, so onStop can repeat
            // while the map stays empty.
            if (networkInfos.isEmpty()) {
                XLogFileUtil.logInfo(logTag, "Detect no available network!")
                currentNetworkId = 0
                NetworkHelper.onStop()
            }
        } catch (e: Exception) {
            XLogFileUtil.logErrorStack(logTag, e)
        }
    }
}
