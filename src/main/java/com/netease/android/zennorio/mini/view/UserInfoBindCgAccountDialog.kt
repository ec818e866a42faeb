/*
 * Binds an account by phone number and verification code. The confirm button checks the phone
 * field and asks AccountService for a code. A CountDownHelper on that same button drives a
 * listener that locks the button and the phone field during a countdown and unlocks them when it
 * ends. The title view submits a BindAccountRequest with the phone and the code from the name
 * field. onCreate sets the binding and the helper, so phoneNumber and every handler depend on it
 * having run.
 */
package com.netease.android.zennorio.mini.view

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import app.http.cache.RuntimeEnv
import app.xlog.XLogFileUtil
import app.mini.account.BindAccountRequest
import app.mini.account.BindAccountSuccessListener
import app.mini.account.BindErrorListener
import app.mini.account.VerifyCodeListener
import app.mini.upgrade.layout.EditDialogBinding
import e.a.a.a.plugin.ServiceRegistry
import app.ui.contract.AccountService
import app.client.core.lib.ui.view.formatResString
import app.client.core.lib.ui.view.getResString
import app.client.core.lib.ui.view.setClickListener
import app.utils.PhoneNumberChecker
import app.ui.widget.CountDownHelper
import com.netease.android.zennorio.commonui.dialog.BaseDialog
import com.netease.android.zennorio.mini.R
import com.netease.android.zennorio.network.SimpleHttp
import common.util.ToastUtils

class UserInfoBindCgAccountDialog(private val activity: Activity) : BaseDialog(activity, R.style.AppTheme_DialogTheme) {

    lateinit var binding: EditDialogBinding
    lateinit var countDownHelper: CountDownHelper

    /**
     * The phone field is read again on each access, so the value follows the current input.
     */
    private val phoneNumber: String
        get() = binding.content.text.toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val v = LayoutInflater.from(activity).inflate(R.layout.mini_dialog_bind_cg_account, null, false)
        setContentView(EditDialogBinding.bind(v).also { binding = it }.rootView)

        countDownHelper = CountDownHelper(binding.confirm)
        countDownHelper.listener = object : CountDownHelper.CountDownListener {
            // Each tick disables the button and makes the phone field unfocusable, so the number
            // cannot change and no new code can be requested until onFinish; the button text shows
            // the seconds left.
            override fun onTick(sec: Int) {
                XLogFileUtil.logDebug("UserInfoBindCgAccountDialog", "count down $sec")
                binding.confirm.isEnabled = false
                binding.content.let {
                    it.isFocusable = false
                    it.isFocusableInTouchMode = false
                }
                binding.confirm.text = formatResString(R.string.mini_user_info_verify_code_is_sent, sec)
            }

            // Restores the button, the field's focusability and focus, and the request-code text.
            override fun onFinish() {
                binding.confirm.isEnabled = true
                binding.content.let {
                    it.isFocusable = true
                    it.isFocusableInTouchMode = true
                    it.requestFocus()
                }
                binding.confirm.text = getResString(R.string.mini_user_info_get_verify_code)
            }
        }

        binding.content.requestFocus()

        binding.confirm.setClickListener {
            // 手机号
            val phone = phoneNumber
            // An invalid number only shows a toast and requests no code.
            if (PhoneNumberChecker.isValid(phone)) {
                // 发送验证
                ServiceRegistry.getService(AccountService::class.java)
                    .getVerifyCode(phone, null, VerifyCodeListener<String>(this))
            } else {
                ToastUtils.showToast(R.string.mini_invalid_phone_number)
            }
        }

        binding.title.setClickListener {
            val phone = phoneNumber
            val verifyCode = binding.name.text.toString()
            // Needs both a valid phone and a non-blank code; a whitespace-only code fails, and an
            // invalid phone also gets the invalid-code toast.
            if (PhoneNumberChecker.isValid(phone) && verifyCode.isNotBlank()) {
                val url = RuntimeEnv.format("/api/v2/micro_user_account/bind")
                SimpleHttp.instance.execute(BindAccountRequest(url).also {
                    it.params["phone"] = phone
                    it.params["captcha"] = verifyCode
                    // Success goes to a listener that is given this dialog and the phone; every
                    // failure goes to the shared BindErrorListener instance.
                    it.resultCallback = BindAccountSuccessListener<Any>(this, phone)
                    it.failureCallback = BindErrorListener.INSTANCE
                })
            } else {
                ToastUtils.showToast(R.string.mini_invalid_verify_code)
            }
        }

        binding.close.setClickListener {
            dismiss()
        }

        // Taps outside the dialog do not close it; the close button dismisses it.
        setCanceledOnTouchOutside(false)
    }

    // Replaces the middle four digits of the phone number with the mask.
    fun maskPhoneNumber(original: String, mask: String = "****"): String {
        return buildString {
            append(original, 0, 3)
            append(mask)
            append(original, 7, original.length)
        }
    }
}
