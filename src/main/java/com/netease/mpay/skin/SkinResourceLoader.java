/*
 * load asks Android for a context of the installed skin package and keeps that package's Resources
 * and name, which lookups in that package then use.
 */
package com.netease.mpay.skin;

import android.content.Context;
import android.content.res.Resources;

/**
 * Loads a skin's resources. A skin is a resource package installed on the device under the skin's
 * name; SkinManager looks its entries up by the app's own entry names.
 */
public class SkinResourceLoader {
    public final Context context;
    public final String skinName;

    public SkinResourceLoader(Context context, String skinName) {
        this.context = context;
        this.skinName = skinName;
    }

    /** The skin package's resources; throws when no package of that name is installed. */
    public LoadedResources load() throws Exception {
        // Flags 0 load only the package's resources, not its code. A missing package throws
        // PackageManager.NameNotFoundException.
        Context skinContext = context.createPackageContext(skinName, 0);
        // Each call builds a new context and a new result; nothing is cached here.
        LoadedResources loaded = new LoadedResources();
        loaded.resources = skinContext.getResources();
        loaded.packageName = skinContext.getPackageName();
        return loaded;
    }

    public static class LoadedResources {
        public Resources resources;
        public String packageName;
    }
}
