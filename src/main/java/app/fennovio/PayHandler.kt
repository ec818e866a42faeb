/*
 * Runs a payment flow whose activity and result callback are set by startLogin and cleared by
 * onCancel. AliPayTask calls PayTask.payV2 off the main thread, then turns the SDK's resultStatus
 * into a numeric code. It sends that code as JSON through the MpaySdkBridge event sink and reports
 * success or failure through ReporterImpl. finishFlow wraps a caller's runnable so the stored
 * activity is finished afterwards, either directly or once flowCallback hands control back.
 */
package app.fennovio

import android.app.Activity
import android.os.AsyncTask
import app.cloud.bridge.MpaySdkBridge
import app.core2.UpgradeManager
import app.core.logging.api.NcgLogHolder
import app.log.Logger
import e.a.a.a.plugin.ServiceRegistry
import app.report.ReporterImpl
import app.ui.contract.AuthListener
import app.ui.contract.LoginService
import app.ui.contract.ResultCallback2
import com.alipay.sdk.app.PayTask
import com.netease.android.cloudgame.plugin.export.interfaces.ConfigKey
import org.json.JSONObject

/**
 * Function: Handle Pay Event.
 */
class PayHandler(@JvmField val sandbox: Boolean, @JvmField val config: PendingTask) : AuthListener {
    @JvmField var activity: Activity? = null
    @JvmField var flowCallback: ResultCallback2? = null
    @JvmField var payTask: AliPayTask? = null
    /**
     * Nullable flag; canShowPayUi compares it with true, so null counts the same as false.
     */
    @JvmField var paymentReady: Boolean? = false

    /**
     * The constructor's orderInfo is used only in the report text; the order actually paid is the
     * second execute() argument.
     */
    class AliPayTask(val orderInfo: String) :
        AsyncTask<Any?, Void?, Map<String?, String?>>() {

        override fun doInBackground(vararg params: Any?): Map<String?, String?> {
            var result: Map<String?, String?> = HashMap()
            // The params must be a PayTask followed by a String; otherwise the empty map comes
            // back, resultStatus is null and onPostExecute sends code 11.
            if (params.size >= 2 && params[0] is PayTask && params[1] is String) {
                val pay = params[0] as PayTask
                val orderInfo = params[1] as String
                result = pay.payV2(orderInfo, true)
            }
            return result
        }

        override fun onPostExecute(result: Map<String?, String?>) {
            super.onPostExecute(result)

            Logger.logDebug("PluginLogin", "handlePayAliPay$result")

            // The whole SDK result map is serialized once and forwarded unchanged in both the
            // event and the report.
            val raw = JSONObject(result).toString()
            val resultStatus = result["resultStatus"]
            // Mapping: "9000" sends 0, "8000" sends 10 and "6001" sends 12; "4000", any other
            // value and null all send 11.
            if ("9000" == resultStatus) {
                sendResult(0, "", raw)
            } else if ("8000" == resultStatus) {
                sendResult(10, "", raw)
            } else if ("6001" == resultStatus) {
                sendResult(12, "", raw)
            } else if ("4000" == resultStatus) {
                sendResult(11, "", raw)
            } else {
                sendResult(11, "", raw)
            }
            // Only "9000" is reported as success, so an "8000" result sends code 10 but is logged
            // under alipay_fail_native.
            if ("9000" == resultStatus) {
                (UpgradeManager.downloader as ReporterImpl)
                    .reportV2Texts(
                        "alipay_success_native",
                        "text",
                        orderInfo,
                        "raw",
                        raw
                    )
            } else {
                (UpgradeManager.downloader as ReporterImpl)
                    .reportV2Texts("alipay_fail_native", "text", orderInfo, "raw", raw)
            }
        }

        /**
         * The cast throws ClassCastException if NcgLogHolder.logger holds anything other than an
         * MpaySdkBridge.
         */
        fun sendResult(code: Int, desc: String?, raw: String?) {
            val dummy: MutableMap<String?, Any?>? = HashMap()
            dummy?.set("", "")
            dummy?.set("code", code)
            dummy?.set("desc", desc)
            dummy?.set("raw", raw)
            val data = JSONObject(dummy)
            (NcgLogHolder.logger as MpaySdkBridge).eventSink
                .send(data)
        }

    }

    fun canShowPayUi(): Boolean {
        return paymentReady == true && activity != null
    }

    /**
     * This only stores the references; nothing is shown until a caller checks canShowPayUi.
     */
    override fun startLogin(activity: Activity?, flowCallback: ResultCallback2?) {
        this.activity = activity
        this.flowCallback = flowCallback
    }

    override fun onCancel() {
        activity = null
        flowCallback = null
    }

    /**
     * The string goes straight to transport.sendNow, unlike sendResult and dismiss, which wrap
     * their payload in a JSONObject for eventSink.send.
     */
    override fun showToast(data: String) {
        (NcgLogHolder.logger as MpaySdkBridge).eventSink
            .transport.sendNow(data)
    }

    override fun showMessage(data: String) {
    }

    override fun dismiss() {
        // Reads the APP_CHANNEL config from the registered LoginService and pushes it to the
        // bridge as a JSON event.
        val channel = ServiceRegistry.getService(LoginService::class.java)
            .getConfig(ConfigKey.APP_CHANNEL)

        val param: MutableMap<String?, Any?> = HashMap(4)
        param[""] = "setPropStr"
        param[""] = "APP_CHANNEL"
        param[""] = channel
        val data = JSONObject(param)
        val bridge = NcgLogHolder.logger as MpaySdkBridge
        bridge.eventSink.send(data)
    }

    fun finishFlow(success: Boolean, r: Runnable) {
        val runnable: Runnable = object : Runnable {
            override fun run() {
                r.run()
                // Reads the field when the runnable runs, not when it is created, so a later
                // onCancel leaves nothing to finish.
                val activity = activity
                if (activity != null && !activity.isFinishing) {
                    this@PayHandler.activity?.finish()
                }
            }
        }
        val flowCallback = flowCallback
        // With a callback present, the callback decides whether and when the runnable runs;
        // without one, the work and the finish happen at once.
        if (flowCallback != null) {
            flowCallback.onResult(success, runnable)
        } else {
            runnable.run()
        }
    }

    /**
     * Sends the same code/desc/raw payload as AliPayTask.sendResult, for callers holding the
     * handler rather than the task.
     */
    fun sendResult(code: Int, desc: String?, raw: String?) {
        val dummy: MutableMap<String?, Any?>? = HashMap()
        dummy?.set("", "")
        dummy?.set("code", code)
        dummy?.set("desc", desc)
        dummy?.set("raw", raw)
        val bridge = NcgLogHolder.logger as MpaySdkBridge
        bridge.eventSink.send(JSONObject(dummy))
    }
}
