/*
 * Supplies the current GamingSession to callers holding this interface.
 */
package app.gaming.session;

public interface SessionHolder {

    /**
     * 获取当前的GamingSession
     */
    GamingSession get();
}
