/*
 * GET request to the given URL whose response is parsed as UserInfoResponse.
 */
package app.account.service.http;

import com.netease.android.zennorio.network.SimpleHttp;
import com.netease.android.zennorio.plugin.export.data.UserInfoResponse;

public final class UserInfoRequest extends SimpleHttp.GetRequest<UserInfoResponse> {
    public UserInfoRequest(String str) {
        super(str);
    }
}
