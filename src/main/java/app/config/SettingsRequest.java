/*
 * POST request to the given URL whose response is read as a string.
 */
package app.config;

import com.netease.android.zennorio.network.SimpleHttp;

public final class SettingsRequest extends SimpleHttp.PostRequest<String> {
  public SettingsRequest(String url) {
    super(url);
  }
}
