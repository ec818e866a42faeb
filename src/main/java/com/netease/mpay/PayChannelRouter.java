/*
 * Maps payment channel type strings to activity targets and reports whether a channel can be used.
 * getActivityType matches exact strings, and isDepositMode selects the deposit variants for
 * mobilecard and ecard. isChannelAvailable relies on ActivityUtil install checks for alipay,
 * huabei, bankcard and yunshanfu, and returns true for a fixed list of other channels.
 */
package com.netease.mpay;

import android.content.Context;
import android.text.TextUtils;

import com.netease.mpay.ActivityLauncher.ActivityTarget;

public class PayChannelRouter {

	public static ActivityTarget getActivityType(String type, boolean isDepositMode) {

		// type must not be null because equals is called on it; unknown types return null. For
		// example, "ecard" with isDepositMode true gives EcardDepositActivity and with false gives
		// EcardActivity.
		if (type.equals("mobilecard")) {
			return isDepositMode
					? ActivityTarget.McardDepositActivity : ActivityTarget.McardActivity;
		} else if (type.equals("epay")) {
			return ActivityTarget.EpayActivity;
		} else if (type.equals("ecard")) {
			return isDepositMode
					? ActivityTarget.EcardDepositActivity : ActivityTarget.EcardActivity;
		} else if (type.equals("alipay")) {
			return ActivityTarget.AlipayActivity;
		}else if (type.equals("yunshanfu")) {
			return ActivityTarget.YunShanFuPayActivity;
		} else if (type.equals("weixinpayqr") || type.equals("alipayqr")) {
			return ActivityTarget.PayChannelQrCodeActivity;
		} else if (type.equals("weixinpay")) {
			return ActivityTarget.WeixinPayActivity;
		} else if (type.equals("huabei")) {
			return ActivityTarget.HuaBeiActivity;
		} else if (type.equals("bankcard")) {
			return ActivityTarget.BankCardPayActivity;
		} else if (type.equals("tenpay")) {
			return ActivityTarget.TenpayActivity;
		}
		else {
			return null;
		}
	}

	public static boolean isChannelAvailable(Context context, String channel) {
		// TextUtils.equals tolerates null, so a null or unknown channel passes every check and
		// returns false.
		if (TextUtils.equals(channel, "alipay") ||
				TextUtils.equals(channel, "huabei")) {
			return ActivityUtil.isAlipayInstalled();
		}
		if (TextUtils.equals(channel, "bankcard")) {
			return ActivityUtil.isBankCardInstalled();
		}
		if (TextUtils.equals(channel, "yunshanfu")) {
			return ActivityUtil.isYunShanFuInstalled();
		}
		if (TextUtils.equals("epay", channel) ||
				TextUtils.equals("ecard", channel) ||
				TextUtils.equals("mobilecard", channel) ||
				TextUtils.equals("alipayqr", channel) ||
				TextUtils.equals("weixinpay", channel) ||
				TextUtils.equals("weixinpayqr", channel) ||
				TextUtils.equals("tenpay", channel))
			return true;

		return false;
	}

}
