/*
 * Store whose init makes a folder of the given name inside the app's files folder and keeps it in
 * dir.
 */
package sdk.core.analytics.store;

import java.io.File;

/**
 * A Store as a folder of that name under the app's files folder, made on init.
 */
public class FileStore extends Store {
    public File dir;

    @Override
    public void init(String name) {
        // With no appContext or no name, init does nothing, and dir keeps its earlier value (null
        // before any init).
        if (appContext == null || name == null) {
            return;
        }
        dir = new File(appContext.getFilesDir(), name);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
    }
}
