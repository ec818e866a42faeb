package app.account.service.http;

import com.netease.android.zennorio.network.SimpleHttp;

/**
 * GET request whose result is a plain SimpleHttp.Response.
 */
public final class AuthTokenRequest
  extends SimpleHttp.GetRequest<SimpleHttp.Response>
{
  public AuthTokenRequest(String paramString)
  {
    super(paramString);
  }
}
