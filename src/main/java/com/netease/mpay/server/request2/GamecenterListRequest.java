/*
 * Fetches the game center list from a fixed path. buildParams returns null rather than an empty
 * list, so the request carries no parameters of its own.
 */
package com.netease.mpay.server.request2;

import android.content.Context;

import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

public class GamecenterListRequest extends ApiRequest {

    public GamecenterListRequest() {
        super("/api/other/gamecenter/list");
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        return null;
    }
}
