/*
 * Queries a user's anti-addiction status. The constructor builds the "/client_query_aas" path with
 * every parameter in its query string, and it passes method code 0, which getHeaders signs as GET.
 * getHeaders signs the method plus the URL part after the host with the API key and sends the
 * result as X-Client-Sign, then adds a device User-agent. parseResponse maps the JSON reply onto
 * an AasGuideResult of integer fields. getParams returns null, since all values already sit in the
 * URL.
 */
package com.netease.mpay.anti_addiction.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.netease.mpay.Logger;
import com.netease.mpay.anti_addiction.AntiAddiction;
import com.netease.mpay.widget.ByteEncoder;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 防沉迷状态查询接口
 */
public class AasQueryRequest extends BaseRequest {

    public AasQueryRequest(String baseUrl, String appId, String uniqueId, String sdkUid, String channel, String osType, String dyUid) {
        // The path and query are computed by a static helper because they must be ready before the
        // super call runs.
        super(baseUrl, appId, 0, buildFullUrl(uniqueId, sdkUid, channel, osType, dyUid));
    }

    //计算签名的字符串和构造query string时拼的参数应该保持相同的顺序
    private static String buildFullUrl(String uniqueId, String sdkUid, String channel, String osType, String dyUid) {
        // This is the fallback if encoding throws: the bare path is returned with no query string.
        String ret = "/client_query_aas";
        try {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            // client_login_sn and username are added only when non-empty. sdkuid, login_channel
            // and platform are always added, even when null or empty.
            if(!TextUtils.isEmpty(uniqueId))
                params.add((new NameValuePair("client_login_sn", uniqueId)));
            params.add(new NameValuePair("sdkuid", sdkUid));
            params.add(new NameValuePair("login_channel", channel));
            params.add(new NameValuePair("platform", osType));
            if (!TextUtils.isEmpty(dyUid))
                params.add((new NameValuePair("username", dyUid)));

            // getHeaders signs the part of getUrl after the host. If getUrl contains this path,
            // any change to the query string here also changes X-Client-Sign.
            ret = "/client_query_aas" +"?"+ ByteEncoder.encodeParams(params);

        }catch (Exception e){
            Logger.log(e);
        }
        return ret;
    }

    @Override
    public Object parseResponse(Context context, JSONObject jsonObject) {
        AasGuideResult result = parseResult(jsonObject);
        return result;
    }

    /**
     * optInt returns 0 for a missing or non-numeric key, so an absent field reads as 0 instead of
     * throwing. A null JSONObject throws inside the try and is logged, and the result then comes
     * back with none of these fields assigned.
     */
    public AasGuideResult parseResult(JSONObject result) {
        AasGuideResult parsedResult = new AasGuideResult();
        try {
            parsedResult.aasGuide = result.optInt("aas_guide");
            parsedResult.ageRange = result.optInt("age_range");
            parsedResult.exceptionCode = result.optInt("exception_code");
            parsedResult.status = result.optInt("status");
            parsedResult.code = result.optInt("code");
            parsedResult.subcode = result.optInt("subcode");
        }catch (Exception e){
            Logger.log(e);
        }

        return parsedResult;
    }

    @Override
    public HashMap<String, String> getHeaders(Context context) {
        HashMap<String, String> ret = new HashMap<String, String>();
        ret.put("Content-type", "application/x-www-form-urlencoded");
        ret.put("Accept","application/json");

        String xClientSign;
        try {
            // 签名串为请求方法加上URL中主机名之后的路径
            StringBuffer sb = new StringBuffer();
            // Method 0 signs as GET and 1 as POST. Any other value leaves the signing string
            // without a method prefix.
            if(0 == method) {
                sb.append("GET");
            }else if(1 == method){
                sb.append("POST");
            }
            String fullUrl = getUrl();
            URL url = new URL(fullUrl);
            String host = url.getHost();
            // Any failure while slicing the path is swallowed, and the signature then covers only
            // the method.
            try {
                // This takes the text after the first occurrence of the host. With a port, for
                // example a tail of ":8080/v1/client_query_aas?x=1", slashPos is 5, so the port is
                // dropped and "/v1/client_query_aas?x=1" is kept. Without a port the tail already
                // starts with "/" and is used whole.
                int pos = fullUrl.indexOf(host);
                String tmp = fullUrl.substring(pos + host.length());
                int slashPos = tmp.indexOf("/");
                if (slashPos != 0) {
                    sb.append(tmp.substring(slashPos));
                } else {
                    sb.append(tmp);
                }
            } catch (Exception e) {
            }
            Logger.log("X-Client-Sign:" + sb.toString());
            byte[] msg = sb.toString().getBytes("utf-8");
            // The API key is read on every call. If it is null, the resulting NullPointerException
            // lands in the Throwable branch.
            byte[] key = AntiAddiction.getInstance().getApiKey().getBytes("utf-8");

            xClientSign = hmacHex(msg, key);
        }catch (UnsupportedEncodingException e){
            Logger.log(e);
            xClientSign = null;
        }catch (MalformedURLException ex){
            Logger.log(ex);
            xClientSign = null;
        }catch (Throwable throwable){
            Logger.log(throwable);
            xClientSign = null;
        }
        // The header is put even on failure, with a null value.
        ret.put("X-Client-Sign", xClientSign);

        try {
            String model  = Build.MODEL;
            String versionCode = String.valueOf(Build.VERSION.SDK_INT);
            // A model name over 50 characters is cut with ByteEncoder.substring. For example,
            // model "ABC" on SDK 30 gives " Anti-Addiction/1.0.0 (ABC;30)".
            ret.put("User-agent", " Anti-Addiction/1.0.0 "+"(" + (model.length() > 50 ? ByteEncoder.substring(model, 0, 50) : model) +
                    ";" + versionCode + ")");
        }catch (Exception e) {
            // This is reached, for example, when Build.MODEL is null, because length() then
            // throws.
            ret.put("User-agent", "Anti-Addiction/a1.0.0");
        }

        return ret;
    }

    @Override
    public ArrayList<RequestParam> getParams(Context context) {
        // There are no form parameters: every value for this query travels in the URL.
        return null;
    }
}
