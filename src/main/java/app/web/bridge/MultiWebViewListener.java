/*
 * Presents a list of WebViewCallback listeners as one callback, so a WebView host can notify them
 * all through a single object. Events with no result go to every listener in list order. Yes/no
 * queries about URLs and loading stop at the first listener that answers true. dispatchJsonCall
 * turns a JSON object string holding a "method" name and an optional "arg1" into a
 * dispatchCallback call on the same fan-out path. getDecodedText decodes an embedded Base64 text
 * into UTF-8 on first use and keeps the result in a public field, so later calls skip the
 * decoding.
 */
package app.web.bridge;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds no WebView or thread of its own: every call runs on the caller's thread and reads the
 * shared listeners list as it stands at that moment.
 */
public final class MultiWebViewListener implements WebViewCallback {
    /**
     * Public and mutable, so callers add and remove listeners directly; list order is the order in
     * which listeners are asked and notified. With an empty list every query returns false and
     * every event does nothing. Adding or removing a listener from inside one of its own callbacks
     * makes the ArrayList iterator throw ConcurrentModificationException on its next step.
     */
    public final List<WebViewCallback> listeners = new ArrayList<>(2);

    /**
     * Cache for getDecodedText. Null or empty means not decoded yet, so the next call decodes.
     * Since the field is public, storing any non-empty string here makes getDecodedText return
     * that string without decoding.
     */
    public String decodedText = null;

