/*
 * Holds the settings of one network request, which NetCenter reads through the getters: URL,
 * method, timeouts, headers and parameters, plus a callback. The class is abstract and implements
 * Callable<Integer>, so subclasses supply call() and the onInterruptHandle body writer that
 * NetCenter invokes for POST after it writes the joined parameters. Fields are public and mutable,
 * and the setters store the given objects directly.
 */
package com.netease.androidcrashhandler.net;

import com.netease.androidcrashhandler.util.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public abstract class NetRequest implements NetResponseImpl, NetInterrupterImpl,
        Callable<Integer> {
    public static final String TAG = "NOne_Request";
    /**
     * excuteHttp puts this string after 'boundary=' in its multipart Content-Type header, so any
     * multipart body a subclass writes in onInterruptHandle has to use the same delimiter.
     */
    public static final String BOUNDARY = "--------------------------THISISSAMPLEBOUNDARY";
    /**
     * 服务器URL,支持http和https
     */
    public String mUrl = "";

    /**
     * 请求的类型GET or POST，如无，则为POST
     */
    public String mMethod = "POST";

    /**
     * 请求的header内容
     */
    public HashMap<String, Object> mHeaderMap = new HashMap<String, Object>();

    /**
     * 请求的链接超时时长，默认为5S
     */
    public int mConnectTimeOut = 5 * 1000; // 默认设置为5s

    /**
     * 请求的读取返回的信息的超时时间，默认5S
     */
    public int mReadTimeOut = 5 * 1000;

    /**
     * 请求的参数，GET时追加到URL，POST时写入body
     */
    public Map<String, Object> mParamsMap = new HashMap<String, Object>();

    /**
     * 回调处理，返回网络请求的返回信息及状态。
     */
    public NetCallbackImpl mNetCallbackImpl = null;

    /**
     * NetCenter passes this to setConnectTimeout: 0 means no limit, and a negative value makes the
     * request fail with a null response.
     */
    public int getmConnectTimeOut() {
        return mConnectTimeOut;
    }

    public HashMap<String, Object> getmHeaderMap() {
        return mHeaderMap;
    }

    public String getmMethod() {
        return mMethod;
    }

    public NetCallbackImpl getmNetCallbackImpl() {
        return mNetCallbackImpl;
    }

    /**
     * Returns the live map, not a copy; with a null map NetCenter sends no parameters and toString
     * leaves them out.
     */
    public Map<String, Object> getmParams() {
        return mParamsMap;
    }

    public int getmReadTimeOut() {
        return mReadTimeOut;
    }

    public String getmUrl() {
        return mUrl;
    }

    public void setmConnectTimeOut(int mConnectTimeOut) {
        this.mConnectTimeOut = mConnectTimeOut;
    }

    /**
     * The map is stored as given; with null, NetCenter adds no headers, and NetCenter casts each
     * value to String when it applies them.
     */
    public void setmHeaderMap(HashMap<String, Object> mHeaderMap) {
        this.mHeaderMap = mHeaderMap;
    }

    /**
     * NetCenter compares this case-insensitively with GET and POST, and only POST turns on a
     * request body.
     */
    public void setmMethod(String mMethod) {
        this.mMethod = mMethod;
    }

    public void setmNetCallbackImpl(NetCallbackImpl mNetCallbackImpl) {
        this.mNetCallbackImpl = mNetCallbackImpl;
    }

    public void setmParams(Map<String, Object> mParamsMap) {
        this.mParamsMap = mParamsMap;
    }

    public void setmReadTimeOut(int mReadTimeOut) {
        this.mReadTimeOut = mReadTimeOut;
    }

    /**
     * An empty or null URL, or one starting with neither http nor https, makes NetCenter.excute
     * return null without connecting.
     */
    public void setmUrl(String mUrl) {
        LogUtils.i("trace","NetRequest [setmUrl] url = " + mUrl);
        this.mUrl = mUrl;
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("NetRequest mUrl=").append(mUrl)
                .append(", mMethod=").append(mMethod);
        if (mHeaderMap != null) {
            sb.append(", mHeaderMap=");
            sb.append(mHeaderMap.toString());
        }
        if (mParamsMap != null) {
            sb.append(", mParams=");
            sb.append(mParamsMap.toString());
        }

        return sb.toString();
    }
}
