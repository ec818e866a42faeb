/*
 * A single eager singleton holds the version switch. It starts true, and because the field is
 * volatile, a change made on one thread is seen by later reads on any other.
 */
package app.cloud.game.client.plugin.api;

/**
 * Which version of the game API the launcher calls: /api/v2/ (the version the app's other requests
 * use) unless set back to /api/v1/.
 */
public final class ApiConfig {
    private static final ApiConfig INSTANCE = new ApiConfig();

    private volatile boolean v2Api = true;

    private ApiConfig() {
    }

    public static ApiConfig getInstance() {
        return INSTANCE;
    }

    public boolean useV2Api() {
        return v2Api;
    }

    public void setUseV2Api(boolean v2Api) {
        this.v2Api = v2Api;
    }
}
