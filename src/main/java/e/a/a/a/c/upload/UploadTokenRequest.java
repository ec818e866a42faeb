/*
 * POST request for an upload token whose response is parsed as TokenInfo.
 */
package e.a.a.a.c.upload;

import app.game.info.TokenInfo;

import com.netease.android.zennorio.network.SimpleHttp;

/**
 * 获取上传图片token的请求
 */
public final class UploadTokenRequest extends SimpleHttp.PostRequest<TokenInfo> {
    public UploadTokenRequest(String url) {
        super(url);
    }
}
