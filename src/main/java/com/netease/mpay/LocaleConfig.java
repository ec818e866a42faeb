/*
 * An immutable language choice that ofType makes from an index into LOCALES; pages apply it to
 * their resources and send it to the server as a tag. The type is kept as given even when it falls
 * outside the table, so a rebuilt page gets the same choice back.
 */
package com.netease.mpay;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The language the host chose for the account SDK's pages (AppConfig.localeConfig): applied to
 * each page's resources before it inflates, sent to the server as "lang", and kept across a page
 * rebuild by its type (SavedStateHelper).
 */
public class LocaleConfig {
    /** The locales a type stands for, by type. */
    private static final Locale[] LOCALES = {
            Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE, Locale.ENGLISH
    };

    private final int type;
    private final Locale locale;

    private LocaleConfig(int type, Locale locale) {
        this.type = type;
        this.locale = locale;
    }

    /** The config of a type (0 simplified Chinese, 1 traditional Chinese, 2 English); else the system's. */
    public static LocaleConfig ofType(int type) {
        // Example: ofType(2) gives English; ofType(5) or ofType(-1) keeps type 5 or -1 but uses
        // the default locale at the time of the call.
        if (type >= 0 && type < LOCALES.length) {
            return new LocaleConfig(type, LOCALES[type]);
        }
        return new LocaleConfig(type, Locale.getDefault());
    }

    public int getType() {
        return type;
    }

    /** The language tag sent to the server, e.g. "zh-CN". */
    public String getLocaleTag() {
        return locale == null ? null : locale.toLanguageTag();
    }

    /** Switches the context's resources to this locale (a no-op when already there). */
    @SuppressWarnings("deprecation")
    public void applyLocale(Context context) {
        if (context == null || locale == null) {
            return;
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Tags are compared as strings, for example "zh-CN" against "zh-CN", so
        // updateConfiguration is skipped when nothing would change; Configuration.getLocales needs
        // API 24.
        if (TextUtils.equals(configuration.getLocales().get(0).toLanguageTag(), locale.toLanguageTag())) {
            return;
        }
        // setLocale changes the configuration, and updateConfiguration applies it to this
        // context's resources with their current display metrics.
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
