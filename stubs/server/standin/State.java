package standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * What the stand-in server keeps that more than one part's endpoints read: the app's users and their
 * session tokens. Each part keeps the rest of its state in its own endpoints file.
 */
public final class State {
    private static final AtomicLong NEXT_ID = new AtomicLong(10001);
    private static final Map<String, User> USERS = new LinkedHashMap<>();
    private static final Map<String, User> BY_TOKEN = new LinkedHashMap<>();

    private State() {
    }

    /** One user of the app's service. */
    public static final class User {
        public final String id;
        public final String gameCode;
        public final String sdkUid;
        public final long createTime = System.currentTimeMillis() / 1000;
        public String devId;
        public String token;
        public String phone;
        public String nickname;
        /** Free play time left, in seconds. */
        public int freeTimeLeft = 3600;
        public long coins;
        /** End of the membership (unix seconds); 0: none. */
        public long vipEnd;
        /** How many times the user has logged in: 1 at the first login. */
        public int logins;

        User(String id, String gameCode, String sdkUid) {
            this.id = id;
            this.gameCode = gameCode;
            this.sdkUid = sdkUid;
        }

        public boolean isVip() {
            return vipEnd > System.currentTimeMillis() / 1000;
        }
    }

    /**
     * The user of that game and account-SDK user, made on first login; each login gives a new token
     * and ends the old one.
     */
    public static synchronized User login(String gameCode, String sdkUid, String devId) {
        String key = gameCode + "/" + sdkUid;
        User user = USERS.get(key);
        if (user == null) {
            user = new User(String.valueOf(NEXT_ID.getAndIncrement()), gameCode, sdkUid);
            user.nickname = "user" + user.id;
            USERS.put(key, user);
        }
        if (user.token != null) BY_TOKEN.remove(user.token);
        user.logins++;
        user.devId = devId;
        user.token = UUID.randomUUID().toString().replace("-", "");
        BY_TOKEN.put(user.token, user);
        return user;
    }

    /** The user whose session token the request carries ("Authorization: Bearer ..."), or null. */
    public static User userOf(StandInServer.Call call) {
        return byToken(call.bearer());
    }

    /** The user of that session token, or null. */
    public static synchronized User byToken(String token) {
        return token == null ? null : BY_TOKEN.get(token);
    }

    /** Takes back the users a server start before this one kept (see {@link Kept}). */
    static synchronized void restore(long nextId, java.util.List<User> users) {
        NEXT_ID.set(nextId);
        for (User user : users) {
            USERS.put(user.gameCode + "/" + user.sdkUid, user);
            if (user.token != null) BY_TOKEN.put(user.token, user);
        }
    }

    /** Adds the users to the list and answers the next user id (see {@link Kept}). */
    static synchronized long saveInto(java.util.List<User> users) {
        users.addAll(USERS.values());
        return NEXT_ID.get();
    }

    /** Ends the user's session. */
    public static synchronized void logout(User user) {
        if (user.token != null) BY_TOKEN.remove(user.token);
        user.token = null;
    }
}
