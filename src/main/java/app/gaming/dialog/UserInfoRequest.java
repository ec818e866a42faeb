/*
 * GET request typed to a UserInfoResponse; the URL is its only input.
 */
package app.gaming.dialog;

import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse;

/**
 * 查询用户信息请求类
 *
 */
public final class UserInfoRequest extends SimpleHttp.GetRequest<UserInfoResponse> {

    public UserInfoRequest(String url) {
        super(url);
    }

}
