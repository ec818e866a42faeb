/*
 * Reads one role with a method-code-0 call on the game's role path, sending the server id and the
 * wanted picture size as form fields. It returns the answer's "url" in a RoleInfoResponse.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.RoleInfoResponse;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A game role the server keeps (RoleImageTask), by its id and server; the answer carries the
 * address of its picture in the size asked for.
 */
public class RoleRequest extends BaseRequest<RoleInfoResponse> {
    public String serverId;
    public int size;

    public RoleRequest(String gameId, String roleId, String serverId, int size) {
        super(0, "/games/" + gameId + "/roles/" + roleId);
        this.serverId = serverId;
        this.size = size;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("server_id", serverId));
        // The size goes as decimal text; e.g. 128 becomes "128".
        params.add(new NameValuePair("size", String.valueOf(size)));
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject response) throws JSONException {
        RoleInfoResponse role = new RoleInfoResponse();
        // Only "url" is kept; any other fields in the answer are not read.
        role.url = getString(response, "url");
        return role;
    }
}
