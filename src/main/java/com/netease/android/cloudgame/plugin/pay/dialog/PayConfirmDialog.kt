/*
 * Shows a confirmation dialog for one recharge item. It displays the price, offers two payment
 * types in a horizontal list and creates an order when the user pays. The create-order request
 * hands its result to OrderResultCallback together with this dialog and the chosen type. The
 * companion queryOrder then shows a loading dialog, kept in loadingDialog, and requests the
 * order's status. Dismissing this dialog also dismisses that loading dialog. Analytics events are
 * reported when the dialog opens and when the user confirms payment.
 */
package com.netease.android.cloudgame.plugin.pay.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.netease.android.zennorio.commonui.dialog.BaseDialog
import app.core2.UpgradeManager
import app.report.ReporterImpl
import com.netease.android.zennorio.enhance.analysis.ReportLevel
import app.http.cache.RuntimeEnv
import com.netease.android.zennorio.network.SimpleHttp
import com.netease.android.cloudgame.plugin.export.data.RechargeInfo
import app.game.info.OrderResult
import com.netease.android.cloudgame.plugin.pay.R
import app.recharge.adapter.PayTypeAdapter
import pay.confirm.CreateOrderErrorListener
import pay.confirm.CreateOrderRequest
import pay.confirm.OrderQueryErrorListener
import pay.confirm.OrderQuerySuccessListener
import pay.confirm.OrderResultCallback
import pay.confirm.QueryOrderRequest
import app.pay.channel.PayParams
import app.pay.databinding.BottomAgreementBinding
import app.pay.databinding.PayConfirmDialogBinding
import app.ui.decor.SpaceItemDecoration
import app.ui.dialog.CustomDialog
import app.utils.Callback2
import app.webrtc.camera.ViewUtils
import androidx.recyclerview.widget.SimpleItemAnimator
import common.util.ToastUtils

