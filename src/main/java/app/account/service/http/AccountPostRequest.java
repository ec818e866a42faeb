/*
 * POST request to the given URL whose response is the generic SimpleHttp response type.
 */
package app.account.service.http;

import com.netease.android.zennorio.network.SimpleHttp;

public final class AccountPostRequest
  extends SimpleHttp.PostRequest<SimpleHttp.Response>
{
  public AccountPostRequest(String paramString)
  {
    super(paramString);
  }
}
