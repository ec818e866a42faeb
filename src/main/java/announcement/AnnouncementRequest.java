/*
 * A SimpleHttp GET request for the given url, parameterized with String.
 */
package announcement;

import com.netease.android.zennorio.network.SimpleHttp;

public final class AnnouncementRequest extends SimpleHttp.GetRequest<String> {

  public AnnouncementRequest(String host, String url) {
    super(url);
  }
}