class PayConfirmDialog(
    activity: Activity,
    private val rechargeInfo: RechargeInfo,
    private val from: String?,
    @JvmField val callback: Callback2?,
    fallback: Callback2?
) : CustomDialog(activity, R.style.PayConfirmDialogTheme) {

    /**
     * Set in onCreate, so reading binding or adapter before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: PayConfirmDialogBinding
    private lateinit var adapter: PayTypeAdapter
    /**
     * Built lazily by queryOrder and reused on later queries. It stays null until the first query.
     */
    @JvmField var loadingDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = PayConfirmDialogBinding.inflate(layoutInflater)
        contentView = binding.root
        background = ViewUtils.getDrawableRes(R.color.enhance_global_transparent)
        super.onCreate(savedInstanceState)
        // Adds the host activity window's flags to the dialog window, on top of the flags it
        // already has.
        window?.addFlags(activity.window.attributes.flags)
        // Outside taps don't close the dialog, so it closes only through the back button or a
        // dismiss call.
        setCanceledOnTouchOutside(false)

        // Only the top padding is replaced, with 16dp. Left, right and bottom keep their layout
        // values.
        binding.contentContainer.setPadding(binding.contentContainer.paddingLeft, ToastUtils.dpToPx(16), binding.contentContainer.paddingRight, binding.contentContainer.paddingBottom)
        binding.payTypeRv.apply {
            this.addItemDecoration(SpaceItemDecoration().also {
                val space = ToastUtils.dpToPx(24)
                it.spacing = it.Spacing(space, space, 0, 0)
            })
            (this.itemAnimator as? SimpleItemAnimator)?.apply {
                supportsChangeAnimations = false
            }
            layoutManager = LinearLayoutManager(this@PayConfirmDialog.context, LinearLayoutManager.HORIZONTAL, false)
        }
        adapter = PayTypeAdapter(context).also {
            // Preselects index 0, the first of the two payment types, so paying works without a
            // tap.
            it.selectedPosition = 0
            it.replaceData(listOf(PayParams.PayType.INSTANCE, PayParams.AlipayChannel.INSTANCE))
        }
        binding.payTypeRv.apply {
            adapter = this@PayConfirmDialog.adapter
        }

        // Looked up by id and used through ?.apply, so a layout without these views just skips
        // setting their text.
        val priceTV = binding.root.findViewById<TextView>(R.id.price_tv)
        val titleTV = binding.root.findViewById<TextView>(R.id.title_tv)
        priceTV?.apply {
            setText(ViewUtils.formatStringRes(R.string.pay_symbol_param, rechargeInfo.getPriceText()))
        }
        titleTV?.apply {
            setText(ViewUtils.formatStringRes(R.string.pay_confirm_with_param, rechargeInfo.getPriceText()))
        }

        // A null price text becomes an empty string here. The price and title lines pass it to
        // formatStringRes as it is.
        binding.payBtn.setText(
            ViewUtils.formatStringRes(
                R.string.pay_btn_text_param,
                rechargeInfo.getPriceText() ?: "",
                ViewUtils.getStringRes(R.string.pay_right_now)
            )
        )

        ViewUtils.setOnClickFastHandler(binding.backBtn) {
            this@PayConfirmDialog.dismiss()
        }

        ViewUtils.setOnClickFastHandler(binding.payBtn) {
            // getOrNull returns null when selectedPosition is outside dataList. A toast is then
            // shown and no order is created.
            val selectedType = adapter.dataList.getOrNull(adapter.selectedPosition)
            if (selectedType == null)
            {
                ToastUtils.showToast(R.string.pay_select_pay_type_tips)
                return@setOnClickFastHandler
            }

            (UpgradeManager.getDownloader() as ReporterImpl).reportV2(
                ReportLevel.NORMAL,
                if (rechargeInfo.type == 0) "mini_vip_time_paymennt_confirm" else "mini_vip_member_paymennt_confirm",
                hashMapOf(
                    "recharge_id" to (rechargeInfo.rechargeId?: ""),
                    "pay_type" to (selectedType.channelKey?: "")
                )
            )

            // Carries the entry point into the order's extra. It may be null.
            val extra:HashMap<String,Any?> = hashMapOf()
            extra["from"] = this@PayConfirmDialog.from

            // The request runs asynchronously. Success goes to OrderResultCallback with this
            // dialog and the selected type; failure goes to the shared
            // CreateOrderErrorListener.instance.
            SimpleHttp.instance.execute(CreateOrderRequest(RuntimeEnv.format("/api/v2/orders")).also {
                it.params["recharge_id"] = rechargeInfo.rechargeId
                it.params["pay_method"] = selectedType.channelName
                it.params["extra"] = extra
                it.resultCallback=OrderResultCallback(this@PayConfirmDialog,selectedType)
                it.failureCallback = CreateOrderErrorListener.instance
            })
        }

        // Both agreement links open LandscapeWebViewActivity through ARouter with a URL extra. The
        // first URL comes from a string resource; the second is fixed.
        BottomAgreementBinding.bind(binding.root).apply {
            ViewUtils.setOnClickFastHandler(this.vipAgreementTv) {
                ARouter.getInstance()
                    .build("/link/LandscapeWebViewActivity")
                    .withString("URL", ViewUtils.getStringRes(R.string.config_cloud_agreement))
                    .navigation(context)
            }
            ViewUtils.setOnClickFastHandler(this.refundAgreementTv) {
                ARouter.getInstance()
                    .build("/link/LandscapeWebViewActivity").withString("URL", "https://webapp.example/license/refund_policy")
                    .navigation(context)
            }
        }
        (UpgradeManager.getDownloader() as ReporterImpl).reportV2(
            ReportLevel.NORMAL,
            if (rechargeInfo.type == 0) "mini_vip_time_paymennt" else "mini_vip_member_paymennt",
            hashMapOf("recharge_id" to (rechargeInfo.rechargeId?: "")))
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Prevents a loading dialog started by queryOrder from outliving the dialog that owns it.
        loadingDialog?.apply {
            dismiss()
        }
    }

    companion object {
        /**
         * 显示加载框并查询订单结果
         */
        @JvmStatic
        fun queryOrder(dialog: PayConfirmDialog, order: OrderResult) {
            // The loading dialog is built once per PayConfirmDialog. Repeated queries reuse it and
            // only call show.
            if (dialog.loadingDialog == null) {
                val message = ViewUtils.getStringRes(R.string.pay_load_result_tips)
                // It is attached to the same activity as the confirm dialog.
                val loading = CustomDialog(dialog.activity, com.netease.android.cloudgame.commonui.R.style.AppTheme_DialogTheme)
                loading.layoutRes = com.netease.android.cloudgame.commonui.R.layout.common_dialog_loading_layout
                loading.contentView = null
                loading.contentParams = null
                loading.cornerRadius = ToastUtils.dpToPx(4)
                loading.windowMode = BaseDialog.WindowMode.WRAP
                loading.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                loading.background = null
                // create() is called before show so the layout exists and findViewById can reach
                // the state_message view.
                loading.create()
                // When the message resource is empty, the layout's own text is left unchanged.
                if (!TextUtils.isEmpty(message)) {
                    loading.findViewById<TextView>(com.netease.android.cloudgame.commonui.R.id.state_message)?.text = message
                }
                dialog.loadingDialog = loading
                loading.setCanceledOnTouchOutside(false)
            }
            // Called on every query, including when the dialog was built by an earlier call.
            dialog.loadingDialog?.show()

            // The order id fills the %s, so id "abc" gives the path "/api/v2/orders/abc" before
            // RuntimeEnv.format is applied. The error listener also receives the order.
            SimpleHttp.instance.execute(QueryOrderRequest(order, RuntimeEnv.format("/api/v2/orders/%s", order.orderId)).also {
                it.resultCallback=OrderQuerySuccessListener(dialog)
                it.failureCallback= OrderQueryErrorListener(dialog,order)
            })
        }
    }
}
