/*
 * Gson-mapped trade order record with identity, pricing, payment platform, refund and timing
 * fields, all filled straight from the JSON with no logic of its own.
 */
package app.game.info;

import com.google.gson.annotations.SerializedName;

public final class TradeOrder {

  @SerializedName("id")
  public long id;
  @SerializedName("status")
  public String status;
  @SerializedName("name")
  public String name;
  /**
   * Refund details as a raw string; refundTime below is a separate long.
   */
  @SerializedName("refund")
  public String refund;
  @SerializedName("channel")
  public String channel;
  /**
   * Extra and response data are opaque strings stored as received.
   */
  @SerializedName("extra")
  public String extra;
  @SerializedName("refund_time")
  public long refundTime;
  @SerializedName("platform_id")
  public String platformId;
  @SerializedName("phone")
  public String phone;
  @SerializedName("user_id")
  public String userId;
  @SerializedName("pay_method")
  public String payMethod;
  /**
   * Original price, preferential price and trade amount are kept as strings, exactly as received.
   */
  @SerializedName("original_price")
  public String originalPrice;
  @SerializedName("platform_trade_id")
  public String platformTradeId;
  @SerializedName("user_ip")
  public String userIp;
  @SerializedName("recharge_id")
  public String rechargeId;
  @SerializedName("goods_name")
  public String goodsName;
  @SerializedName("response_data")
  public String responseData;
  /**
   * Held as int, while the update, paid, refund and valid times are long; Gson rejects values
   * outside the int range.
   */
  @SerializedName("platform_trade_time")
  public int platformTradeTime;
  @SerializedName("update_time")
  public long updateTime;
  @SerializedName("preferential_price")
  public String preferentialPrice;
  @SerializedName("sub_platform_id")
  public String subPlatformId;
  /**
   * Also an int, with the same range limit as platformTradeTime.
   */
  @SerializedName("create_time")
  public int createTime;
  @SerializedName("platform")
  public String platform;
  @SerializedName("valid_time")
  public long validTime;
  @SerializedName("trade_amount")
  public String tradeAmount;
  @SerializedName("order_id")
  public String orderId;
  @SerializedName("paid_time")
  public long paidTime;
  @SerializedName("pay_account_id")
  public String payAccountId;
  /**
   * The status history arrives as one raw string rather than a list.
   */
  @SerializedName("status_history")
  public String statusHistory;
  @SerializedName("preferential_prompt")
  public String preferentialPrompt;
}
