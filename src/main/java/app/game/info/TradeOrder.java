package app.game.info;

import e.f.b.v.c;

/**
 * Payment order as sent by the server. Prices and amounts are kept as strings, not numbers, so
 * parse them before doing arithmetic.
 */
public final class TradeOrder {

  @c("id")
  public long id;
  @c("status")
  public String status;
  @c("name")
  public String name;
  @c("refund")
  public String refund;
  @c("channel")
  public String channel;
  @c("extra")
  public String extra;
  @c("refund_time")
  public long refundTime;
  @c("platform_id")
  public String platformId;
  @c("phone")
  public String phone;
  @c("user_id")
  public String userId;
  @c("pay_method")
  public String payMethod;
  @c("original_price")
  public String originalPrice;
  @c("platform_trade_id")
  public String platformTradeId;
  @c("user_ip")
  public String userIp;
  @c("recharge_id")
  public String rechargeId;
  @c("goods_name")
  public String goodsName;
  @c("response_data")
  public String responseData;
  /**
   * Parsed as int, while the other timestamps such as updateTime and paidTime are long.
   */
  @c("platform_trade_time")
  public int platformTradeTime;
  @c("update_time")
  public long updateTime;
  @c("preferential_price")
  public String preferentialPrice;
  @c("sub_platform_id")
  public String subPlatformId;
  /**
   * Also an int, unlike the long refund, valid and paid times.
   */
  @c("create_time")
  public int createTime;
  @c("platform")
  public String platform;
  @c("valid_time")
  public long validTime;
  @c("trade_amount")
  public String tradeAmount;
  @c("order_id")
  public String orderId;
  @c("paid_time")
  public long paidTime;
  @c("pay_account_id")
  public String payAccountId;
  @c("status_history")
  public String statusHistory;
  @c("preferential_prompt")
  public String preferentialPrompt;
}
