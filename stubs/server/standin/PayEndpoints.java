package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import standin.StandInServer.Reply;
import standin.State.User;

/**
 * The pay part's endpoints of the stand-in server: the recharge list (goods the server sells) and
 * the orders users make for them, kept per user. A payment is never paid here: an order stays
 * "init" unless a test marks it paid ({@link #markPaid}).
 */
public final class PayEndpoints implements StandInServer.Endpoints {
    /** The goods: id, name, type (0 play time in hours, 1 membership in days), amount, price in yuan. */
    static final Object[][] GOODS = {
            {"time_2h", "2 hours", 0, 2, 6.0},
            {"time_10h", "10 hours", 0, 10, 25.0},
            {"vip_first_month", "First month of membership", 1, 30, 15.0},
            {"vip_month", "Membership, 30 days", 1, 30, 30.0},
            {"vip_quarter", "Membership, 90 days", 1, 90, 78.0},
    };

    @Override
    public void register(StandInServer server) {
        server.on("GET", AccountEndpoints.API, "/api/v2/recharges", call -> {
            User user = State.userOf(call);
            if (user == null) return Reply.error(401, 401, "not logged in");
            if (!"m_pay".equals(call.param("recharge_type"))) {
                return Reply.error(400, 1002, "unknown recharge_type " + call.param("recharge_type"));
            }
            return Reply.json(recharges(user));
        });
        server.on("POST", AccountEndpoints.API, "/api/v2/orders", call -> {
            User user = State.userOf(call);
            if (user == null) return Reply.error(401, 401, "not logged in");
            Object[] goods = null;
            for (Map<String, Object> item : recharges(user)) {
                if (item.get("recharge_id").equals(call.param("recharge_id"))) goods = goods(call.param("recharge_id"));
            }
            if (goods == null) return Reply.error(400, 1003, "no such goods for you: " + call.param("recharge_id"));
            String method = call.param("pay_method");
            if (!"alipay".equals(method) && !"wechat".equals(method)) {
                return Reply.error(400, 1004, "unknown pay_method " + method);
            }
            Order order = new Order(user, goods, method);
            synchronized (ORDERS) {
                ORDERS.computeIfAbsent(user.id, k -> new LinkedHashMap<>()).put(order.id, order);
            }
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("order_id", order.id);
            body.put("biz_data", "alipay".equals(method)
                    ? "app_id=standin&out_trade_no=" + order.id + "&subject=" + goods[1] + "&total_amount=" + goods[4]
                    : "https://trade.example/h5pay?order=" + order.id);
            body.put("order", order.toJson());
            return Reply.json(body);
        });
        server.on("GET", AccountEndpoints.API, "/api/v2/orders/([^/]+)", call -> {
            User user = State.userOf(call);
            if (user == null) return Reply.error(401, 401, "not logged in");
            Order order;
            synchronized (ORDERS) {
                order = ORDERS.getOrDefault(user.id, Map.of()).get(call.group(1));
            }
            return order == null ? Reply.error(404, 1005, "no such order") : Reply.json(order.toJson());
        });
    }

    /** The orders, per user id: order id to order. */
    static final Map<String, Map<String, Order>> ORDERS = new LinkedHashMap<>();
    static final AtomicLong NEXT_ORDER = new AtomicLong(880001);

    /** One order of goods: unpaid ("init") until a test marks it paid. */
    static final class Order {
        final String id = String.valueOf(NEXT_ORDER.getAndIncrement());
        final User user;
        final Object[] goods;
        final String payMethod;
        final long createTime = System.currentTimeMillis() / 1000;
        String status = "init";

        Order(User user, Object[] goods, String payMethod) {
            this.user = user;
            this.goods = goods;
            this.payMethod = payMethod;
        }

        Map<String, Object> toJson() {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", Long.parseLong(id));
            json.put("status", status);
            json.put("name", goods[1]);
            json.put("goods_name", goods[1]);
            json.put("recharge_id", goods[0]);
            json.put("pay_method", payMethod);
            json.put("original_price", String.valueOf(goods[4]));
            json.put("user_id", user.id);
            json.put("create_time", createTime);
            return json;
        }
    }

    /**
     * For tests only (the payment platform's notice that the user paid): marks the order paid and
     * gives its user what it bought: play time (hours) or membership (days).
     */
    public static void markPaid(String orderId) {
        synchronized (ORDERS) {
            for (Map<String, Order> orders : ORDERS.values()) {
                Order order = orders.get(orderId);
                if (order == null || "paid".equals(order.status)) continue;
                order.status = "paid";
                User user = order.user;
                long now = System.currentTimeMillis() / 1000;
                int amount = (Integer) order.goods[3];
                if ((Integer) order.goods[2] == 1) {
                    user.vipEnd = Math.max(user.vipEnd, now) + amount * 86400L;
                } else {
                    user.freeTimeLeft += amount * 3600;
                }
            }
        }
    }

    static Object[] goods(String id) {
        for (Object[] goods : GOODS) {
            if (goods[0].equals(id)) return goods;
        }
        return null;
    }

    /** What the user can buy: the first-month offer only for a user who has never been a member. */
    static List<Map<String, Object>> recharges(User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] goods : GOODS) {
            if (goods[0].equals("vip_first_month") && user.vipEnd != 0) continue;
            int type = (Integer) goods[2];
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("recharge_id", goods[0]);
            item.put("name", goods[1]);
            item.put("type", type);
            item.put("duration", goods[3]);
            item.put("time_unit", type == 1 ? 1 : 0);
            item.put("price", goods[4]);
            item.put("prompt_text", type == 1 && user.isVip() ? "Adds to your membership" : "");
            list.add(item);
        }
        return list;
    }
}
