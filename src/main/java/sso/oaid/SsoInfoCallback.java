/*
 * Receives the info object that SsoInfoFetcher hands over, on whichever thread runs the fetcher.
 */
package sso.oaid;

import com.weibo.ssosdk.WeiboSsoSdk;

public interface SsoInfoCallback {
    void handler(WeiboSsoSdk.c info);
}
