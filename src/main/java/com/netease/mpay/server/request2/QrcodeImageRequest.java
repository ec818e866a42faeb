/*
 * Requests a QR code image for a game and a uuid from a fixed API path, sending the two values as
 * game_id and uuid. Both are added every time, with no device parameters.
 */
package com.netease.mpay.server.request2;

import android.content.Context;

import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

public class QrcodeImageRequest extends ApiRequest {

    public String gameId;
    public String uuid;

    public QrcodeImageRequest(String gameId, String uuid) {
        super("/api/qrcode/image");
        this.gameId = gameId;
        this.uuid = uuid;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("game_id", this.gameId));
        params.add(new NameValuePair("uuid", this.uuid));
        return params;
    }
}
