package com.netease.android.zennorio.gaming.net;

import com.netease.android.zennorio.network.SimpleHttp;

/** The answer to a started hang-up, as the hang-up listener is told of it. */
public final class MobileHangUpResp extends SimpleHttp.Response {
}
