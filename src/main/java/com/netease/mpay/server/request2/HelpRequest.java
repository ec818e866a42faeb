/*
 * Fetches payment help for one game, with the game id in the path, for example
 * "/games/g1/orders/payments/help", and null parameters.
 */
package com.netease.mpay.server.request2;

import android.content.Context;

import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

public class HelpRequest extends ApiRequest {
    public HelpRequest(String gameId) {
        super("/games/" + gameId + "/orders/payments/help");
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        return null;
    }
}
