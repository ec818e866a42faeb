/*
 * Reports the outcome of an externally paid order to the server. It sends uid and order_id with
 * the caller's pay status, which mapStatus translates first.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import java.util.ArrayList;

import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

public class ExternalPayCallbackRequest extends BaseRequest<Void> {

    public String uid;
    public String orderId;
    public int status;

    public ExternalPayCallbackRequest(String uid, String orderId, int status) {
        super(1, "/api/qrcode/external_pay_callback");
        this.uid = uid;
        this.orderId = orderId;
        this.status = status;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("uid", uid));
        params.add(new NameValuePair("order_id", orderId));
        // The raw status is never sent; it always passes through mapStatus.
        params.add(new NameValuePair("status", String.valueOf(mapStatus(status))));
        return params;
    }

    // Maps the local pay status to the status code the server expects
    private int mapStatus(int payStatus) {
        // Traced mapping: 0 becomes 1, both 1 and 4 become 2, and any other value becomes 3,
        // including negatives and unknown codes. The server therefore only receives 1, 2 or 3.
        switch (payStatus) {
            case 0:
                return 1;
            case 1:
            case 4:
                return 2;
            default:
                return 3;
        }
    }
}
