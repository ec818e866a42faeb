/*
 * A POST request to the given URL whose response type is OrderResult.
 */
package pay.confirm;

import com.netease.android.zennorio.network.SimpleHttp;

import app.game.info.OrderResult;

public final class CreateOrderRequest extends SimpleHttp.PostRequest<OrderResult> {
  public CreateOrderRequest(String url) {
    super(url);
  }
}
