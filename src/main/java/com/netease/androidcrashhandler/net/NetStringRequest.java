/*
 * Builds a string request whose parameter map is filled at construction from the kit's current
 * parameters, device info and init settings. It then sends the request through NetProxy and hands
 * the reply text to the registered callback. The constructor is the only place the map is filled,
 * and onInterruptHandle writes nothing to the stream, so the request carries only those
 * parameters. onResponseHandle turns the response body into one string and reports it with the
 * status code, or reports -2 and "EXCEPTION_ERROR" when there is no response.
 */
package com.netease.androidcrashhandler.net;

import com.netease.androidcrashhandler.NTCrashHunterKit;
import com.netease.androidcrashhandler.entity.di.DiProxy;
import com.netease.androidcrashhandler.entity.param.ParamsInfo;
import com.netease.androidcrashhandler.init.InitProxy;
import com.netease.androidcrashhandler.util.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 字符流请求
 */
public class NetStringRequest extends NetRequest {

	public static final String TAG = "NetStringRequest";

	public final static String CHARSET = "utf-8"; //设置编码

	public String PREFIX = "--", LINE_END = "\r\n", CONTENT_TYPE = "multipart/form-data";  //内容类型

	public NetStringRequest(){
		ParamsInfo paramsInfo = NTCrashHunterKit.sharedKit().getmCurrentParamsInfo();

		// When there is no current ParamsInfo, nothing is added to the map, not even client_v or
		// branch.
		if(paramsInfo != null){
			JSONObject mParamsJSON = paramsInfo.getmParamsJson();
			if(mParamsJSON != null && mParamsJSON.length() > 0){
				Iterator<String> it = mParamsJSON.keys();

				while(it.hasNext()){
					String key = it.next();
					String value = mParamsJSON.optString(key);

					// Only these six keys are copied from the kit parameters; every other key in
					// the JSON is skipped.
					if(key.equals("project") || key.equals("appkey")
							|| key.equals("os_type") || key.equals("client_v")
							|| key.equals("transid") || key.equals("channel")){
						getmParams().put(key, value);
					}
				}
			}

			// Runs after the copy loop, so it replaces any client_v copied above; e.g. engine
			// version 1.2 and resource version 34 give "1.2(34)".
			getmParams().put("client_v", InitProxy.getInstance().getEngineVersion() + "(" + InitProxy.getInstance().getResVersion() + ")");

			// Each device key is copied only when present, and a channel found here overwrites the
			// channel copied from the kit parameters. An exception is logged and the constructor
			// goes on, so branch is still added.
			try {
				JSONObject diInfoJSON = DiProxy.getInstance().getDiInfoJson();

				if(diInfoJSON!=null){
					//机型
					String device_mode_key = "model";
					if(diInfoJSON.has(device_mode_key)){
						getmParams().put(device_mode_key, diInfoJSON.optString(device_mode_key));
					}

					//cpu
					String cpu_key = "cpu";
					if(diInfoJSON.has(cpu_key)){
						getmParams().put(cpu_key, diInfoJSON.optString(cpu_key));
					}

					//gpu
					String gpu_key = "gpu";
					if(diInfoJSON.has(gpu_key)){
						getmParams().put(gpu_key, diInfoJSON.optString(gpu_key));
					}

					//app版本号
					String bundle_version_key = "bundle_version";
					if(diInfoJSON.has(bundle_version_key)){
						getmParams().put(bundle_version_key, diInfoJSON.optString(bundle_version_key));
					}

					//version_code
					String version_code_key = "version_code";
					if(diInfoJSON.has(version_code_key)){
						getmParams().put(version_code_key, diInfoJSON.optString(version_code_key));
					}

					//channel
					String channel_key = "channel";
					if(diInfoJSON.has(channel_key)){
						getmParams().put(channel_key, diInfoJSON.optString(channel_key));
					}

					//crashhunter_version
					String ch_version_key = "crashhunter_version";
					if(diInfoJSON.has(ch_version_key)){
						getmParams().put(ch_version_key, diInfoJSON.optString(ch_version_key));
					}

					//system_version
					String system_version_key = "system_version";
					if(diInfoJSON.has(system_version_key)){
						getmParams().put(system_version_key, diInfoJSON.optString(system_version_key));
					}

					//base_version
					String base_version_key = "base_version";
					if(diInfoJSON.has(base_version_key)){
						getmParams().put(base_version_key, diInfoJSON.optString(base_version_key));
					}

				}
			} catch (Exception e) {
				LogUtils.i("trace", TAG + " [NetStringRequest] [mCurrentParamsInfo] Exception =" + e.toString());

				String str = e.toString();
			}

			//branch
			getmParams().put("branch", InitProxy.getInstance().getmBranch());

		}

		LogUtils.i("trace", TAG + " [NetStringRequest] [mCurrentParamsInfo] mParamsMap = " + getmParams().toString());
	}

	@Override
	public Integer call() {
		LogUtils.i("trace", TAG + " [call]");
		NetProxy.getInstance().sendRequest(this);
		// Returns 1 whatever the send outcome; the real result arrives later through
		// onResponseHandle.
		return 1;
	}

	@Override
	public void onInterruptHandle(String requestUrl, Object object) {
		LogUtils.i("trace", TAG + " [onInterruptHandle]");

	}

	@Override
	public void onResponseHandle(NetResponse netResponse) {
		LogUtils.i("trace", TAG + " [onResponseHandle]");
		NetCallbackImpl netCallback = getmNetCallbackImpl();
		
		// These defaults reach the callback only when the response is null; a non-null response
		// replaces them with its status code and an empty string.
		int code = -2;
		String resultStr = "EXCEPTION_ERROR";
		if(netResponse != null){
			code = netResponse.getmStatusCode();
			resultStr = "";
			
			LogUtils.i("trace", TAG + " [onResponseHandle] code="+code);
			
			InputStream inputStream = netResponse.getmInputStream();
			if(inputStream != null){
				try {
					InputStreamReader isr = new InputStreamReader(inputStream, CHARSET);
					BufferedReader br = new BufferedReader(isr);
					
					String readLine = null;
					
					StringBuilder sbResult = new StringBuilder();
					// readLine drops line terminators, so a multi-line body is joined with no
					// separators between lines.
					while((readLine = br.readLine()) != null){
						sbResult.append(readLine);
					}
					
					resultStr = sbResult.toString();
					
					LogUtils.i("trace", TAG + " [onResponseHandle] 请求结果="+resultStr);
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else{
				LogUtils.i("trace", TAG + " [onResponseHandle] param error");
			}
			
			if(netCallback != null){
				netCallback.onNetCallback(code, resultStr);
			}
		}else{
			if(netCallback != null){
				netCallback.onNetCallback(code, resultStr);
			}
		}
		
	}

}
