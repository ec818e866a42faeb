/*
 * GET request to the given URL whose response is typed as a map from strings to strings.
 */
package app.config;

import com.netease.android.zennorio.network.SimpleHttp;

import java.util.Map;

public final class KeyMapRequest extends SimpleHttp.GetRequest<Map<String, ? extends String>> {
  public KeyMapRequest(String packageName, String token, String url) {
    super(url);
  }
}
