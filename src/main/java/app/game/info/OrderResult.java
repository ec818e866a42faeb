package app.game.info;

import e.f.b.v.c;

/**
 * Result of creating an order: the full order, its id and a business data string.
 */
public final class OrderResult {

  @c("order")
  public TradeOrder order;
  @c("order_id")
  public String orderId;
  @c("biz_data")
  public String bizData;
}
