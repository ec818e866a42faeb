/*
 * Runs a WeChat payment from a JSON order and turns WeChat's reply into a NEPAggregatePayResult
 * for the callback given to startPay. startPay checks that WeChat is installed and new enough,
 * fills a PayReq from the order fields and sends it. The reply arrives later, when
 * handlePayResponse passes an Intent to the IWXAPI, which calls onResp on this object. startPay
 * must therefore run first, because it sets api and callback.
 */
package com.netease.nepaggregate.sdk.wxpay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.netease.nepaggregate.sdk.open.NEPAggregatePayCallback;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult.Channel;
import com.netease.nepaggregate.sdk.open.NEPAggregatePayResult.PayCode;
import com.netease.nepaggregate.sdk.pay.PayPolicy;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class WePayPolicy implements PayPolicy, IWXAPIEventHandler, PayResponseHandler{

	public static final String TAG="wxpay";

	public IWXAPI api;

	public Activity activity;

	public NEPAggregatePayCallback callback;

	@Override
	public void startPay(Activity activity, String orderInfo, NEPAggregatePayCallback callback) {

		try{
			this.activity = activity;
			this.callback = callback;
			// Parsed before WeChat is touched. Malformed JSON, or any getString below that hits a
			// missing key, throws JSONException and yields ERROR_JSON.
			JSONObject resultJson=new JSONObject(orderInfo);

			api = WXAPIFactory.createWXAPI(activity, null);
			if(!api.isWXAppInstalled()){
				if(callback!=null)
					callback.onResult(NEPAggregatePayResult.makeResult(PayCode.ERROR_WX_NOT_INSTALL,Channel.CHANNEL_WX));
				return;
			}
			// minimum WeChat API level that supports payment
			if(api.getWXAppSupportAPI()>=0x22000001) {
				PayReq request = new PayReq();
				request.appId = resultJson.getString("appid");
				request.partnerId = resultJson.getString("partnerid");
				request.prepayId = resultJson.getString("prepayid");
				request.nonceStr = resultJson.getString("noncestr");
				request.timeStamp = resultJson.getString("timestamp");
				request.packageValue = resultJson.getString("package");
				request.sign = resultJson.getString("sign");
				// Rejects the request with ERROR_PARAMETER when the SDK's own argument check
				// fails, before anything is sent.
				if (!request.checkArgs()) {
					callback.onResult(NEPAggregatePayResult.makeResult(PayCode.ERROR_PARAMETER,Channel.CHANNEL_WX));
					return;
				}
				// Registration uses the appid taken from the order itself, so it must come after
				// the request fields are filled.
				api.registerApp(request.appId);
				api.sendReq(request);
			}
			else {
				if(callback!=null)
					callback.onResult(NEPAggregatePayResult.makeResult(PayCode.ERROR_WX_NOT_SUPPORT_PAY,Channel.CHANNEL_WX));
				return;
			}
		}catch (JSONException e){
			if(callback!=null)
				callback.onResult(NEPAggregatePayResult.makeResult(PayCode.ERROR_JSON,Channel.CHANNEL_WX));
		}
	}

	@Override
	public void handlePayResponse(Intent data) {
		// Delivers the parsed reply to onResp on this instance.
		api.handleIntent(data,this);
	}

	@Override
	public void onReq(BaseReq request) {

	}

	@Override
	public void onResp(BaseResp baseResp) {
		if(callback==null)
			return;
		if (baseResp==null) {
			// Code 104 marks a missing response object.
			callback.onResult(NEPAggregatePayResult.makeResult(PayCode.ERROR_FAIL,Channel.CHANNEL_WX,104,"wx BaseResp is null"));
			return;
		}
		// Replies of any other type produce no result.
		if(baseResp.getType()== ConstantsAPI.COMMAND_PAY_BY_WX) {
			// errCode 0 means success and -2 means the user cancelled. Any other code is logged
			// and reported as ERROR_FAIL; for example, errCode -1 with an empty errStr gives
			// ERROR_FAIL, -1, "错误".
			if (baseResp.errCode == 0)
				callback.onResult(NEPAggregatePayResult.makeResult(PayCode.SUCCESS,Channel.CHANNEL_WX));
			else {
				String errorStr="";
				if (baseResp.errCode == -2) {
					errorStr = TextUtils.isEmpty(baseResp.errStr)?"用户取消":baseResp.errStr;
					callback.onResult(NEPAggregatePayResult.makeResult(PayCode.FAIL_CANCEL,Channel.CHANNEL_WX,baseResp.errCode,errorStr));
				}else {
					Log.w(TAG,"resp.errCode:"+baseResp.errCode+",str:"+baseResp.errStr);
					errorStr = TextUtils.isEmpty(baseResp.errStr)?"错误":baseResp.errStr;
					callback.onResult(NEPAggregatePayResult.makeResult(PayCode.ERROR_FAIL,Channel.CHANNEL_WX,baseResp.errCode,errorStr));
				}
			}
		}
	}
}
