/*
 * Process-wide holder of the active skin. init caches the application context and loads the named
 * skin package on a background thread. The getters then map a host resource id to its entry name
 * and look up the same name in the skin's resources. Every getter returns null until isSkinLoaded
 * holds, so views keep their own values before a load finishes or after a failed one.
 */
package com.netease.mpay.skin;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.netease.mpay.AppConfig;
import com.netease.mpay.Logger;
import com.netease.mpay.widget.BackgroundExecutor;
import com.netease.mpay.widget.ByteEncoder;
import com.netease.mpay.widget.StatTracker;
import com.netease.mpay.widget.WidgetUtils;
import com.netease.mpay.widget.sound.SoundBox;

public class SkinManager {
    public static final String MPAY_SKIN_DEFAULT = "default";


    /**
     * Created lazily by ensureInstance under the class lock. getInstance also fills in the context
     * the first time it is given a non-null one.
     */
    public static SkinManager sInstance;

    public Context context;
    /**
     * Set true by SkinLayoutFactory during inflation and read there to gate its check. Nothing in
     * this class resets it.
     */
    public boolean inflating = false;
    /**
     * Replaced whole by the loader callback or by disableSkin. An empty package counts as not
     * loaded.
     */
    public SkinPackage currentSkin = null;


    public static synchronized SkinManager ensureInstance() {
        if (sInstance == null) {
            sInstance = new SkinManager();
        }
        return sInstance;
    }

    public static synchronized SkinManager getInstance(Context context) {
        SkinManager instance = ensureInstance();
        if (instance.context == null && context != null) {
            // The application context is kept so that the long-lived singleton holds the app-wide
            // context rather than a short-lived one. A null application context falls back to the
            // argument.
            Context ctx = context.getApplicationContext();
            instance.context = ctx == null ? context : ctx;
        }
        return instance;

    }

    // Loads the given skin in the background unless it is already loaded
    public void init(Context context, String skinName) {
        // An empty or "default" name marks the default skin in AppConfig. A non-null "default"
        // still goes through loading below.
        AppConfig.isDefaultSkin = (TextUtils.isEmpty(skinName) || TextUtils.equals(skinName, MPAY_SKIN_DEFAULT));
        // 1 en cache app context
        if (this.context == null && context != null) {
            Context ctx = context.getApplicationContext();
            this.context = ctx == null ? context : ctx;
        }
        // 2  Load the current skin
        if (skinName != null && (!isSkinLoaded() || !TextUtils.equals(skinName, currentSkin.skinName))) {
            BackgroundExecutor.getInstance().execute(
                    new SkinLoader(this.context, skinName, new SkinCallback() {
                        @Override
                        public void onSkinLoaded(SkinPackage res) {
                            // Runs on the executor thread, so currentSkin changes off the main
                            // thread. Sounds are reloaded after the swap.
                            currentSkin = res;
                            SoundBox.getInstance().loadSounds();
                        }
                    })
            );
        }
    }

    public interface SkinCallback {
        void onSkinLoaded(SkinPackage res);
    }

    public static class SkinLoader implements Runnable {
        public Context context;
        public String skinName;
        public SkinCallback callback;

        public SkinLoader(Context context, String name, SkinCallback callback) {
            this.context = context;
            this.skinName = name;
            this.callback = callback;
        }

        @Override
        public void run() {
            SkinPackage pkg = new SkinPackage();
            // do loading work in sub thread
            if (ByteEncoder.check(1)) {
                if (callback != null) {
                    callback.onSkinLoaded(pkg);
                }
                if (!MPAY_SKIN_DEFAULT.equals(skinName)) {
                    StatTracker.trackLoadSkin(context, "fail", 1, "3.18.0");
                }
                return;
            }
            try {
                pkg.skinName = skinName;
                // Any failure while loading the resources or reading their assets replaces the
                // partial package with an empty one, so no half-filled package reaches the
                // callback.
                pkg.resources = new SkinResourceLoader(context, skinName).load();
                pkg.assets = pkg.resources.resources.getAssets();
                try {
                    // A missing font is not fatal: the skin loads with a null typeface, and
                    // TextViews keep their own.
                    pkg.typeface = Typeface.createFromAsset(pkg.assets, "fonts/font.ttf");
                } catch (Exception e) {
                    pkg.typeface = null;
                    Logger.log(e);
                }
            } catch (Exception e) {
                pkg = new SkinPackage();
                Logger.log(e);
            }
            if (callback != null) {
                callback.onSkinLoaded(pkg);
            }
        }
    }

