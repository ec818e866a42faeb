/*
 * Holds the account's current game-playing, queue and ticket state in three LiveData holders and
 * refreshes it from push messages in onPushMessage and from a REST status request sent on
 * registration, login and app foreground. The setters treat the three states as mutually
 * exclusive: a non-null value clears the other two, while null clears only its own holder. That is
 * why the setters can call each other without endless recursion. When one payload carries several
 * states, playing is applied first, then queue, then ticket, so a ticket beats a queue and a queue
 * beats a game. Logout empties all three.
 */
package e.a.a.a.c.gameconfig

import enhance.event.DefaultEventBus
import enhance.event.EventBuses
import enhance.event.Subscribe
import app.http.cache.RuntimeEnv
import e.a.a.a.plugin.PluginBase
import e.a.a.a.plugin.ServiceRegistry
import app.ui.contract.AccountLifecycle
import app.ui.contract.AccountService
import app.ui.contract.ObjectCallback
import app.ui.contract.PlayerService
import app.xlog.XLogFileUtil
import com.netease.android.cloud.push.data.DataGamesPlaying
import com.netease.android.cloud.push.data.DataQueueStatus
import com.netease.android.cloud.push.data.DataTicket
import com.netease.android.cloud.push.data.ResponseAuth
import com.netease.android.cloud.push.data.ResponseGamesPlayingStatus
import com.netease.android.cloud.push.data.ResponseGetStatus
import com.netease.android.cloud.push.data.ResponseQueueCanceled
import com.netease.android.cloud.push.data.ResponseQueueStatus
import com.netease.android.cloud.push.data.ResponseQueueSuccess
import com.netease.android.cloud.push.data.ResponseTicketDestroyed
import com.netease.android.zennorio.application.CGApp
import com.netease.android.cloudgame.lifecycle.LifecycleEvent
import com.netease.android.zennorio.network.SimpleHttp
import org.json.JSONObject
import androidx.lifecycle.MutableLiveData

class GamePlayingService : PluginBase.PluginService, ObjectCallback, AccountLifecycle {

    private val tag = "GamePlayingService"

    /**
     * Observable holders; setValue publishes a value and getValue reads the current one.
     */
    val playingData = MutableLiveData<DataGamesPlaying>()
    val queueData = MutableLiveData<DataQueueStatus>()
    val ticketData = MutableLiveData<DataTicket>()

    override fun onPushMessage(req: Any?, msg: String?) {
        XLogFileUtil.logInfo(tag, "push msg $msg")
        // A null payload is ignored, and unrecognised types fall through the when without changing
        // any state.
        val data = req ?: return
        when (data) {
            is ResponseQueueStatus -> {
                val queueStatus = data.dataQueueStatus
                setQueueStatus(queueStatus)
            }
            is ResponseQueueSuccess -> {
                val ticket = data as DataTicket
                // Clearing the queue here also drops its stored rank, so a later queue status is
                // not clamped against this finished one.
                setPlaying(null)
                setQueueStatus(null)
                ticketData.setValue(ticket)
            }
            is ResponseGamesPlayingStatus -> {
                setPlaying(data.firstPlaying)
            }
            is ResponseQueueCanceled -> {
                setQueueStatus(null)
            }
            is ResponseAuth -> {
                setPlaying(data.playing)
                setQueueStatus(data.queuing)
                val ticket = data.ticket
                setTicket(ticket)
            }
            is ResponseGetStatus -> {
                setPlaying(data.playing)
                setQueueStatus(data.queuing)
                val ticket = data.ticket
                setTicket(ticket)
            }
            is ResponseTicketDestroyed -> setTicket(null)
        }
    }

    override fun onAccountLogin(userId: String) {
        fetchStatus()
    }