    @Override
    public boolean isBlockedUrl(String urlStr) {
        for (WebViewCallback callback: listeners) {
            if (callback.isBlockedUrl(urlStr)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean shouldInterceptUrl(String urlStr) {
        for (WebViewCallback callback: listeners) {
            if (callback.shouldInterceptUrl(urlStr)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void dispatchCallback(String method, String param1) {
        for (WebViewCallback callback: listeners) {
            callback.dispatchCallback(method, param1);
        }
    }

    /**
     * Returns true only after the call has been handed to the listeners. Example:
     * {"method":"stop","arg1":""} gives dispatchCallback("stop", ""). A null or empty string, text
     * with leading or trailing whitespace, or a JSON array all fail the brace check and return
     * false without parsing.
     */
    public boolean dispatchJsonCall(String json) {
        // The brace check is only a cheap first filter. Text such as "{bad}" passes it and is then
        // rejected by the parser in the try block below.
        if (!TextUtils.isEmpty(json) && json.startsWith("{") && json.endsWith("}")) {
            // JSON object
            try {
                // Throws JSONException on malformed text. That exception is caught below and
                // turned into a false result.
                JSONObject jsonObject = new JSONObject(json);
                // getString throws when "method" is absent, so an object without a method name is
                // never dispatched and the call returns false.
                String method = jsonObject.getString("method");
                // When "arg1" is missing, an empty string is passed instead, so listeners never
                // receive a null argument from this path.
                String arg = jsonObject.optString("arg1", "");
                // Runs inside the same try block, so an exception thrown by any listener is caught
                // below as well. In that case the result is false, even though earlier listeners
                // may already have handled the call.
                dispatchCallback(method, arg);
                return true;
            } catch (Exception e) {
                // Ignore.
                return false;
            }
        } else
            return false;
    }

    /** Decodes the embedded text once and caches it. */
    public String getDecodedText() {
        // Uses isEmpty rather than a null check, so a cached empty string counts as not decoded
        // and leads to a fresh decode.
        if (!TextUtils.isEmpty(decodedText)) {
            return this.decodedText;
        }
        try {
            // The string is split into lines with "\n" only to keep the source readable. The
            // Base64.DEFAULT decoder skips these line breaks, so they do not change the decoded
            // bytes.
            String encodedText = "Lyp7InZlcnNpb25fY29kZSIgOiAiMS4wLjAifSovCmlmKHdpbmRvdy5OQ0dKc0JyaWRnZSA9PSBu\n" +
                    "dWxsKXsKICAgIHZhciBOQ0dKc0JyaWRnZSA9IHt9OwogICAgTkNHSnNCcmlkZ2UuY2FjaGUgPSB7\n" +
                    "fTsKICAgIE5DR0pzQnJpZGdlLmdhbWVwYWQgPSB7fTsKCU5DR0pzQnJpZGdlLmNhbGxiYWNrcyA9\n" +
                    "IHt9OwoJTkNHSnNCcmlkZ2UuY2FsbGJhY2tJZCA9IDE7CiAgICBOQ0dKc0JyaWRnZS5zdGFydCA9\n" +
                    "IGZ1bmN0aW9uKG9mZmVyLGNhbGxiYWNrKXsKICAgICAgICB3aW5kb3cuTkNHSnNCcmlkZ2UuY2Fj\n" +
                    "aGUuc3RhcnREZWxlZ2F0ZT1jYWxsYmFjazsKICAgICAgICBhbGVydChKU09OLnN0cmluZ2lmeSh7\n" +
                    "ICdtZXRob2QnOiAnc3RhcnQnLCdhcmcxJzogb2ZmZXIgfSkpOwogICAgfTsKICAgIE5DR0pzQnJp\n" +
                    "ZGdlLnN0b3AgPSBmdW5jdGlvbigpewogICAgICAgIGFsZXJ0KEpTT04uc3RyaW5naWZ5KHsgJ21l\n" +
                    "dGhvZCc6ICdzdG9wJywnYXJnMSc6ICcnfSkpOwogICAgfTsKICAgIE5DR0pzQnJpZGdlLnBhZ2Ug\n" +
                    "PSBmdW5jdGlvbih1cmwsdHlwZSxwYXJhbSl7CiAgICAgICAgdmFyIG9wcyA9IEpTT04uc3RyaW5n\n" +
                    "aWZ5KHsndXJsJzp1cmwsJ3R5cGUnOnR5cGUsJ3BhcmFtJzpwYXJhbX0pOwogICAgICAgIGFsZXJ0\n" +
                    "KEpTT04uc3RyaW5naWZ5KHsgJ21ldGhvZCc6ICdwYWdlJywnYXJnMSc6IG9wc30pKTsKICAgIH07\n" +
                    "CiAgICBOQ0dKc0JyaWRnZS5xdWl0ID0gZnVuY3Rpb24oYyl7CiAgICAgICAgTkNHSGFuZGxlci5l\n" +
                    "eGl0R2FtZShjKTsKICAgIH07CiAgICBOQ0dKc0JyaWRnZS5ub3RpZnlDR01zZyA9IGZ1bmN0aW9u\n" +
                    "KGlkLCBkYXRhKXsKICAgICAgICBOQ0dIYW5kbGVyLm1lc3NhZ2UoaWQsIGRhdGEpOwogICAgfTsK\n" +
                    "ICAgIE5DR0pzQnJpZGdlLmdldFN0YXRzID0gZnVuY3Rpb24oY2FsbGJhY2spewogICAgICAgIHdp\n" +
                    "bmRvdy5OQ0dKc0JyaWRnZS5jYWNoZS5zdGF0c0RlbGVnYXRlPWNhbGxiYWNrOwogICAgICAgIE5D\n" +
                    "R0hhbmRsZXIuZ2V0U3RhdGUoJ24nKTsKICAgIH07CiAgICBOQ0dKc0JyaWRnZS5nZXRTdGF0c09s\n" +
                    "ZCA9IGZ1bmN0aW9uKGNhbGxiYWNrKXsKICAgICAgICB3aW5kb3cuTkNHSnNCcmlkZ2UuY2FjaGUu\n" +
                    "c3RhdHNPbGREZWxlZ2F0ZT1jYWxsYmFjazsKICAgICAgICBOQ0dIYW5kbGVyLmdldFN0YXRlKCdv\n" +
                    "Jyk7CiAgICB9OwogICAgTkNHSnNCcmlkZ2UuZ2V0RGV2SW5mbyA9IGZ1bmN0aW9uKGNhbGxiYWNr\n" +
                    "KXsKICAgICAgICB3aW5kb3cuTkNHSnNCcmlkZ2UuY2FjaGUuZGV2SW5mb0NhbGxiYWNrPWNhbGxi\n" +
                    "YWNrOwogICAgICAgIGFsZXJ0KEpTT04uc3RyaW5naWZ5KHsgJ21ldGhvZCc6ICdnZXREZXZJbmZv\n" +
                    "JywnYXJnMSc6ICcnIH0pKTsKICAgIH07CiAgICBOQ0dKc0JyaWRnZS5vbkRldkluZm8gPSBmdW5j\n" +
                    "dGlvbihkZXZJbmZvKXsKICAgICAgICBpZih3aW5kb3cuTkNHSnNCcmlkZ2UuY2FjaGUuZGV2SW5m\n" +
                    "b0NhbGxiYWNrKXsKICAgICAgICAgICB3aW5kb3cuTkNHSnNCcmlkZ2UuY2FjaGUuZGV2SW5mb0Nh\n" +
                    "bGxiYWNrKGRldkluZm8pOwogICAgICAgICAgIHdpbmRvdy5OQ0dKc0JyaWRnZS5jYWNoZS5kZXZJ\n" +
                    "bmZvQ2FsbGJhY2sgPSBudWxsOwogICAgICAgIH1lbHNlewogICAgICAgICAgICBjb25zb2xlLmxv\n" +
                    "ZygiZGV2SW5mb0NhbGxiYWNrIGlzIG51bGwiKTsKICAgICAgICB9CiAgICB9OwogICAgTkNHSnNC\n" +
                    "cmlkZ2Uub25NZXNzYWdlID0gZnVuY3Rpb24oaWQsIGRhdGEpewogICAgICAgIGlmKCFpZClyZXR1\n" +
                    "cm47CiAgICAgICAgdmFyIGV2ZW50cyA9IGRvY3VtZW50LmNyZWF0ZUV2ZW50KCdFdmVudHMnKTsK\n" +
                    "ICAgICAgICBldmVudHMuaW5pdEV2ZW50KGlkLCB0cnVlLCB0cnVlKTsKICAgICAgICBldmVudHMu\n" +
                    "ZGF0YSA9IGRhdGE7CiAgICAgICAgZG9jdW1lbnQuZGlzcGF0Y2hFdmVudChldmVudHMpOwogICAg\n" +
                    "fTsKICAgIE5DR0pzQnJpZGdlLm9uU3RhcnQgPSBmdW5jdGlvbihhbnN3ZXIpewogICAgICAgIGFu\n" +
                    "c3dlciA9IGFuc3dlci5yZXBsYWNlKC9raXR0eS9nLCdcbicpOwogICAgICAgIGlmKHdpbmRvdy5O\n" +
                    "Q0dKc0JyaWRnZS5jYWNoZS5zdGFydERlbGVnYXRlKXsKICAgICAgICAgICB3aW5kb3cuTkNHSnNC\n" +
                    "cmlkZ2UuY2FjaGUuc3RhcnREZWxlZ2F0ZShhbnN3ZXIpOwogICAgICAgICAgIHdpbmRvdy5OQ0dK\n" +
                    "c0JyaWRnZS5jYWNoZS5zdGFydERlbGVnYXRlID0gbnVsbDsKICAgICAgICB9CiAgICB9OwogICAg\n" +
                    "TkNHSnNCcmlkZ2Uub25SVENTdGF0dXNDaGFuZ2UgPSBmdW5jdGlvbihrZXksdmFsdWUsbXNnKXsK\n" +
                    "ICAgICAgICBpZigha2V5fHwhdmFsdWUpcmV0dXJuOwogICAgICAgIHZhciBldmVudHMgPSBkb2N1\n" +
                    "bWVudC5jcmVhdGVFdmVudCgnRXZlbnRzJyk7CiAgICAgICAgZXZlbnRzLmluaXRFdmVudCgnTkNH\n" +
                    "SnNCcmlkZ2VSVENTdGF0dXNDaGFuZ2UnLCB0cnVlLCB0cnVlKTsKICAgICAgICBldmVudHNba2V5\n" +
                    "XSA9IHZhbHVlOwogICAgICAgIGV2ZW50c1siZXJybXNnIl0gPSBtc2c7CiAgICAgICAgZG9jdW1l\n" +
                    "bnQuZGlzcGF0Y2hFdmVudChldmVudHMpOwogICAgfTsKICAgIE5DR0pzQnJpZGdlLm9uU3RhdHMg\n" +
                    "PSBmdW5jdGlvbihzdGF0cyl7CiAgICAgICAgaWYod2luZG93Lk5DR0pzQnJpZGdlLmNhY2hlLnN0\n" +
                    "YXRzRGVsZWdhdGUpewogICAgICAgICAgIHdpbmRvdy5OQ0dKc0JyaWRnZS5jYWNoZS5zdGF0c0Rl\n" +
                    "bGVnYXRlKEpTT04ucGFyc2Uoc3RhdHMpKTsKICAgICAgICAgICB3aW5kb3cuTkNHSnNCcmlkZ2Uu\n" +
                    "Y2FjaGUuc3RhdHNEZWxlZ2F0ZSA9IG51bGw7CiAgICAgICAgfQogICAgfTsKICAgIE5DR0pzQnJp\n" +
                    "ZGdlLm9uU3RhdHNPbGQgPSBmdW5jdGlvbihzdGF0cyl7CiAgICAgICAgaWYod2luZG93Lk5DR0pz\n" +
                    "QnJpZGdlLmNhY2hlLnN0YXRzT2xkRGVsZWdhdGUpewogICAgICAgICAgIHdpbmRvdy5OQ0dKc0Jy\n" +
                    "aWRnZS5jYWNoZS5zdGF0c09sZERlbGVnYXRlKEpTT04ucGFyc2Uoc3RhdHMpKTsKICAgICAgICAg\n" +
                    "ICB3aW5kb3cuTkNHSnNCcmlkZ2UuY2FjaGUuc3RhdHNPbGREZWxlZ2F0ZSA9IG51bGw7CiAgICAg\n" +
                    "ICAgfQogICAgfTsKICAgIE5DR0pzQnJpZGdlLmdhbWVwYWQubW90aW9uRXZlbnQgPSBmdW5jdGlv\n" +
                    "bihpZCwgeCwgeSwgeiAscnopewogICAgICAgIGlmKHdpbmRvdy5OQ0dKc0JyaWRnZS5nYW1lcGFk\n" +
                    "Lm1vdGlvbkNhbGxiYWNrKXsKICAgICAgICAgICAgd2luZG93Lk5DR0pzQnJpZGdlLmdhbWVwYWQu\n" +
                    "bW90aW9uQ2FsbGJhY2soaWQsIHgsIHksIHosIHJ6KTsKICAgICAgICB9CiAgICB9OwogICAgTkNH\n" +
                    "SnNCcmlkZ2UuZ2FtZXBhZC5rZXlFdmVudCA9IGZ1bmN0aW9uKGlkLCBrZXksIHN0YXRlKXsKICAg\n" +
                    "ICAgICBpZih3aW5kb3cuTkNHSnNCcmlkZ2UuZ2FtZXBhZC5rZXlDYWxsYmFjayl7CiAgICAgICAg\n" +
                    "ICAgIHdpbmRvdy5OQ0dKc0JyaWRnZS5nYW1lcGFkLmtleUNhbGxiYWNrKGlkLCBrZXksIHN0YXRl\n" +
                    "KTsKICAgICAgICB9CiAgICB9OwogICAgTkNHSnNCcmlkZ2UuZ2FtZXBhZC5jb25uZWN0RXZlbnQg\n" +
                    "PSBmdW5jdGlvbihpZCwgc3RhdGUpewogICAgICAgIGlmKHdpbmRvdy5OQ0dKc0JyaWRnZS5nYW1l\n" +
                    "cGFkLmNvbm5lY3Rpb25DYWxsYmFjayl7CiAgICAgICAgICAgIHdpbmRvdy5OQ0dKc0JyaWRnZS5n\n" +
                    "YW1lcGFkLmNvbm5lY3Rpb25DYWxsYmFjayhpZCwgc3RhdGUpOwogICAgICAgIH0KICAgIH07CiAg\n" +
                    "ICBOQ0dKc0JyaWRnZS5nYW1lcGFkLnJlZ2lzdGVyQ2FsbGJhY2sgPSBmdW5jdGlvbihjb25uZWN0\n" +
                    "aW9uQ2FsbGJhY2ssIGtleUNhbGxiYWNrLCBtb3Rpb25DYWxsYmFjayl7CiAgICAgICAgd2luZG93\n" +
                    "Lk5DR0pzQnJpZGdlLmdhbWVwYWQuY29ubmVjdGlvbkNhbGxiYWNrID0gY29ubmVjdGlvbkNhbGxi\n" +
                    "YWNrOwogICAgICAgIHdpbmRvdy5OQ0dKc0JyaWRnZS5nYW1lcGFkLmtleUNhbGxiYWNrID0ga2V5\n" +
                    "Q2FsbGJhY2s7CiAgICAgICAgd2luZG93Lk5DR0pzQnJpZGdlLmdhbWVwYWQubW90aW9uQ2FsbGJh\n" +
                    "Y2sgPSBtb3Rpb25DYWxsYmFjazsKICAgICAgICBOQ0dHYW1lcGFkLnN0YXJ0R2FtZXBhZCgpOwog\n" +
                    "ICAgfTsKICAgIE5DR0pzQnJpZGdlLnNob3dLZXlib2FyZCA9IGZ1bmN0aW9uKCl7CiAgICAgICAg\n" +
                    "TkNHR2FtZXBhZC5zaG93S2V5Ym9hcmQoKTsKICAgIH07CiAgICBOQ0dKc0JyaWRnZS5oaWRlS2V5\n" +
                    "Ym9hcmQgPSBmdW5jdGlvbigpewogICAgICAgIE5DR0dhbWVwYWQuaGlkZUtleWJvYXJkKCk7CiAg\n" +
                    "ICB9OwogICAgTkNHSnNCcmlkZ2UuZXhpdEdhbWUgPSBmdW5jdGlvbihjKXsKICAgICAgICBOQ0dI\n" +
                    "YW5kbGVyLmV4aXRHYW1lKGMpOwogICAgfTsKICAgIE5DR0pzQnJpZGdlLmhhc2ggPSBmdW5jdGlv\n" +
                    "bih0LGYpewogICAgICAgIHdpbmRvdy5OQ0dKc0JyaWRnZS5jYWNoZS5vbkhhc2g9ZjsKICAgICAg\n" +
                    "ICBOQ0dIYW5kbGVyLmhhc2godCk7CiAgICB9OwogICAgTkNHSnNCcmlkZ2Uub25IYXNoID0gZnVu\n" +
                    "Y3Rpb24oZCl7CiAgICAgICAgaWYod2luZG93Lk5DR0pzQnJpZGdlLmNhY2hlLm9uSGFzaCl7CiAg\n" +
                    "ICAgICAgICAgd2luZG93Lk5DR0pzQnJpZGdlLmNhY2hlLm9uSGFzaChkKTsKICAgICAgICAgICB3\n" +
                    "aW5kb3cuTkNHSnNCcmlkZ2UuY2FjaGUub25IYXNoID0gbnVsbDsKICAgICAgICB9CiAgICB9Owog\n" +
                    "ICAgTkNHSnNCcmlkZ2Uuc2V0VmlkZW9SYXRpbyA9IGZ1bmN0aW9uKHcsaCl7CiAgICAgICAgaWYo\n" +
                    "dyYmaCYmdz4wJiZoPjApYWxlcnQoSlNPTi5zdHJpbmdpZnkoeyAnbWV0aG9kJzogJ3NldFZpZGVv\n" +
                    "UmF0aW8nLCdhcmcxJzogdysiOiIraCB9KSk7CiAgICB9OwogICAgTkNHSnNCcmlkZ2UucHVzaCA9\n" +
                    "IGZ1bmN0aW9uKHBhcmFtcyl7CiAgICAgICAgaWYocGFyYW1zLmFjdGlvbj09PSdoYW5kbGVNc2cn\n" +
                    "KXsKICAgICAgICAgICAgd2luZG93Lk5DR0pzQnJpZGdlLmNhY2hlLm9uTXNnPXBhcmFtcy5jYWxs\n" +
                    "YmFjazsKICAgICAgICB9CiAgICAgICAgaWYoTkNHUHVzaCYmTkNHUHVzaC5wdXNoKU5DR1B1c2gu\n" +
                    "cHVzaChKU09OLnN0cmluZ2lmeShwYXJhbXMpKTsKICAgIH07CiAgICBOQ0dKc0JyaWRnZS5vblB1\n" +
                    "c2hNZXNzYWdlID0gZnVuY3Rpb24obXNnKXsKICAgICAgICBpZihtc2cmJndpbmRvdy5OQ0dKc0Jy\n" +
                    "aWRnZS5jYWNoZSYmd2luZG93Lk5DR0pzQnJpZGdlLmNhY2hlLm9uTXNnKXsKICAgICAgICAgICAg\n" +
                    "d2luZG93Lk5DR0pzQnJpZGdlLmNhY2hlLm9uTXNnKG1zZyk7CiAgICAgICAgfQogICAgfTsKICAg\n" +
                    "IE5DR0pzQnJpZGdlLnNldFZvbHVtZSA9IGZ1bmN0aW9uKHZvbHVtZSl7CiAgICAgICAgaWYodm9s\n" +
                    "dW1lPT09MHx8dm9sdW1lKXsKICAgICAgICAgICAgYWxlcnQoSlNPTi5zdHJpbmdpZnkoeyAnbWV0\n" +
                    "aG9kJzogJ3NldFZvbHVtZScsJ2FyZzEnOiB2b2x1bWUudG9TdHJpbmcoKSB9KSk7CiAgICAgICAg\n" +
                    "fQogICAgfTsKICAgIE5DR0pzQnJpZGdlLnNoYXJlID0gZnVuY3Rpb24ocGFyYW1zLGNhbGxiYWNr\n" +
                    "KXsKICAgICAgICB3aW5kb3cuTkNHSnNCcmlkZ2UuY2FjaGUub25TaGFyZSA9IGNhbGxiYWNrOwog\n" +
                    "ICAgICAgIGlmKE5DR0hhbmRsZXIuc2hhcmUpTkNHSGFuZGxlci5zaGFyZShKU09OLnN0cmluZ2lm\n" +
                    "eShwYXJhbXMpKTsKICAgIH07CiAgICBOQ0dKc0JyaWRnZS5vblNoYXJlID0gZnVuY3Rpb24ocGFy\n" +
                    "YW1zKXsKICAgICAgICBpZih3aW5kb3cuTkNHSnNCcmlkZ2UuY2FjaGUgJiYgd2luZG93Lk5DR0pz\n" +
                    "QnJpZGdlLmNhY2hlLm9uU2hhcmUpewogICAgICAgICAgICB3aW5kb3cuTkNHSnNCcmlkZ2UuY2Fj\n" +
                    "aGUub25TaGFyZShKU09OLnBhcnNlKHBhcmFtcykpOwogICAgICAgIH0KICAgIH07CiAgICBOQ0dK\n" +
                    "c0JyaWRnZS5wYXkgPSBmdW5jdGlvbihjLGQsZil7CiAgICAgICAgd2luZG93Lk5DR0pzQnJpZGdl\n" +
                    "LmNhY2hlLm9uUGF5ID0gZjsKICAgICAgICBpZihOQ0dIYW5kbGVyLnBheSlOQ0dIYW5kbGVyLnBh\n" +
                    "eShjLGQpOwogICAgfTsKICAgIE5DR0pzQnJpZGdlLm9uUGF5ID0gZnVuY3Rpb24ocGFyYW1zKXsK\n" +
                    "ICAgICAgICBpZih3aW5kb3cuTkNHSnNCcmlkZ2UuY2FjaGUgJiYgd2luZG93Lk5DR0pzQnJpZGdl\n" +
                    "LmNhY2hlLm9uUGF5KXsKICAgICAgICAgICB3aW5kb3cuTkNHSnNCcmlkZ2UuY2FjaGUub25QYXko\n" +
                    "SlNPTi5wYXJzZShwYXJhbXMpKTsKICAgICAgICAgICB3aW5kb3cuTkNHSnNCcmlkZ2UuY2FjaGUu\n" +
                    "b25QYXkgPSBudWxsOwogICAgICAgIH0KICAgIH07CglOQ0dKc0JyaWRnZS5pbnZva2VBc3luYyA9\n" +
                    "IGZ1bmN0aW9uKG1ldGhvZCwgcGFyYW0sIGNhbGxiYWNrKSB7CgkJdmFyIGNpZCA9IDA7CgkJaWYg\n" +
                    "KGNhbGxiYWNrKSB7CgkJCWNpZCA9IHdpbmRvdy5OQ0dKc0JyaWRnZS5jYWxsYmFja0lkICsrOwoJ\n" +
                    "CQl3aW5kb3cuTkNHSnNCcmlkZ2UuY2FsbGJhY2tzW2NpZF0gPSBjYWxsYmFjazsKCQl9CgkJaWYg\n" +
                    "KE5DR0hhbmRsZXIuaW52b2tlQXN5bmMpIE5DR0hhbmRsZXIuaW52b2tlQXN5bmMobWV0aG9kLCBw\n" +
                    "YXJhbSwgY2lkKTsKCX07CglOQ0dKc0JyaWRnZS5pbnZva2VDYWxsYmFjayA9IGZ1bmN0aW9uKGNh\n" +
                    "bGxiYWNrSWQsIHJlc3VsdCkgewoJCWlmICh3aW5kb3cuTkNHSnNCcmlkZ2UuY2FsbGJhY2tzW2Nh\n" +
                    "bGxiYWNrSWRdKSB7CgkJCXdpbmRvdy5OQ0dKc0JyaWRnZS5jYWxsYmFja3NbY2FsbGJhY2tJZF0o\n" +
                    "cmVzdWx0KTsKCQkJZGVsZXRlIHdpbmRvdy5OQ0dKc0JyaWRnZS5jYWxsYmFja3NbY2FsbGJhY2tJ\n" +
                    "ZF07CgkJfQoJfTsKICAgIE5DR0pzQnJpZGdlLm9uQnVzaW5lc3MgPSBmdW5jdGlvbihwKXsKICAg\n" +
                    "ICAgICBpZih3aW5kb3cuTkNHSnNCcmlkZ2UuY2FjaGUuYnVzKXsKICAgICAgICAgICAgd2luZG93\n" +
                    "Lk5DR0pzQnJpZGdlLmNhY2hlLmJ1cyhwKTsKICAgICAgICB9CiAgICB9OwogICAgTkNHSnNCcmlk\n" +
                    "Z2UuYnVzaW5lc3MgPSBmdW5jdGlvbihjLGEpewogICAgICAgIHdpbmRvdy5OQ0dKc0JyaWRnZS5j\n" +
                    "YWNoZS5idXM9YzsKICAgICAgICBpZihOQ0dIYW5kbGVyLmJ1cylOQ0dIYW5kbGVyLmJ1cyhhKTsK\n" +
                    "ICAgIH07CiAgICB3aW5kb3cuTkNHSnNCcmlkZ2UgPSBOQ0dKc0JyaWRnZTsKICAgIHZhciBldmVu\n" +
                    "dHMgPSBkb2N1bWVudC5jcmVhdGVFdmVudCgnRXZlbnRzJyk7CiAgICBldmVudHMuaW5pdEV2ZW50\n" +
                    "KCdOQ0dKc0JyaWRnZVJlYWR5JywgdHJ1ZSwgdHJ1ZSk7CiAgICBkb2N1bWVudC5kaXNwYXRjaEV2\n" +
                    "ZW50KGV2ZW50cyk7Cn1lbHNlewogICAgY29uc29sZS5sb2coImFscmVhZHkgaW5qZWN0ZWQiKTsK\n" +
                    "fQ==";

            // Turns the text into raw bytes. A malformed input would throw
            // IllegalArgumentException, which the catch below does not handle.
            byte[] bytes = Base64.decode(encodedText, Base64.DEFAULT);
            // Interprets the bytes as UTF-8 and stores the result in the cache field before
            // returning it. Later calls then take the early return above instead of decoding
            // again.
            this.decodedText = new String(bytes, "UTF-8");

            // Returns the freshly cached value. The result is the same string object a later
            // cached call will return, as long as nothing overwrites the public field in between.
            return this.decodedText;

        } catch (UnsupportedEncodingException e) {
            // Impossible case
            throw new RuntimeException(e);
        }
    }

    /**
     * Notifies every listener in list order with the same view and url. A listener that throws
     * stops delivery to the listeners after it.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        for (WebViewCallback callback: listeners) {
            callback.onPageFinished(view, url);
        }
    }

    /**
     * Passes the icon through exactly as received, so listeners must accept whatever the caller
     * supplies here.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap icon) {
        for (WebViewCallback callback: listeners) {
            callback.onPageStarted(view, url, icon);
        }
    }

    /**
     * Forwards all four error details unchanged to each listener in turn. Listeners cannot stop
     * the others from hearing about the error except by throwing.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        for (WebViewCallback callback: listeners) {
            callback.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * Forwards the title to every listener, in the same order and with the same stop-on-exception
     * behaviour as the other event methods.
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        for (WebViewCallback callback: listeners) {
            callback.onReceivedTitle(view, title);
        }
    }

    /**
     * Uses the first-true-wins rule. The first listener that claims the URL makes the result true,
     * and the listeners after it never see this navigation. Returns false only when every listener
     * declines, or when the list is empty.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
        for (WebViewCallback callback: listeners) {
            if (callback.shouldOverrideUrlLoading(view, urlStr)) {
                return true;
            }
        }
        return false;
    }
}
