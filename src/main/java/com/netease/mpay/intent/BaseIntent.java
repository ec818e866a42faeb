/*
 * Carries the shared launch parameters (game id, user type and config) between activities. It
 * writes them into a Bundle and reads them back from the launching Intent. Subclasses add their
 * own extras by overriding fillBundle, which toBundle calls after writing the shared keys. They
 * read those extras back in an Intent constructor that first runs this class's Intent constructor.
 * The int and long getters return -1 for an absent key, and subclasses treat that as "no value"
 * for callback ids and enum ordinals.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.netease.mpay.ActivityLauncher;
import com.netease.mpay.MpayConfig;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseIntent {

    public Params params;

    public static class Params {
        public String gameId;
        public String userType;
        public MpayConfig config;

        public Params(String gameId, String userType, MpayConfig config) {
            this.gameId = gameId;
            this.userType = userType;
            // A null config is replaced by a fresh MpayConfig, so config is non-null once
            // construction finishes.
            this.config = config != null ? config : new MpayConfig();
        }
    }


    public BaseIntent(Intent intent) {
        // A missing MPAY_CONFIG extra reads as null here, which Params then replaces with a
        // default config; a value of another Serializable type would fail the cast.
        params = new Params(getString(intent, IntentExtra.GAME_ID), getString(intent, IntentExtra.USER_TYPE), (MpayConfig) getSerializable(intent, IntentExtra.MPAY_CONFIG));
    }

    public BaseIntent(Params params) {
        // Builds a new Params from the caller's values, so later reassignments of the caller's
        // fields do not reach this object; the MpayConfig instance itself is shared, not copied.
        this.params = new Params(params.gameId,params.userType,params.config);
    }

    public static ActivityLauncher.ActivityTarget getActivityClass(Intent intent) {
        try {
            // getInt yields -1 for a missing extra, which the check below turns into null; an
            // ordinal past the end of values() throws and is caught, also giving null, as does a
            // null intent.
            int ordinal = getInt(intent, IntentExtra.ACTIVITY_CLASS);
            if (ordinal >= 0) {
                return ActivityLauncher.ActivityTarget.values()[ordinal];
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static void putActivityClass(Intent intent, ActivityLauncher.ActivityTarget val) {
        if (intent != null) {
            // -1 marks that no target activity is set
            intent.putExtra(IntentExtra.ACTIVITY_CLASS.getValue(), val != null ? val.ordinal() : -1);
        }
    }


    public static void putInt(Bundle bundle, IntentExtra key, int val) {
        bundle.putInt(key.getValue(), val);
    }

    public static void putLong(Bundle bundle, IntentExtra key, long val) {
        bundle.putLong(key.getValue(), val);
    }

    public static void putParcelable(Bundle bundle, IntentExtra key, Parcelable val) {
        bundle.putParcelable(key.getValue(), val);
    }

    public static void putSerializable(Bundle bundle, IntentExtra key, Serializable val) {
        bundle.putSerializable(key.getValue(), val);
    }

    public static void putString(Bundle bundle, IntentExtra key, String val) {
        bundle.putString(key.getValue(), val);
    }

    public static void putParcelableList(Bundle bundle, IntentExtra key, ArrayList<? extends Parcelable> val) {
        bundle.putParcelableArrayList(key.getValue(), val);
    }

    public static void putBoolean(Bundle bundle, IntentExtra key, boolean val) {
        bundle.putBoolean(key.getValue(), val);
    }

    /**
     * An absent key reads as false.
     */
    public static boolean getBoolean(Intent intent, IntentExtra key) {
        return intent.getBooleanExtra(key.getValue(), false);
    }

    public static String getString(Intent intent, IntentExtra key) {
        return intent.getStringExtra(key.getValue());
    }

    /**
     * An absent key reads as -1, so a stored -1 cannot be told apart from a missing key;
     * subclasses rely on this for callback ids and ordinals.
     */
    public static int getInt(Intent intent, IntentExtra key) {
        return intent.getIntExtra(key.getValue(), -1);
    }

    public static long getLong(Intent intent, IntentExtra key) {
        return intent.getLongExtra(key.getValue(), -1);
    }

    public static Serializable getSerializable(Intent intent, IntentExtra key) {
        return intent.getSerializableExtra(key.getValue());
    }

    public static Parcelable getParcelable(Intent intent, IntentExtra key) {
        return intent.getParcelableExtra(key.getValue());
    }

    public static ArrayList<? extends Parcelable> getParcelableList(Intent intent, IntentExtra key) {
        return intent.getParcelableArrayListExtra(key.getValue());
    }

    public String getGameId() {
        return params.gameId;
    }

    public String getUserType() {
        return params.userType;
    }

    /**
     * Hook for subclasses; toBundle calls it after writing the shared keys, so a subclass that
     * writes one of those keys overwrites it.
     */
    public void fillBundle(Bundle bundle) {

    }

    public MpayConfig getConfig() {
        return params.config;
    }

    public Params getParams(){
        return params;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        putString(bundle, IntentExtra.GAME_ID, params.gameId);
        putString(bundle, IntentExtra.USER_TYPE, params.userType);
        putSerializable(bundle, IntentExtra.MPAY_CONFIG, params.config);
        fillBundle(bundle);
        return bundle;
    }

}
