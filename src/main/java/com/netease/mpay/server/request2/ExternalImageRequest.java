/*
 * Requests an external QR code image from a fixed API path, identified by game id, uid and data
 * id, each sent as its own parameter. All three are added every time, in that order, with no
 * device parameters.
 */
package com.netease.mpay.server.request2;

import android.content.Context;

import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

public class ExternalImageRequest extends ApiRequest {

    public String gameId;
    public String uid;
    public String dataId;

    public ExternalImageRequest(String gameId, String uid, String dataId) {
        super("/api/qrcode/external_image");
        this.gameId = gameId;
        this.uid = uid;
        this.dataId = dataId;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("game_id", this.gameId));
        params.add(new NameValuePair("uid", this.uid));
        params.add(new NameValuePair("data_id", this.dataId));
        return params;
    }
}
