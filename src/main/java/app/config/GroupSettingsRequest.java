/*
 * POST request to the given URL whose response is read as a string.
 */
package app.config;

import com.netease.android.zennorio.network.SimpleHttp;

public final class GroupSettingsRequest extends SimpleHttp.PostRequest<String> {
  public GroupSettingsRequest(String url) {
    super(url);
  }
}
