package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer.Reply;
import standin.State.User;

/**
 * The pay part's endpoints of the stand-in server: the recharge list (goods the server sells).
 * A payment is never paid here.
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
