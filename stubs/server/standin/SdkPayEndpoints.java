package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

import standin.StandInServer.Reply;

/**
 * The account SDK's pay server (com/netease/mpay/ServerUrls.java, paths under /mpay): the orders a
 * game opens for its users and the deposit orders users make, kept per SDK user id, with the pay
 * channels offered for them, each channel's pay data, the order states and the users' balances;
 * and the payment confirm service (pay/confirm2/ServiceUrls.java): the events waiting for a user's
 * second confirmation and the answers given. A payment is never paid: an order stays processing
 * (1) unless a test marks it paid ({@link #markPaid}); cards are refused, the wallet and QR codes
 * pay nothing.
 */
public final class SdkPayEndpoints implements StandInServer.Endpoints {
    static final String[] HOSTS = {"api.paygate.example", "v6-all.edge.paygate.example"};
    /** Order states of the SDK's answers: processing, paid, failed. */
    static final int PROCESSING = 1;
    static final int PAID = 4;

    /** The orders, per SDK user id: order id to order. */
    static final Map<String, Map<String, Order>> ORDERS = new LinkedHashMap<>();
    /** Each SDK user's balance (points), 0 until a deposit is paid. */
    static final Map<String, Integer> BALANCES = new LinkedHashMap<>();
    static final AtomicLong NEXT_DEPOSIT = new AtomicLong(5001);

    /** One order: what it buys and for how much (yuan), its state, and for a deposit the points it adds. */
    static final class Order {
        final String id;
        final String game;
        final String uid;
        final String name;
        final String price;
        final int points;
        int status = PROCESSING;

        Order(String id, String game, String uid, String name, String price, int points) {
            this.id = id;
            this.game = game;
            this.uid = uid;
            this.name = name;
            this.price = price;
            this.points = points;
        }
    }

    /** Second confirmation of payments (pay/confirm2): the events, per account id: event id to event. */
    static final Map<String, Map<String, Event>> EVENTS = new LinkedHashMap<>();
    static final AtomicLong NEXT_EVENT = new AtomicLong(9001);

    /** A payment waiting for its user's second confirmation: the answer is null until the user gives one. */
    static final class Event {
        final String id = "E" + NEXT_EVENT.getAndIncrement();
        final String account;
        final String orderId;
        final String message;
        String answer;

        Event(String account, String orderId, String message) {
            this.account = account;
            this.orderId = orderId;
            this.message = message;
        }
    }

    @Override
    public void register(StandInServer server) {
        for (String host : HOSTS) {
            register(server, host);
        }
        for (String host : new String[]{"confirm.example", HOSTS[0]}) {
            confirm(server, host);
        }
    }

    private void confirm(StandInServer server, String host) {
        String base = "/mpay/api/payments/pay_confirm/";
        server.on("GET", host, base + "query_event", call -> {
            Event e = event(call.param("event_id"));
            if (e == null) return confirmReply(1404, "no such event");
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("code", 0);
            body.put("status", e.answer == null ? 0 : 1);
            body.put("msg", e.answer == null ? e.message : "already answered: " + e.answer);
            body.put("order_id", e.orderId);
            body.put("game", Map.of("id", call.param("game_id"), "name", call.param("game_id")));
            body.put("user", Map.of("id", e.account, "login_type", 1, "username", e.account));
            return Reply.json(body);
        });
        server.on("POST", host, base + "confirm", call -> {
            Event e = event(call.param("event_id"));
            if (e == null) return confirmReply(1500, "no such event");
            synchronized (SdkPayEndpoints.class) {
                if (e.answer != null) return confirmReply(1501, "already answered: " + e.answer);
                e.answer = call.param("action");
            }
            return confirmReply(0, null);
        });
        server.on("POST", host, base + "cancel_event", call -> {
            Event e = event(call.param("event_id"));
            if (e == null) return confirmReply(1500, "no such event");
            synchronized (SdkPayEndpoints.class) {
                if (e.answer == null) e.answer = "refuse";
            }
            return confirmReply(0, null);
        });
        server.on("GET", host, base + "pull_event", call -> {
            String waiting = "";
            synchronized (SdkPayEndpoints.class) {
                for (String account : String.valueOf(call.param("user_ids")).split(",")) {
                    for (Event e : EVENTS.getOrDefault(account, Map.of()).values()) {
                        if (e.answer == null && waiting.isEmpty()) waiting = e.id;
                    }
                }
            }
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("code", 0);
            body.put("ngpush_enabled", true);
            body.put("event_id", waiting);
            return Reply.json(body);
        });
        server.on("POST", host, base + "ng_token_update", call ->
                empty(call.param("ngpush_token")) ? confirmReply(1400, "no token") : confirmReply(0, null));
    }

