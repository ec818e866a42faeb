/*
 * Parses one HttpDns JSON answer into its domain and the address strings that pass a simple
 * dotted-address shape check.
 */
package app.net.httpdns;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DnsPayload {
    public class DnsAnswer {
        public String domain;
        public ArrayList<String> addrs;

        public DnsAnswer(String payload) throws JSONException {
            try {
                Object json = new JSONTokener(payload).nextValue();

                JSONObject jobj = (JSONObject) json;
                this.domain = jobj.optString("domain");
                this.addrs = new ArrayList<String>();
                JSONArray addrs = jobj.optJSONArray("addrs");
                // A missing "addrs" array yields null here, and the resulting NullPointerException
                // is rethrown below as a JSONException.
                for (int i = 0; i < addrs.length(); i++) {
                    String addr = addrs.getString(i);
                    // 去掉数字后只剩3个点的才视为IP
                    boolean isValidIP = !TextUtils.isEmpty(addr);
                    // Stripping the digits must leave exactly three characters. A dotted quad
                    // leaves "..." and is kept, while a compressed IPv6 form with two colons
                    // leaves length 2 and is dropped.
                    isValidIP = isValidIP && (3 == addr.replaceAll("\\d", "").length());
                    if (isValidIP) {
                        this.addrs.add(addr);
                    }
                }
            } catch (ClassCastException e) {
                throw new JSONException(e.getMessage());
            } catch (Exception e) {
                throw new JSONException(e.getMessage());
            }
        }
    }
}
