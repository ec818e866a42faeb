/*
 * A GET request to the given URL whose response type is TradeOrder.
 */
package pay.confirm;

import com.netease.android.zennorio.network.SimpleHttp;

import app.game.info.OrderResult;
import app.game.info.TradeOrder;

public final class QueryOrderRequest extends SimpleHttp.GetRequest<TradeOrder> {
  public QueryOrderRequest(final OrderResult orderParam, String url) {
    super(url);
  }
}
