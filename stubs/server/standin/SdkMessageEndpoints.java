package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import standin.StandInServer.Reply;

/**
 * The account SDK's message centre, feedback and network test (api.paygate.example/mpay): each SDK
 * account's messages (newest first, read or not), the feedback each account sent (answered by a
 * message that it arrived), and the address the network test times. A login answer names the
 * newest message no login answer named before ("security_message"), which the SDK reminds of once.
 * With -Dstandin.message="TITLE: TEXT" (or the environment's STANDIN_MESSAGE, which reaches the
 * start's own JVM) each account's first login answer finds that message waiting.
 */
public final class SdkMessageEndpoints implements StandInServer.Endpoints {
    static final int PAGE = 10;
    /** The feedback text's limit, as the SDK's form keeps it. */
    static final int FEEDBACK_LIMIT = 250;

    /** One message of an account. */
    static final class Message {
        final String id;
        final String title;
        final String content;
        final long time;
        boolean read;
        /** Named by a login answer already. */
        boolean announced;

        Message(String id, String title, String content, long time) {
            this.id = id;
            this.title = title;
            this.content = content;
            this.time = time;
        }
    }

    /** One feedback an account sent. */
    public static final class Feedback {
        public final String game;
        public final String content;
        public final String telephone;
        public final String roleId;
        public final String hostId;

        Feedback(String game, String content, String telephone, String roleId, String hostId) {
            this.game = game;
            this.content = content;
            this.telephone = telephone;
            this.roleId = roleId;
            this.hostId = hostId;
        }
    }

    static final AtomicLong NEXT_ID = new AtomicLong(1);
    /** Each account's messages by uid, oldest first. */
    static final Map<String, List<Message>> MESSAGES = new ConcurrentHashMap<>();
    /** Each account's feedback by uid, in the order sent. */
    public static final Map<String, List<Feedback>> FEEDBACK = new ConcurrentHashMap<>();

    /** Puts a message in the account's message centre (the feedback's answer; tests). */
    public static Message post(String uid, String title, String content) {
        Message message = new Message(String.valueOf(NEXT_ID.getAndIncrement()), title, content, System.currentTimeMillis());
        List<Message> list = MESSAGES.computeIfAbsent(uid, k -> new ArrayList<>());
        synchronized (list) {
            list.add(message);
        }
        return message;
    }

    /**
     * The title of the account's newest message that no login answer named yet, now named; null
     * when there is none (SdkLoginEndpoints.userReply puts it in the login answer).
     */
    static String announce(String uid) {
        String first = System.getProperty("standin.message", System.getenv().getOrDefault("STANDIN_MESSAGE", "")).trim();
        if (!first.isEmpty() && !MESSAGES.containsKey(uid)) {
            int colon = first.indexOf(':');
            post(uid, colon < 0 ? first : first.substring(0, colon).trim(), colon < 0 ? first : first.substring(colon + 1).trim());
        }
        List<Message> list = MESSAGES.get(uid);
        if (list == null) return null;
        synchronized (list) {
            String title = null;
            for (Message message : list) {
                if (!message.announced && !message.read) {
                    title = message.title;
                }
                message.announced = true;
            }
            return title;
        }
    }

    @Override
    public void register(StandInServer server) {
        String sdk = SdkLoginEndpoints.SDK;
        String base = SdkLoginEndpoints.BASE;
        // the messages: the newest page, or the page older than "before"
        server.on("GET", sdk, base + "/api/users/messages", call -> {
            SdkLoginEndpoints.Account account = SdkLoginEndpoints.signedIn(call.param("user_id"), call.param("token"));
            if (account == null) return SdkLoginEndpoints.error(401, 1304, "The login has expired, please log in again");
            List<Message> list = MESSAGES.getOrDefault(account.uid, List.of());
            String before = call.param("before");
            List<Object> rows = new ArrayList<>();
            synchronized (list) {
                int end = list.size();
                if (before != null && !before.isEmpty()) {
                    end = -1;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).id.equals(before)) end = i;
                    }
                    if (end < 0) return SdkLoginEndpoints.error(404, 1404, "No such message");
                }
                for (int i = end - 1; i >= 0 && rows.size() < PAGE; i--) {
                    rows.add(row(list.get(i), false));
                }
            }
            return Reply.json(Map.of("messages", rows));
        });
        // one message with its text: it is read from now on
        server.on("GET", sdk, base + "/api/users/messages/([^/]+)", call -> {
            SdkLoginEndpoints.Account account = SdkLoginEndpoints.signedIn(call.param("user_id"), call.param("token"));
            if (account == null) return SdkLoginEndpoints.error(401, 1304, "The login has expired, please log in again");
            List<Message> list = MESSAGES.getOrDefault(account.uid, List.of());
            synchronized (list) {
                for (Message message : list) {
                    if (message.id.equals(call.group(1))) {
                        message.read = true;
                        return Reply.json(Map.of("message", row(message, true)));
                    }
                }
            }
            return SdkLoginEndpoints.error(404, 1404, "No such message");
        });
        // feedback: kept, and answered with a message
        server.on("POST", sdk, base + "/games/([^/]+)/feedback", call -> {
            SdkLoginEndpoints.Account account = SdkLoginEndpoints.signedIn(call.param("user_id"), call.param("token"));
            if (account == null) return SdkLoginEndpoints.error(401, 1304, "The login has expired, please log in again");
            String content = call.param("content");
            if (content == null || content.trim().isEmpty()) return SdkLoginEndpoints.error(400, 1410, "The feedback is empty");
            if (content.length() > FEEDBACK_LIMIT) return SdkLoginEndpoints.error(400, 1411, "The feedback is too long");
            String telephone = call.param("telephone");
            if (telephone != null && !telephone.isEmpty() && !SdkLoginEndpoints.isMobile(telephone)) {
                return SdkLoginEndpoints.error(400, 1412, "The mobile number is not valid");
            }
            FEEDBACK.computeIfAbsent(account.uid, k -> new ArrayList<>()).add(new Feedback(call.group(1), content, telephone,
                    call.param("role_id"), call.param("host_id")));
            post(account.uid, "Your feedback has arrived", "We received your feedback: \"" + content.trim()
                    + "\". We will answer here.");
            return Reply.json(Map.of());
        });
        // the network test's HTTP check
        server.on("GET", sdk, base + "/api/net_test", call -> Reply.json(Map.of("time", System.currentTimeMillis())));
    }

    static Map<String, Object> row(Message message, boolean withContent) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", message.id);
        row.put("title", message.title);
        String text = message.content;
        row.put("abstract", text.length() > 40 ? text.substring(0, 40) + "..." : text);
        row.put("time", message.time);
        row.put("read", message.read ? 1 : 0);
        if (withContent) row.put("content", text);
        return row;
    }
}
