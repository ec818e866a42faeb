/*
 * Fetches an address list from the address passed as host, decodes it from Base64 JSON, and
 * returns one entry of its "mainland" array at random. Download and JSON failures are logged and
 * become a null result, as does an empty array.
 */
package com.netease.mpay.widget.httpdns;

import com.netease.mpay.Logger;
import android.util.Base64;
import com.netease.mpay.widget.http.DownloadException;
import com.netease.mpay.widget.http.Request;
import com.netease.mpay.widget.http.HttpTransportHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpDnsResolver {

    public static class MainlandIpList {
        public final List<String> ips;

        public MainlandIpList(String content) throws JSONException {
            // Flag 0 is Base64.DEFAULT; the decoded bytes must form a JSON object holding a
            // "mainland" array of strings.
            JSONObject wrapper = new JSONObject(new String(Base64.decode(content, 0)));
            JSONArray ipJsonArray = wrapper.getJSONArray("mainland");
            ips = new ArrayList<>(ipJsonArray.length());
            for (int i = 0; i < ipJsonArray.length(); i++) {
                ips.add(ipJsonArray.getString(i));
            }
        }
    }

    public String resolve(String host) {
        try {
            // Both connect and read timeouts are 3000 ms, so a slow server fails fast into the
            // null result.
            HttpTransportHolder.RequestData response = HttpTransportHolder.getHttpTransport()
                    .request(new Request(0, host, null, null)
                            .setConnectTimeout(3000).setReadTimeout(3000));
            MainlandIpList ipList = new MainlandIpList(new String(response.body));
            // Randomly choose one.
            List<String> IPs = ipList.ips;
            if (IPs != null && IPs.size() > 0) {
                return IPs.get(new Random().nextInt(IPs.size()));
            }
        } catch (DownloadException | JSONException e) {
            Logger.logException(e);
        }
        return null;
    }
}
