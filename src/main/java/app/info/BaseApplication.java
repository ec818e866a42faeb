package app.info;

import android.app.Application;

/**
 * Abstract base for the app's Application class. It adds nothing itself.
 */
public abstract class BaseApplication extends Application {
}