    /**
     * Fetches the full status snapshot; a failure is only logged and leaves the current state as
     * it is.
     */
    fun fetchStatus() {
        val req = StatusRequest(url = RuntimeEnv.format("/api/v2/users/@me/status"))
        req.successListener = object : SimpleHttp.SuccessListener {
            override fun onSuccess(response: String) {
                try {
                    val json = JSONObject(response)

                    var gamesPlaying: DataGamesPlaying? = null
                    // Only the first element of games_playing is used; an absent or empty array
                    // leaves gamesPlaying null, which later clears the playing holder.
                    if (json.has("games_playing") && json.getJSONArray("games_playing").length() > 0) {
                        val playingJson = json.getJSONArray("games_playing")[0] as JSONObject
                        XLogFileUtil.logInfo(tag, "game playing $playingJson")
                        gamesPlaying = DataGamesPlaying().fromJson(playingJson)
                    }
                    var queueStatus: DataQueueStatus? = null
                    if (json.has("queue_status")) {
                        val queueJson = json.getJSONObject("queue_status")
                        XLogFileUtil.logInfo(tag, "queue status $queueJson")
                        queueStatus = DataQueueStatus().fromJson(queueJson)
                    }
                    var ticket: DataTicket? = null
                    if (json.has("ticket")) {
                        val ticketJson = json.getJSONObject("ticket")
                        XLogFileUtil.logInfo(tag, "data ticket $ticketJson")
                        ticket = DataTicket().fromJson(ticketJson)
                    }
                    XLogFileUtil.logInfo(tag, "gamesPlaying $gamesPlaying, queue $queueStatus, ticket $ticket")
                    // State is applied on the main handler because LiveData.setValue must run on
                    // the main thread. Absent keys become null and clear their holder. For
                    // example, a snapshot with both games_playing and queue_status ends with
                    // playing null and the queue set, because setQueueStatus with a non-null value
                    // clears playing.
                    CGApp.getMainHandler().post {
                        gamesPlaying?.let {
                            setQueueStatus(null)
                            setTicket(null)
                        }
                        playingData.setValue(gamesPlaying)

                        setQueueStatus(queueStatus)

                        ticket?.let {
                            setPlaying(null)
                            setQueueStatus(null)
                        }
                        ticketData.setValue(ticket)
                    }
                } catch (e: Exception) {
                    XLogFileUtil.logErrorStack(tag, e)
                }
            }
        }
        req.failureCallback = object : SimpleHttp.FailureCallback {
            override fun onFailure(code: Int, msg: String) {
                XLogFileUtil.logError(tag, "get game status, code $code, msg $msg")
            }
        }
        SimpleHttp.instance.execute(req)
    }

    @Subscribe("activity_lifecycle")
    fun on(event: LifecycleEvent) {
        XLogFileUtil.logInfo(tag, "event $event")
        // Only the foreground transition triggers a refresh, and only for a logged-in account.
        if (event.eventType == LifecycleEvent.EventType.APP_FOREGROUND) {
            val loginService = ServiceRegistry.getService(AccountService::class.java)
            if (loginService.isLoggedIn()) {
                fetchStatus()
            }
        }
    }

    class StatusRequest(url: String) : SimpleHttp.GetRequest<SimpleHttp.Response>(url)

    override fun onAccountLogout() {
        /**
         * Writes straight to the holders rather than through the setters, so no cross-clearing
         * runs.
         */
        playingData.setValue(null)
        queueData.setValue(null)
        ticketData.setValue(null)
    }

    override fun onAccountRefresh() {

    }

    override fun onRegistered() {
        // Subscribes to push messages and account callbacks, fetches at once if already logged in,
        // and defers the lifecycle-bus registration to the main handler.
        val playerService = ServiceRegistry.getService("push", PlayerService::class.java)
        playerService.addListener(this)

        val accountService = ServiceRegistry.getService(AccountService::class.java)
        accountService.addCallback(this, false)

        if (accountService.isLoggedIn()) {
            fetchStatus()
        }
        CGApp.getMainHandler().post {
            (EventBuses.lifecycleBus as DefaultEventBus).register(this)
        }
    }

    fun setTicket(ticket: DataTicket?) {
        // A non-null ticket clears playing and queue first; setPlaying(null) and
        // setQueueStatus(null) never call back here, so the recursion stops after one level.
        ticket?.let {
            setPlaying(null)
            setQueueStatus(null)
        }
        ticketData.setValue(ticket)
    }

    fun setPlaying(playing: DataGamesPlaying?) {
        playing?.let {
            setQueueStatus(null)
            setTicket(null)
        }
        playingData.setValue(playing)
    }

    fun setQueueStatus(status: DataQueueStatus?) {
        status?.let {
            setPlaying(null)
            setTicket(null)
        }

        val oldValue = queueData.getValue()
        // The clear calls above never touch the queue holder, so oldValue is still the previous
        // queue. With a stored rank of 5 and an incoming 8, the incoming object is changed in
        // place to 5, while an incoming 3 passes through unchanged.
        if (oldValue != null && status != null && status.rankNumber > oldValue.rankNumber) {
            // 排队数据保证只能降低，不能升高
            status.rankNumber = oldValue.rankNumber
        }
        queueData.setValue(status)
    }
}
