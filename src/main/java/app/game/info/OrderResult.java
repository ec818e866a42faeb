/*
 * Gson-mapped order result: the full TradeOrder plus its id and a business-data string.
 */
package app.game.info;

import com.google.gson.annotations.SerializedName;

public final class OrderResult {

  @SerializedName("order")
  public TradeOrder order;
  @SerializedName("order_id")
  public String orderId;
  @SerializedName("biz_data")
  public String bizData;
}
