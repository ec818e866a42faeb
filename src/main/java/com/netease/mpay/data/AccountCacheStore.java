/*
 * Keeps one game's account data in a private SharedPreferences file named from the game id, plus
 * one PNG in the app's files. Records pass through readRecord and writeRecord, which turn a
 * ConfigResult's flat string map into one JSON string under one key. Serializable objects pass
 * through readObject and writeObject as encoded serialized bytes. The accessor methods return new
 * wrappers that hold no data, so every read goes back to the preferences. Every change to the
 * account list reads the whole list, edits it and writes it back.
 */
package com.netease.mpay.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.netease.mpay.Logger;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.data.account.AccountData;
import com.netease.mpay.data.account.AccountListRecord;
import com.netease.mpay.data.account.AccountSessionRecord;
import com.netease.mpay.data.account.CacheLoader;
import com.netease.mpay.data.account.ChannelInfo;
import com.netease.mpay.data.account.ConfigResult;
import com.netease.mpay.data.account.MessageData;
import com.netease.mpay.data.account.PrivacySettings;
import com.netease.mpay.data.account.UserAccount;
import com.netease.mpay.data.storage.CacheStorage;
import com.netease.mpay.data.storage.ErrorCounterStore;
import com.netease.mpay.data.storage.GuestIdentityManager;
import com.netease.mpay.data.storage.ImageCache;
import com.netease.mpay.data.storage.MessageStore;
import com.netease.mpay.data.storage.picture.BaseStore;
import com.netease.mpay.data.storage.picture.ImageData;
import com.netease.mpay.widget.ByteEncoder;
import com.netease.mpay.widget.DeviceIdHelper;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The account SDK's cache for one game (the store key is the game id): the list of accounts
 * signed in on this device with the one logged in under each user type, the game's settings
 * (AccountData), the channel the game came from, the device user (UserAccount) and the privacy
 * state. Each record is kept in the game's own preferences file as the flat string map its saveTo
 * writes, in JSON; the serializable objects as Base64 of their serialized bytes.
 */
public class AccountCacheStore extends BaseStore {

    /**
     * Preference keys inside the game's file; role entries sit beside them under "role_" plus the
     * uid.
     */
    public static final String KEY_ACCOUNTS = "accounts";
    public static final String KEY_GAME_DATA = "game_data";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_USER = "user";
    public static final String KEY_PRIVACY = "privacy";
    public static final String KEY_BIND_RECORDS = "bind_records";
    public static final String KEY_LOGIN_MESSAGE = "login_message";
    public static final String KEY_LOGIN_MESSAGE_READ = "login_message_read";

    /**
     * A null game id becomes the empty key, so it shares the device-wide store that saveGlobal
     * writes to.
     */
    public AccountCacheStore(Context context, String gameId) {
        super(context, gameId == null ? "" : gameId);
    }

