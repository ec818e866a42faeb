/*
 * Builds the anti-addiction request for one LoginSession and reads its answer. The session's nine
 * fields come out either as string pairs (getParams) or as a JSON object (toJsonParams).
 * AntiAddictionTask.fetchResponse sends that JSON text as the body, and buildSignature signs it
 * into the X-Client-Sign header. parseEnterResponse fills an AasEnterResponse from the answer and
 * turns the "rm" field into a small result code through parseResultCode.
 */
package com.netease.mpay.anti_addiction.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.netease.mpay.Logger;
import com.netease.mpay.anti_addiction.AntiAddiction;
import com.netease.mpay.anti_addiction.LoginSession;
import com.netease.mpay.widget.ByteEncoder;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AntiAddictionRequest extends BaseRequest {
    public LoginSession listener;

    public AntiAddictionRequest(String baseUrl, String apiKey, int method, String path, LoginSession listener) {
        super(baseUrl, apiKey, method, path);
        this.listener = listener;
    }

    /**
     * Maps "rm" by its first two characters. "0..." gives 0. "1" then 0 gives 0, then 1–3 or 9
     * gives 1, then 4 gives 2, then anything else gives 3. "20..." gives 4. Null, empty and all
     * other strings give 3. For example "13" yields 1 and "14" yields 2.
     */
    public int parseResultCode(String s){
        if(!TextUtils.isEmpty(s)){
            if("0".equals(s.substring(0,1))){
                return 0;
            }else if("1".equals(s.substring(0,1))){
                int subCode = -1;
                try{
                    // A lone "1" throws here, so subCode stays -1 and the method returns 3.
                    subCode = Integer.parseInt(s.substring(1,2));
                }catch (IndexOutOfBoundsException | NumberFormatException e){
                    Logger.logException(e);
                }catch (Exception e){
                    Logger.logException(e);
                }
                if(subCode==0){
                    return 0;
                }else if(1<=subCode && subCode<=3){
                    return 1;
                }else if(9==subCode){
                    return 1;
                }else if(4==subCode){
                    return 2;
                }else {
                    return 3;
                }
            }else if("2".equals(s.substring(0,1))){
                String subCode = "";
                try {
                    // A lone "2" fails here, so subCode stays empty and the method falls through
                    // to 3.
                    subCode = s.substring(1, 2);
                } catch (Exception e) {
                    Logger.logException(e);
                }
                if("0".equals(subCode)){
                    return 4;
                }
            }
        }
        return 3;
    }


    /**
     * Gives the same nine fields as toJsonParams, all as text. An empty or null roleid is sent as
     * "0".
     */
    @Override
    public ArrayList<RequestParam> getParams(Context ctx) {
        ArrayList<RequestParam> params = new ArrayList<>();
        params.add(new NameValuePair("platform", listener.platform));
        params.add(new NameValuePair("udid", listener.udid));
        params.add(new NameValuePair("aid", "" + listener.aid));
        params.add(new NameValuePair("sdkuid", listener.sdkuid));
        params.add(new NameValuePair("login_channel", listener.loginChannel));
        params.add(new NameValuePair("hostid", "" + listener.hostid));
        params.add(new NameValuePair("roleid", TextUtils.isEmpty(listener.roleid) ? "0" : listener.roleid));
        params.add(new NameValuePair("client_login_sn", listener.clientLoginSn));
        params.add(new NameValuePair("role_enter_sn", listener.roleEnterSn));
        return params;
    }

    /**
     * buildSignature runs while the headers are built, so it covers the session fields as they are
     * at that moment.
     */
    @Override
    public HashMap<String, String> getHeaders(Context context) {
        final HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("X-Client-Sign", buildSignature());
        try {
            // UA 格式: Anti-Addiction/[sdk版本] ([设备型号];[操作系统版本])
            String model = Build.MODEL;
            String osVer = String.valueOf(Build.VERSION.SDK_INT);
            // Models longer than 50 characters are cut to 50 through ByteEncoder.substring. For
            // example, model "X1" on SDK 33 gives " Anti-Addiction/1.0.0 (X1;33)".
            String userAgent = "(" + (model.length() > 50 ? ByteEncoder.substring(model, 0, 50) : model)
                    + ";" + osVer + ")";
            headers.put("User-agent", " Anti-Addiction/1.0.0 " + userAgent);
        } catch (Exception e) {
            // If reading the build info fails, a fixed User-agent without device details is used.
            headers.put("User-agent", "Anti-Addiction/a1.0.0");
        }
        return headers;
    }

    /**
     * Keeps aid and hostid as their own types. A JSONException is only logged, and the object is
     * returned with whatever was put before it.
     */
    public JSONObject toJsonParams(){
        final JSONObject params = new JSONObject();
        try {
            params.put("platform", listener.platform);
            params.put("udid", listener.udid);
            params.put("aid", listener.aid);
            params.put("sdkuid", listener.sdkuid);
            params.put("login_channel", listener.loginChannel);
            params.put("hostid", listener.hostid);
            params.put("roleid", TextUtils.isEmpty(listener.roleid) ? "0" : listener.roleid);
            params.put("client_login_sn", listener.clientLoginSn);
            params.put("role_enter_sn", listener.roleEnterSn);
        }catch (JSONException e){
            Logger.logException(e);
        }
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject root) {
        return parseEnterResponse(root);
    }

    /**
     * Missing keys take the optXxx defaults of 0 or an empty string. A null root gives a response
     * with every field unset.
     */
    public AasEnterResponse parseEnterResponse(JSONObject root) {
        final AasEnterResponse response = new AasEnterResponse();
        if (root != null) {
            response.serverNow = root.optInt("server_now");
            response.code = root.optInt("code");
            response.subcode = root.optInt("subcode");
            response.status = root.optString("status");
            response.roleEnterSn = root.optString("role_enter_sn");

            response.onlineTimeLimit = root.optInt("online_time_limit");
            response.onlineTimeSum = root.optInt("online_time_sum");
            response.onlineTimeLeft = root.optInt("online_time_left");
            response.onlineMsg = root.optString("online_msg");

            response.msgTip = root.optString("msg_tip");
            response.msg = root.optString("msg");

            response.warning = root.optString("warning");
            response.curfewStartTime = root.optString("curfew_start_time");
            response.curfewEndTime = root.optString("curfew_end_time");
            response.dateType = root.optInt("date_type");

            response.nextTimingTime = root.optInt("next_timing_time");
            response.resultCode = parseResultCode(root.optString("rm"));
        }
        return response;
    }
    /**
     * Joins the verb, the URL path and the JSON body and signs them with HMAC-SHA256 under
     * AntiAddiction.getInstance().getApiKey(). Returns null if any step fails. Methods other than
     * 0 and 1 add no verb.
     */
    public String buildSignature() {
        try {
            final StringBuffer b = new StringBuffer();
            if(0 == method){
                b.append("GET");
            }else if(1 == method){
                b.append("POST");
            }
            String url = getUrl();
            final String host = new URL(url).getHost();

            try{
                url = url.substring(url.indexOf(host)+host.length());
                final int position = url.indexOf("/");
                b.append(position==0?url:url.substring(position));
            }catch (Exception e){
                // ignore
            }

            // A fresh toJsonParams call, built in the same order as the body fetchResponse sends,
            // so the two texts match while the session is unchanged.
            b.append(toJsonParams().toString());
            Logger.log("X-Client-Sign:"+b.toString());
            return hmacHex(b.toString().getBytes("utf-8"), AntiAddiction.getInstance().getApiKey().getBytes("utf-8"));
        } catch (UnsupportedEncodingException | MalformedURLException e) {
            Logger.logException(e);
        } catch (Throwable e) {
            Logger.logException(e);
        }
        return null;
    }
}