    public static class SkinPackage {
        public String skinName;
        public SkinResourceLoader.LoadedResources resources;
        public AssetManager assets;
        public Typeface typeface;
    }

    public boolean isDefaultSkin() {
        if (currentSkin == null) {
            return true;
        }
        return MPAY_SKIN_DEFAULT.equals(currentSkin.skinName);
    }


    /**
     * All six checks must pass. A package missing its name, resources or package name counts as
     * not loaded, and so does an unset context.
     */
    public boolean isSkinLoaded() {
        if (context != null && currentSkin != null
                && !TextUtils.isEmpty(currentSkin.skinName) && currentSkin.resources != null
                && currentSkin.resources.resources != null && currentSkin.resources.packageName != null) {
            return true;
        }
        return false;
    }
    /**
     * Swaps in an empty package, so isSkinLoaded turns false and every getter returns null from
     * then on. Sounds are reloaded as after a load.
     */
    public void disableSkin() {
        // 停止使用皮肤
        currentSkin = new SkinPackage();
        SoundBox.getInstance().loadSounds();
    }

    public Integer getColor(int resId) {
        if (!isSkinLoaded()) {
            return null;
        }
        // getResourceEntryName is outside the try, so an id unknown to the host throws to the
        // caller. Example: a host color named "title" is looked up as color "title" in the skin's
        // package, and a NotFoundException from that lookup gives null.
        String name = context.getResources().getResourceEntryName(resId);
        int hostResId = currentSkin.resources.resources.getIdentifier(name, "color",currentSkin.resources.packageName);
        try {
            return WidgetUtils.getColorCompat(currentSkin.resources.resources, hostResId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public Integer getPixelSize(int resId) {
        if (!isSkinLoaded()) {
            return null;
        }
        String name = context.getResources().getResourceEntryName(resId);
        // 去资源应用get之
        int hostResId = currentSkin.resources.resources.getIdentifier(name, "dimen", currentSkin.resources.packageName);
        try {
            return currentSkin.resources.resources.getDimensionPixelSize(hostResId);
        } catch (Resources.NotFoundException e) {
            // When the skin lacks the dimen, the host's own value is used. Only when both are
            // missing is the error logged and null returned.
            try {
                return context.getResources().getDimensionPixelSize(resId);
            } catch (Resources.NotFoundException ne) {
                Logger.log(ne);
            }
            return null;
        }
    }


    /**
     * Uses the same "color" lookup as getColor but returns the full state list. The text color
     * setters try this first.
     */
    public ColorStateList getColorStateList(int resId) {
        if (!isSkinLoaded()) {
            return null;
        }

        String name = context.getResources().getResourceEntryName(resId);
        // 去资源应用get之
        int hostResId = currentSkin.resources.resources.getIdentifier(name, "color", currentSkin.resources.packageName);
        try {
            return WidgetUtils.getColorStateList(currentSkin.resources.resources, hostResId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public Drawable getDrawable(int resId) {
        if (!isSkinLoaded()) {
            return null;
        }
        String name = context.getResources().getResourceEntryName(resId);
        // 去资源应用get之
        int hostResId = currentSkin.resources.resources.getIdentifier(name, "drawable",
                currentSkin.resources.packageName);
        try {
            return WidgetUtils.getDrawableCompat(currentSkin.resources.resources, hostResId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public AssetManager getAssetManager() {
        if (!isSkinLoaded() || currentSkin == null) {
            return null;
        }
        return currentSkin.assets;
    }

    /**
     * A state list is tried first so that per-state colors are kept. A single color is the
     * fallback, and if neither resolves the view is left unchanged.
     */
    public void setTextColor(View target, int resId) {
        ColorStateList colorLink = getColorStateList(resId);
        if (colorLink != null) {
            ViewAttrs.setTextColor(target, colorLink);
        } else {
            Integer colorInt = getColor(resId);
            if (colorInt != null) {
                ViewAttrs.setTextColor(target, colorInt);
            }
        }
    }

    public void setLinkTextColor(View target, int resId) {
        ColorStateList colorLink = getColorStateList(resId);
        if (colorLink != null) {
            ViewAttrs.setLinkTextColor(target, colorLink);
        } else {
            Integer colorInt = getColor(resId);
            if (colorInt != null) {
                ViewAttrs.setLinkTextColor(target, colorInt);
            }
        }
    }
}
