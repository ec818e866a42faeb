/*
 * Keeps one FileUploader per project and host choice in a static map, created on first request and
 * reused afterwards. The whole lookup-and-create step is synchronized, so two threads asking for
 * the same key still end up with a single uploader.
 */
package app.http.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one FileUploader per project name and upload host, so that uploads of one project
 * share its uploader and a second upload of a running file path joins the first.
 */
public final class UploadClientFactory {
    public static final UploadClientFactory INSTANCE = new UploadClientFactory();

    private static final Map<String, FileUploader> uploaders = new HashMap<>();

    private UploadClientFactory() {
    }

    /** The uploader of the project; online picks the alternative upload host. */
    public static synchronized FileUploader get(String projectName, boolean online) {
        // The key joins the project name and host choice. For example, "shop" with online true
        // gives "shop#online", while a null name becomes "null#test".
        String key = projectName + (online ? "#online" : "#test");
        FileUploader uploader = uploaders.get(key);
        if (uploader == null) {
            uploader = new FileUploader(projectName, online);
            uploaders.put(key, uploader);
        }
        return uploader;
    }
}
