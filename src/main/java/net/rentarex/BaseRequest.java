/*
 * Base for API requests: a subclass supplies its HTTP type, relative path, extra parameters and
 * the conversion of a successful JSON reply into its response type. The shared header builder and
 * parseResponse turn the raw HTTP body into a Result, mapping the reply's code field and any parse
 * failure to error codes.
 */
package net.rentarex;

import android.os.Build;

import pay.confirm2.PayConfig;
import app.log.Logger;
import app.net.HttpResponse2;
import app.net.NameValue;
import app.webrtc.camera.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class BaseRequest<Response> {

    public BaseRequest(int type, String path) {
        this.type = type;
        this.path = path;
    }

	/** Request type. */
    public int type;
	/** Relative path for combined url. */
    public String path;
	public abstract ArrayList<NameValue> getParams();
	public abstract Response parseData(JSONObject data) throws JSONException;

	/**
	 * Defaults to false; BaseTask lets a request go ahead without an app key only when this
	 * returns true.
	 */
	public boolean shouldRetry() {
		return false;
	}
	
    public static HashMap<String, String> buildHeaders() {
        // Fallback used unless the default locale has both a language and a country; for example
        // en_US becomes "en-us".
        String contentLanguage = "zh-cn";
        HashMap<String, String> headers = new HashMap<String, String>();
        Locale locale = Locale.getDefault();
        if (null != locale) {
            String language = locale.getLanguage();
            String country = locale.getCountry();
            if(language != null && country != null) {
                language = language.trim().toLowerCase();
                country = country.trim().toLowerCase();
                if(!language.equals("") && !country.equals("")) {
                    contentLanguage = language + "-" + country;
                }
            }
        }
        headers.put("Accept-Language", contentLanguage);
        headers.put("Content-loginType", "application/x-www-form-urlencoded");

        TimeZone tz = TimeZone.getDefault();
        // Value is the raw UTC offset of the default time zone in seconds, without daylight
        // saving, e.g. 28800 for UTC+8.
        headers.put("X-Mpay-Timestamp", String.valueOf(tz.getRawOffset()/1000));

        try {
            String phoneModel = Build.MODEL;
            String phoneVersion = String.valueOf(Build.VERSION.SDK_INT);
            // Agent string has the form package/versionCode, a fixed SDK token, then model and SDK
            // level in parentheses, with the model cut to 50 characters.
            String app = PayConfig.getInstance().sdkContext.packageName + "/" +
            		PayConfig.getInstance().sdkContext.versionCode;
            StringBuilder sb = new StringBuilder(app);
            sb.append(" AcmeNotifier/")
                    .append("a1.0.0");
            sb.append(" (")
                    .append(phoneModel.length() > 50 ? phoneModel.substring(0, 50) : phoneModel)
                    .append(";")
                    .append(phoneVersion).append(")");
            headers.put("User-agent", sb.toString());
        } catch (Exception e) {
            // Any failure above, such as a missing config context, falls back to the bare SDK
            // token.
            headers.put("User-agent", "AcmeNotifier/a1.0.0");
        }
        return headers;
    }

    public final Result<Response> parseResponse(HttpResponse2 response) {
        Result<Response> result = new Result<Response>();
        try {
            // Body bytes are decoded with the platform default charset.
            final String contentString = new String(response.body);
            final Object obj = new JSONTokener(contentString).nextValue();
            final JSONObject jobj = (JSONObject) obj;
			// A reply without a code field counts as success.
			final int code = jobj.optInt("code", 0);
			if (code == 0) {
				Response data = parseData(jobj);
                result.success = true;
				result.data = data;
			} else {
				String message = jobj.optString("reason", "");
				result.setError(code, message);
			}
        } catch (ClassCastException e) {
			// Error codes: 1 when the top-level JSON value is not an object, 2 for malformed JSON
			// or a parseData failure, 9 for anything else; only the first case is not logged.
			result.setError(1, ViewUtils.getServerErrorMessage());
        } catch (JSONException e) {
			result.setError(2, ViewUtils.getServerErrorMessage());
			Logger.logThrowable(e);
		} catch (Exception e) {
			result.setError(9, ViewUtils.getServerErrorMessage());
			Logger.logThrowable(e);
		}
        return result;
    }

}
