/*
 * Immutable client descriptor whose platform is derived from a flag: mobile gives "mobile",
 * otherwise "pc".
 */
package app.gaming.ball;

public final class ClientInfo {

    public final String clientId;
    public final String platform;
    public final boolean enabled;

    public ClientInfo(String clientId, boolean mobile, boolean enabled) {
        this.clientId = clientId;
        this.platform = mobile ? "mobile" : "pc";
        this.enabled = enabled;
    }
}
