/*
 * GET request to the given URL string with the generic SimpleHttp response type.
 */
package app.account.service.http;

import android.net.Uri;

import com.netease.android.zennorio.network.SimpleHttp;

public final class CustomUrlRequest
  extends SimpleHttp.GetRequest<SimpleHttp.Response>
{
  public CustomUrlRequest(Uri.Builder paramBuilder, String paramString)
  {
    super(paramString);
  }
}
