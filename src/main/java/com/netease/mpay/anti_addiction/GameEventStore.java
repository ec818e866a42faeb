/*
 * Stores the pending LoginSession events as one JSON array string in a private SharedPreferences
 * file. init() must be called with a Context first: until then getPreferences() returns null, and
 * each read or write catches the resulting NullPointerException and falls back to an empty result.
 * On the first init it migrates events from the default SharedPreferences, where the same key
 * holds events separated by '$', and then sets a migrated flag.
 */
package com.netease.mpay.anti_addiction;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.netease.mpay.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class GameEventStore {
    private static final String PROG_KEY_EVENTS = "game_events_key";
    private static final String PROG_KEY_MIGRATED = "is_data_migrated_key";
    private static final String PROG_KEY_TEXT = "com.netease.mpay.anti_addiction_store";

    public static Context appContext;

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        // The application context is kept, with a fallback to the given context when there is
        // none.
        appContext = context.getApplicationContext();
        if (null == appContext) {
            appContext = context;
        }

        boolean isDataMigrate;
        try {
            isDataMigrate = getPreferences().getBoolean(PROG_KEY_MIGRATED, false);
        } catch (NullPointerException e) {
            Logger.logException(e);
            isDataMigrate = false;
        }
        if (!isDataMigrate) {
            SharedPreferences oldFile = PreferenceManager.getDefaultSharedPreferences(appContext);
            String events = oldFile.getString(PROG_KEY_EVENTS, "");
            ArrayList<LoginSession> eventList;
            // An empty old value splits into one empty string, which the isEmpty check skips, so
            // nothing is migrated and an empty list is saved.
            String[] eventsArray = events.split("\\$");
            eventList = new ArrayList<>(eventsArray.length);
            for (String event : eventsArray) {
                if (!TextUtils.isEmpty(event)) {
                    eventList.add(LoginSession.fromJson(event));
                }
            }
            // saveEvents writes an empty string for an empty list.
            saveEvents(eventList);

            try {
                getPreferences().edit().putBoolean(PROG_KEY_MIGRATED, true).apply();
            } catch (NullPointerException e) {
                Logger.logException(e);
            }
        }
    }

    public static ArrayList<LoginSession> loadEvents() {
        String events;
        ArrayList<LoginSession> eventsList;
        try {
            events = getPreferences().getString(PROG_KEY_EVENTS, "");
        } catch (NullPointerException e) {
            events = "";
            Logger.logException(e);
        }

        if (TextUtils.isEmpty(events)) {
            return new ArrayList<>();
        }

        try {
            JSONArray jsonArray = new JSONArray(events);
            eventsList = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                // Blank entries are skipped.
                if (!TextUtils.isEmpty(jsonArray.getString(i))) {
                    eventsList.add(LoginSession.fromJson(jsonArray.getString(i)));
                }
            }
            return eventsList;
        } catch (JSONException e) {
            Logger.logException(e);
            putString2(PROG_KEY_EVENTS, "");
            return new ArrayList<>();
        } catch (NullPointerException e) {
            Logger.logException(e);
            putString2(PROG_KEY_EVENTS, "");
            return new ArrayList<>();
        }
    }

    public static void saveEvents(ArrayList<LoginSession> events) {
        String data;
        if (events == null || events.size() == 0) {
            data = "";
        } else {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < events.size(); i++) {
                if (events.get(i) != null) {
                    jsonArray.put(events.get(i).toJson());
                }
            }
            data = jsonArray.toString();
        }
        putString2(PROG_KEY_EVENTS, data);
    }

    public static void putString2(String key, String value) {
        try {
            getPreferences().edit().putString(key, value).apply();
        } catch (NullPointerException e) {
            Logger.logException(e);
        }
    }

    /**
     * Returns null before init(); callers catch the NullPointerException that follows.
     */
    public static SharedPreferences getPreferences() {
        return null == appContext ?
                null : appContext.getSharedPreferences(PROG_KEY_TEXT, Context.MODE_PRIVATE);
    }
}