    /**
     * The file name holds the storeKey as URL-safe Base64 with no padding or line breaks, so every
     * game id yields a file name free of '/' and '=' and each game gets its own file.
     */
    public SharedPreferences getPrefs() {
        String name = "netease_mpay__cache_" + Base64.encodeToString(storeKey.getBytes(),
                Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE);
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The record stored under the key, or a new empty one made by the loader. */
    public <T extends ConfigResult> T readRecord(String key, CacheLoader<T> loader) {
        // The loader builds the empty record first, so a missing, empty or unreadable entry still
        // yields a usable record, loaded from an empty field map.
        CacheLoader.LoadContext loadContext = new CacheLoader.LoadContext(context, storeKey);
        T record = loader.create(loadContext);
        HashMap<String, String> fields = new HashMap<String, String>();
        String text = getPrefs().getString(key, null);
        if (!TextUtils.isEmpty(text)) {
            try {
                JSONObject json = new JSONObject(text);
                Iterator<String> names = json.keys();
                while (names.hasNext()) {
                    String name = names.next();
                    // getString turns JSON values that are not strings into their text, so every
                    // field reaches loadFrom as a string.
                    fields.put(name, json.getString(name));
                }
            } catch (Exception e) {
                Logger.error(e);
                // On a parse error every field read so far is dropped, so the record loads as if
                // nothing were stored and is never half-filled.
                fields.clear();
            }
        }
        record.loadFrom(fields, loadContext);
        return record;
    }

    public void writeRecord(String key, ConfigResult record) {
        HashMap<String, String> fields = new HashMap<String, String>();
        // The record writes its fields into the map; null values are left out of the JSON, so they
        // read back as absent.
        record.saveTo(fields);
        JSONObject json = new JSONObject();
        try {
            for (java.util.Map.Entry<String, String> field : fields.entrySet()) {
                if (field.getValue() != null) {
                    json.put(field.getKey(), field.getValue());
                }
            }
        } catch (Exception e) {
            Logger.error(e);
            // On failure nothing is written, and the previously stored record stays.
            return;
        }
        // apply() updates the in-memory preferences at once and writes the file in the background,
        // so a readRecord right after sees the change.
        getPrefs().edit().putString(key, json.toString()).apply();
    }

    /** The object stored under the key, or null when there is none of that type. */
    public <T extends Serializable> T readObject(String key, Class<T> type) {
        Object value = ByteArrays.deserialize(ByteEncoder.decode(getPrefs().getString(key, null)));
        // isInstance is false for null and for a value of another class, so an absent or foreign
        // entry gives null instead of a ClassCastException.
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public void writeObject(String key, Serializable value) {
        // The value is serialized and then encoded into text to fit a string preference;
        // readObject applies the matching decode and deserialize in reverse order.
        getPrefs().edit().putString(key, ByteEncoder.encode(ByteArrays.serialize(value))).apply();
    }

    /**
     * Each accessor returns a fresh wrapper over this store; none keeps data, so they can be
     * created per call.
     */
    public AccountTable getAccountStore() {
        return new AccountTable();
    }

    public CacheStorage getConfigStore() {
        return new CacheStorage(this);
    }

    /**
     * Returns the privacy store wrapper, not a SharedPreferences editor.
     */
    public PrivacyStore edit() {
        return new PrivacyStore();
    }

    public UserStore getUserStore() {
        return new UserStore();
    }

    /** This device's id, as the login requests that name the device's own id send it. */
    public DeviceIdHelper getDeviceStore() {
        return new DeviceIdHelper();
    }

    /** The guest identity of this game on the device (its UUID and the guest guide's state). */
    public GuestIdentityManager getGuestManager() {
        return new GuestIdentityManager(context, storeKey);
    }

    /** The game's downloaded pictures. */
    public ImageCache getImageCache() {
        return new ImageCache(context, storeKey);
    }

    public Images images() {
        return new Images();
    }

    /**
     * The game's stored picture (an account name drawn as an image) and the login message shown
     * with it. The picture is a PNG file in the app's files, the message sits in the preferences.
     */
    public class Images {
        /**
         * One PNG per game, named like the preferences file from the Base64 of the storeKey,
         * inside one directory of the app's private files.
         */
        public File getImageFile() {
            return new File(new File(context.getFilesDir(), "netease_mpay__images"),
                    Base64.encodeToString(storeKey.getBytes(), Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE) + ".png");
        }

        public void saveImage(ImageData image) {
            if (image == null || image.bitmap == null) {
                return;
            }
            File file = getImageFile();
            // The directory may not exist yet; the result of mkdirs is not checked, so a failure
            // shows up as the IOException below.
            file.getParentFile().mkdirs();
            try {
                FileOutputStream out = new FileOutputStream(file);
                try {
                    // PNG is lossless, so the quality argument of 100 has no effect; the finally
                    // closes the stream even when compress throws.
                    image.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                // Write errors are only logged and are not reported to the caller.
                Logger.error(e);
            }
        }

        /** Keeps the message, whether it was read, and the picture shown with it when there is one. */
        public void saveMessage(String message, ImageData image, boolean read) {
            // The message and its read flag go into the preferences in one edit.
            getPrefs().edit().putString(KEY_LOGIN_MESSAGE, message).putBoolean(KEY_LOGIN_MESSAGE_READ, read).apply();
            saveImage(image);
        }

        public void clear() {
            getPrefs().edit().remove(KEY_LOGIN_MESSAGE).remove(KEY_LOGIN_MESSAGE_READ).apply();
            // delete returns false when there is no file, and that result is ignored.
            getImageFile().delete();
        }
    }

    public BindAccountStore bindAccountStore() {
        return new BindAccountStore();
    }

    /** The pictures of the accounts bound to the signed-in one (an entry's value is the address). */
    public class BindAccountStore {
        /** Downloads the picture into the game's image cache ahead of use. */
        public void fetch(String url) {
            // Hands the address to a new ImageCache for this game key on each call.
            getImageCache().preload(url);
        }
    }

    public BindRecords bindRecords() {
        return new BindRecords();
    }

    /** The accounts bound to the signed-in mobile number, as the server last listed them. */
    public class BindRecords {
        public void save(AccountListRecord record) {
            // Replaces the whole stored record under KEY_BIND_RECORDS.
            writeRecord(KEY_BIND_RECORDS, record);
        }

        /** Forgets the record when it is the one of this mobile number. */
        public void remove(String mobile) {
            // The stored record is read only to see whose it is; a fresh empty one stands in when
            // none is stored.
            AccountListRecord record = readRecord(KEY_BIND_RECORDS, new CacheLoader<AccountListRecord>() {
                @Override
                public AccountListRecord create(LoadContext loadContext) {
                    return new AccountListRecord();
                }
            });
            // The number is compared with the record's token; an empty or null mobile never
            // matches, so nothing is removed for it.
            if (!TextUtils.isEmpty(mobile) && TextUtils.equals(mobile, record.token)) {
                getPrefs().edit().remove(KEY_BIND_RECORDS).apply();
            }
        }
    }

    public Messages messageStore() {
        return new Messages();
    }

    /** Each account's security message, by uid, in the game's message store. */
    public class Messages {
        public MessageData get(String uid) {
            // A new MessageStore over the same game key is made for each call.
            return new MessageStore(context, storeKey).loadMessage(uid);
        }

        public void put(String uid, MessageData data) {
            new MessageStore(context, storeKey).saveMessage(uid, data);
        }

        public void remove(String uid) {
            new MessageStore(context, storeKey).removeMessage(uid);
        }
    }

    public RoleCache getRoleCache() {
        return new RoleCache();
    }

    /** The role each account last uploaded (RoleUploadTask), by uid: the same role is not sent again. */
    public class RoleCache {
        public boolean contains(String uid, java.util.Map<String, String> role) {
            // The role is compared as JSON text. Copying it into a TreeMap sorts the keys, so
            // equal maps give the same text whatever order they iterate in. A null role is never
            // reported as contained.
            return role != null && new org.json.JSONObject(new java.util.TreeMap<String, String>(role)).toString()
                    .equals(getPrefs().getString("role_" + uid, null));
        }

        public void put(String uid, java.util.Map<String, String> role) {
            // Written in the same sorted form that contains compares against.
            getPrefs().edit().putString("role_" + uid, new org.json.JSONObject(new java.util.TreeMap<String, String>(role)).toString()).apply();
        }
    }

    public ChannelStore getChannelStore() {
        return new ChannelStore();
    }

    public ErrorCounterStore getErrorCounterStore() {
        return new ErrorCounterStore(this);
    }

    /** The game's privacy state; a new one when none is stored. */
    public class PrivacyStore {
        public PrivacySettings load() {
            PrivacySettings settings = readObject(KEY_PRIVACY, PrivacySettings.class);
            // A missing or unreadable entry gives new default settings, never null.
            return settings != null ? settings : new PrivacySettings();
        }

        public void save(PrivacySettings settings) {
            writeObject(KEY_PRIVACY, settings);
        }
    }

    /** The device user the game signs in through; null until one is stored. */
    public class UserStore {
        public UserAccount getCurrentUser() {
            // Null until save has stored a user; saveAccount only updates a stored user and never
            // creates one.
            return readObject(KEY_USER, UserAccount.class);
        }

        public void save(UserAccount user) {
            writeObject(KEY_USER, user);
        }

        public PrivacySettings getPrivacySettings() {
            return new PrivacyStore().load();
        }

        public void savePrivacySettings(PrivacySettings settings) {
            new PrivacyStore().save(settings);
        }

        /** The game's settings, kept beside the user. */
        public AccountData getAccountData() {
            return new CacheStorage(AccountCacheStore.this).getAccountData();
        }
    }

    /** The channel the game was installed from. */
    public class ChannelStore {
        public ChannelInfo read() {
            // A missing entry yields an empty ChannelInfo, never null.
            return readRecord(KEY_CHANNEL, new CacheLoader<ChannelInfo>() {
                @Override
                public ChannelInfo create(LoadContext loadContext) {
                    return new ChannelInfo();
                }
            });
        }
    }

    /**
     * The accounts of this game. An account is found by its uid; a user type (the game's login
     * slot) has at most one account logged in under it.
     */
    public class AccountTable {

        /**
         * The account list as stored now. Nothing is held in memory here, so this reads the
         * preferences again.
         */
        public AccountSessionRecord getAccountList() {
            // Read anew on each call; editing the returned record changes nothing stored until it
            // is written back with writeRecord.
            return readRecord(KEY_ACCOUNTS, new CacheLoader<AccountSessionRecord>() {
                @Override
                public AccountSessionRecord create(LoadContext loadContext) {
                    return new AccountSessionRecord();
                }
            });
        }

        /** The same list, for a caller that names the context it reads it in. */
        public AccountSessionRecord refresh(Context context) {
            // The context argument is not used; this is the same read as getAccountList.
            return getAccountList();
        }

        /** The game's settings, which the pages' banner is built from. */
        public AccountData getAccountData() {
            return new CacheStorage(AccountCacheStore.this).getAccountData();
        }

        /** The account with this uid; failing that, the one logged in under this user type. */
        public Account getAccount(String key) {
            // The key is tried as a uid first and then as a user type, so an account whose uid
            // equals the key wins over the type's logged-in one.
            Account account = findAccount(key);
            return account != null ? account : getCurrentAccount(key);
        }

        public Account findAccount(String uid) {
            // A null or empty uid never matches; null entries in the list are skipped.
            if (TextUtils.isEmpty(uid)) {
                return null;
            }
            for (Account account : getAccountList().accounts) {
                if (account != null && TextUtils.equals(uid, account.uid)) {
                    return account;
                }
            }
            return null;
        }

        /** The account with this uid, or else the one listed under this name. */
        public Account find(String key) {
            Account account = findAccount(key);
            return account != null ? account : findByName(key);
        }

        /** The accounts that signed in with this login type. */
        public ArrayList<Account> getByType(int loginType) {
            // Never null; the list is empty when no account has the type.
            ArrayList<Account> found = new ArrayList<Account>();
            for (Account account : getAccountList().accounts) {
                if (account != null && account.loginType == loginType) {
                    found.add(account);
                }
            }
            return found;
        }

        /** The account listed under this name. */
        public Account findByName(String name) {
            if (TextUtils.isEmpty(name)) {
                return null;
            }
            for (Account account : getAccountList().accounts) {
                if (account != null && TextUtils.equals(name, account.name)) {
                    return account;
                }
            }
            return null;
        }

        /**
         * Returns the first logged-in account of that user type in list order; a null user type
         * matches accounts whose type is null.
         */
        public Account getCurrentAccount(String userType) {
            for (Account account : getAccountList().accounts) {
                if (account != null && account.loggedIn && TextUtils.equals(userType, account.userType)) {
                    return account;
                }
            }
            return null;
        }

        /** The account last used under this user type, logged in or not. */
        public Account getRecentAccount(String userType) {
            Account recent = null;
            for (Account account : getAccountList().accounts) {
                // Keeps the largest timestamp of the type; on ties the strict comparison keeps the
                // one listed earlier.
                if (account != null && TextUtils.equals(userType, account.userType)
                        && (recent == null || account.timestamp > recent.timestamp)) {
                    recent = account;
                }
            }
            return recent;
        }

        /** Logs the account with this uid in under the user type; others there are logged out. */
        public void saveAccountLogin(String uid, String userType) {
            // Example: A and B are under type t and B is logged in; saveAccountLogin(A's uid, t)
            // logs A in with a new timestamp and logs B out. A uid that is not in the list logs
            // nobody in, yet the type's accounts are still logged out.
            AccountSessionRecord record = getAccountList();
            for (Account account : record.accounts) {
                if (account == null) {
                    continue;
                }
                if (TextUtils.equals(uid, account.uid)) {
                    // The account moves to the given user type even when it was listed under
                    // another.
                    account.userType = userType;
                    account.loggedIn = true;
                    account.timestamp = System.currentTimeMillis();
                } else if (TextUtils.equals(userType, account.userType)) {
                    account.loggedIn = false;
                }
            }
            writeRecord(KEY_ACCOUNTS, record);
        }

        /**
         * Stores the account in place of any with its uid, under the user type; as the current
         * one it is logged in there, the others under that type are logged out, and the device
         * user takes its uid and token.
         */
        public void saveAccount(Account account, String userType, boolean current) {
            AccountSessionRecord record = getAccountList();
            Iterator<Account> it = record.accounts.iterator();
            while (it.hasNext()) {
                Account stored = it.next();
                // Null entries and the old entry with the same uid are dropped, so each uid
                // appears in the list once.
                if (stored == null || TextUtils.equals(stored.uid, account.uid)) {
                    it.remove();
                } else if (current && TextUtils.equals(userType, stored.userType)) {
                    stored.loggedIn = false;
                }
            }
            account.userType = userType;
            account.loggedIn = current;
            account.timestamp = System.currentTimeMillis();
            // The saved account is placed at the end of the list.
            record.accounts.add(account);
            writeRecord(KEY_ACCOUNTS, record);
            // the device user signs in as the current account (prepay, bind and QR checks read it there)
            UserAccount user = current ? getUserStore().getCurrentUser() : null;
            // Nothing is changed when no device user is stored.
            if (user != null) {
                user.uid = account.uid;
                user.token = account.token;
                getUserStore().save(user);
            }
        }

        /** The account with this uid keeps no token (its login expired); it is no longer logged in under the user type. */
        public void removeToken(String uid, String userType) {
            AccountSessionRecord record = getAccountList();
            for (Account stored : record.accounts) {
                if (stored != null && TextUtils.equals(stored.uid, uid)) {
                    stored.token = null;
                    // Example: an account logged in under "a" becomes logged out when called with
                    // "a"; called with "b" it stays logged in and only loses its token.
                    stored.loggedIn = stored.loggedIn && !TextUtils.equals(userType, stored.userType);
                }
            }
            writeRecord(KEY_ACCOUNTS, record);
        }

        /** Drops the stored accounts with this account id and session; answers those dropped. */
        public ArrayList<Account> remove(String accountId, String session) {
            return removeWhere(accountId, session, true);
        }

        /** Drops the stored accounts but those with this account id and session; answers those dropped. */
        public ArrayList<Account> removeOthers(String accountId, String session) {
            return removeWhere(accountId, session, false);
        }

        /**
         * same chooses whether the matches or the other entries are dropped; a match needs both
         * accountId and session equal, with two nulls counting as equal. Null entries are always
         * dropped but never reported. Example: with (x, s1) and (x, s2) stored, removeWhere(x, s1,
         * true) drops only the first, while false drops only the second.
         */
        private ArrayList<Account> removeWhere(String accountId, String session, boolean same) {
            ArrayList<Account> removed = new ArrayList<Account>();
            AccountSessionRecord record = getAccountList();
            Iterator<Account> it = record.accounts.iterator();
            while (it.hasNext()) {
                Account stored = it.next();
                if (stored == null || same == (TextUtils.equals(stored.accountId, accountId) && TextUtils.equals(stored.session, session))) {
                    it.remove();
                    if (stored != null) {
                        removed.add(stored);
                    }
                }
            }
            // The list is written back even when nothing was removed.
            writeRecord(KEY_ACCOUNTS, record);
            return removed;
        }

        /**
         * Keeps the account in the device-wide list (the store under the empty key) as the newest
         * one; the oldest beyond the limit are dropped.
         */
        public void saveGlobal(Account account, int limit) {
            // A second store over the empty key holds the device-wide list, kept apart from this
            // game's file.
            AccountCacheStore global = new AccountCacheStore(context, "");
            AccountSessionRecord record = global.getAccountStore().getAccountList();
            Iterator<Account> it = record.accounts.iterator();
            while (it.hasNext()) {
                Account stored = it.next();
                if (stored == null || TextUtils.equals(stored.uid, account.uid)) {
                    it.remove();
                }
            }
            // The newest entry goes to index 0, so the oldest sit at the end and are trimmed
            // first. With limit 3, saving D to [A, B, C] gives [D, A, B]; saving B again gives [B,
            // A, C].
            record.accounts.add(0, account.deepCopy());
            // A limit of zero leaves the list empty.
            while (record.accounts.size() > limit) {
                record.accounts.remove(record.accounts.size() - 1);
            }
            global.writeRecord(KEY_ACCOUNTS, record);
        }

        /** The account with this uid is no longer the current one under the user type. */
        public void resetCurrent(String uid, String userType) {
            AccountSessionRecord record = getAccountList();
            for (Account account : record.accounts) {
                // Both uid and user type must match; the entry and its token stay, and only the
                // logged-in flag is cleared.
                if (account != null && TextUtils.equals(uid, account.uid) && TextUtils.equals(userType, account.userType)) {
                    account.loggedIn = false;
                }
            }
            writeRecord(KEY_ACCOUNTS, record);
        }
    }
}