    private void register(StandInServer server, String host) {
        String order = "/mpay/games/([^/]+)/orders/([^/.]+)";
        server.on("GET", host, order + "/checkstand", call -> {
            Order o = find(call.group(2));
            if (o == null || !o.game.equals(call.group(1))) return fail(404, 1404, "no such order");
            // Only the token's presence is checked: any non-empty value opens any user's
            // checkstand, where a real login token would be checked against the user's session.
            if (empty(call.param("token"))) return fail(401, 1304, "login expired");
            Map<String, Object> body = new LinkedHashMap<>();
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("id", o.id);
            info.put("name", o.name);
            info.put("price", o.price);
            info.put("game_name", o.game);
            body.put("order", info);
            body.put("pay_methods", channels(o, balance(o.uid)));
            body.put("default_pay_method", "alipay");
            body.put("default_show_size", 3);
            return Reply.json(body);
        });
        server.on("GET", host, order + "\\.json", call -> {
            Order o = find(call.group(2));
            if (o == null) return fail(404, 1404, "no such order");
            Map<String, Object> state = new LinkedHashMap<>();
            state.put("status", o.status);
            if (o.status == PROCESSING) state.put("reason", "not paid yet");
            if (o.points > 0) state.put("balance", balance(o.uid));
            return Reply.json(Map.of("order", state));
        });
        server.on("POST", host, "/mpay/games/([^/]+)/deposit/orders", call -> {
            String uid = call.param("id");
            // As at the checkstand, any non-empty token is accepted for any user id given.
            if (empty(uid) || empty(call.param("token"))) return fail(401, 1304, "login expired");
            int points;
            try {
                // The amount is not range-checked: zero or a negative number of points opens a
                // deposit order, with a price such as "-0.50" for -5 points.
                points = Integer.parseInt(call.param("price"));
            } catch (NumberFormatException e) {
                return fail(400, 1400, "bad deposit amount " + call.param("price"));
            }
            // ten points a yuan
            Order o = new Order("D" + NEXT_DEPOSIT.getAndIncrement(), call.group(1), uid, points + " points",
                    String.format("%.2f", points / 10.0), points);
            put(o);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("order", Map.of("id", o.id, "price", o.price));
            List<Map<String, Object>> methods = channels(o, balance(uid));
            methods.removeIf(m -> "mobilecard".equals(m.get("key")));
            body.put("pay_methods", methods);
            body.put("default_pay_method", "alipay");
            body.put("default_show_size", 3);
            return Reply.json(body);
        });
        // Alipay (pay_method alipay) and Huabei (huabei): the order string for Alipay's SDK
        server.on("GET", host, order + "/payments", call -> {
            Order o = find(call.group(2));
            if (o == null) return fail(404, 1404, "no such order");
            // The string is built from the order alone, with no sign or sign_type and no
            // URL-encoding of the values, so it does not have the form of a signed order string
            // that Alipay's app payment takes; the pay_method is copied in unchecked.
            String params = "app_id=standin&method=" + call.param("pay_method") + "&out_trade_no=" + o.id
                    + "&subject=" + o.name + "&total_amount=" + o.price;
            return Reply.json(Map.of("order", Map.of("alipay_params", params)));
        });
        // epay: paid in the wallet, with a session opened for this order
        server.on("GET", host, order + "/payments/epay", call -> {
            Order o = find(call.group(2));
            if (o == null) return fail(404, 1404, "no such order");
            long now = System.currentTimeMillis() / 1000;
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("native", true);
            body.put("pay_type", "quick");
            body.put("order_id", o.id);
            body.put("account_id", o.uid);
            body.put("wallet_token", "wallet-" + o.id);
            body.put("platform_id", "standin");
            body.put("platform_time", now);
            // The "sign" is only String.hashCode of the order id and the current second, in hex,
            // made with no key.
            body.put("platform_sign", Integer.toHexString((o.id + now).hashCode()));
            body.put("session_id", "session-" + o.id);
            body.put("session_time", now);
            return Reply.json(body);
        });
        // the e-card balance pays an order only when it covers the price; the balance is never enough
        server.on("GET", host, order + "/payments/ecard", call -> {
            Order o = find(call.group(2));
            if (o == null) return fail(404, 1404, "no such order");
            Map<String, Object> state = new LinkedHashMap<>();
            state.put("status", 6);
            state.put("reason", "balance too low: " + balance(o.uid) + " points");
            return Reply.json(Map.of("order", state));
        });
        // the QR code to scan in Alipay or WeChat, and its image
        server.on("POST", host, order + "/payments/qrcode", call -> {
            Order o = find(call.group(2));
            if (o == null) return fail(404, 1404, "no such order");
            return Reply.json(Map.of("qrcode_url", "https://" + host + "/mpay/qrcode/" + o.id + ".png?pay_method="
                    + call.param("pay_method")));
        });
        server.on("GET", host, "/mpay/qrcode/([^/.]+)\\.png", call -> {
            if (find(call.group(1)) == null) return fail(404, 1404, "no such order");
            return new Reply(200, "image/png", code(call.group(1) + call.param("pay_method")));
        });
        server.on("POST", host, "/mpay/games/([^/]+)/deposit/ecard", call ->
                fail(400, 1601, "This e-card can't be used: " + call.param("card_number")));
        server.on("GET", host, "/mpay/games/([^/]+)/users/status", call -> {
            if (!"balance".equals(call.param("query"))) return SdkRealnameEndpoints.status(call);
            return Reply.json(Map.of("balance", balance(call.param("user_id"))));
        });
        // sign pay: the user has no contract; signing is done on the signing page, which pays nothing
        server.on("GET", host, "/mpay/games/([^/]+)/users/([^/]+)/contract", call -> Reply.json(Map.of("is_sign", 0)));
        server.on("GET", host, "/mpay/api/contract/info", call -> Reply.json(Map.of("user_sign_types", List.of())));
        server.on("GET", host, "/mpay/api/contract/sign_methods", call -> {
            Map<String, Object> method = new LinkedHashMap<>();
            method.put("sign_type", 1);
            method.put("sign_type_name", "Alipay");
            method.put("sign_method", 1);
            method.put("sign_method_name", "Sign with Alipay");
            method.put("response_type", "url");
            method.put("description", "Pay later orders without confirming each");
            method.put("hot", true);
            return Reply.json(Map.of("sign_methods", List.of(method)));
        });
        server.on("GET", host, "/mpay/api/contract/(apply|apply_and_pay)", call ->
                Reply.json(Map.of("sign_url", "https://trade.example/contract/sign?sign_method=" + call.param("sign_method")
                        + (call.param("order_id") == null ? "" : "&order_id=" + call.param("order_id")))));
        server.on("POST", host, order + "/payments/signpay", call -> fail(400, 1602, "no contract signed"));
    }

