package app.info;

import android.app.Application;

/**
 * Abstract base for the app's Application class. It only declares the app's config accessor.
 */
public abstract class BaseApplication extends Application {
    public abstract AppInfo getAppConfig();
}
