/*
 * Base for requests that send their fields as one encrypted JSON blob. appendParams collects the
 * bind account pair, if there is one, and whatever the subclass adds in addJsonParams. It encrypts
 * that JSON with the key given to the constructor and adds the encoded result as the single
 * "params" pair.
 */
package com.netease.mpay.server.request;

import com.netease.mpay.Logger;
import com.netease.mpay.widget.ByteEncoder;
import com.netease.mpay.widget.Cipher2;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class EncryptedParamsRequest extends RequestFields {
    public byte[] key;

    public EncryptedParamsRequest(final String url,
                           final String baseUrl,
                           final byte[] key) {
        super(url, baseUrl);
        this.key = key;
    }

    @Override
    public void appendParams(ArrayList<RequestParam> params) {

        JSONObject jobj = new JSONObject();
        try {
            // The bind pair is included only when bindAccount has been set on the request.
            if (bindAccount != null) {
                jobj.put("bind_user_id", bindAccount.userId);
                jobj.put("bind_token", bindAccount.token);
            }
            addJsonParams(jobj);
        } catch (JSONException e) {
            // Keys put before the failure are still encrypted and sent.
            Logger.log(e);
        }
        String data = jobj.toString();
        if (data != null) {
            // Only the key names are logged, not their values.
            Logger.log(new StringBuilder("mpay-cloud").append(String.format("data={%s}", jobj.names())).toString());
            String content = ByteEncoder.encode(Cipher2.encrypt(data.getBytes(), key));
            params.add(new NameValuePair("params", content));
        }
    }

    /**
     * Subclasses put their own fields here; a JSONException thrown here is logged by appendParams
     * rather than passed on.
     */
    public abstract void addJsonParams(JSONObject jobj) throws JSONException;
}