    /** The channels an order offers; the e-card one carries the user's balance. */
    static List<Map<String, Object>> channels(Order o, int balance) {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(channel("alipay", "Alipay", true));
        list.add(channel("weixinpay", "WeChat Pay", true));
        list.add(channel("alipayqr", "Scan with Alipay", true));
        list.add(channel("weixinpayqr", "Scan with WeChat", true));
        list.add(channel("bankcard", "Bank card", true));
        list.add(channel("yunshanfu", "UnionPay", true));
        Map<String, Object> card = channel("mobilecard", "Phone card", true);
        card.put("select_amounts", "[10,30,50,100]");
        list.add(card);
        Map<String, Object> ecard = channel("ecard", "E-card balance", true);
        ecard.put("balance", balance);
        list.add(ecard);
        Map<String, Object> huabei = channel("huabei", "Huabei", false);
        huabei.put("status", 1);
        huabei.put("reason", "Not open for this account");
        list.add(huabei);
        return list;
    }

    static Map<String, Object> channel(String key, String name, boolean enabled) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("key", key);
        m.put("name", name);
        m.put("enabled", enabled);
        m.put("description", "");
        m.put("icon_url", "");
        m.put("hot", false);
        return m;
    }

    /**
     * For tests only, as a game's server: opens an order of the game for the SDK user; the SDK's
     * pay screens then pay it.
     */
    public static void gameOrder(String game, String uid, String orderId, String name, String priceYuan) {
        put(new Order(orderId, game, uid, name, priceYuan, 0));
    }

    /** For tests only (the platform's notice that the user paid): the order is paid; a deposit adds its points. */
    public static synchronized void markPaid(String orderId) {
        Order o = find(orderId);
        if (o == null || o.status == PAID) return;
        o.status = PAID;
        if (o.points > 0) BALANCES.merge(o.uid, o.points, Integer::sum);
    }

    /**
     * For tests only, as the pay server does for a payment that needs its user's second
     * confirmation: opens the event and answers its id (the push then carries it to the app).
     */
    public static synchronized String payConfirmEvent(String account, String orderId, String message) {
        Event e = new Event(account, orderId, message);
        EVENTS.computeIfAbsent(account, k -> new LinkedHashMap<>()).put(e.id, e);
        return e.id;
    }

    /** For tests only: the user's answer to the event ("confirm", "refuse"), or null. */
    public static synchronized String answerOf(String eventId) {
        Event e = event(eventId);
        return e == null ? null : e.answer;
    }

    static synchronized Event event(String id) {
        for (Map<String, Event> events : EVENTS.values()) {
            if (events.containsKey(id)) return events.get(id);
        }
        return null;
    }

    /** The confirm service's answer form: code 0, or an error code with its "reason". */
    static Reply confirmReply(int code, String reason) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        if (reason != null) body.put("reason", reason);
        return Reply.json(body);
    }

    static synchronized void put(Order o) {
        ORDERS.computeIfAbsent(o.uid, k -> new LinkedHashMap<>()).put(o.id, o);
    }

    static synchronized Order find(String id) {
        for (Map<String, Order> orders : ORDERS.values()) {
            if (orders.containsKey(id)) return orders.get(id);
        }
        return null;
    }

    static synchronized int balance(String uid) {
        return BALANCES.getOrDefault(uid, 0);
    }

    /** The SDK's error form: the status, and {"code", "reason"}. */
    static Reply fail(int status, int code, String reason) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("reason", reason);
        return Reply.json(status, body);
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** A square of 21 by 21 modules made from the text, as a QR code's image stands (not a readable code). */
    static byte[] code(String text) throws IOException {
        int size = 21, scale = 8, seed = text.hashCode();
        BufferedImage image = new BufferedImage(size * scale, size * scale, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                seed = seed * 1103515245 + 12345;
                int rgb = ((seed >>> 16) & 1) == 0 ? 0xFFFFFF : 0x000000;
                for (int dy = 0; dy < scale; dy++) {
                    for (int dx = 0; dx < scale; dx++) image.setRGB(x * scale + dx, y * scale + dy, rgb);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
