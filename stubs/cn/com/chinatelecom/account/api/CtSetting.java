/*
 * CtAuth here ignores these timeouts.
 */
package cn.com.chinatelecom.account.api;

/** Stand-in for China Telecom's SDK request timeouts (milliseconds): connect, read, whole call. */
public class CtSetting {
    public final int connTimeout;
    public final int readTimeout;
    public final int totalTimeout;

    public CtSetting(int connTimeout, int readTimeout, int totalTimeout) {
        this.connTimeout = connTimeout;
        this.readTimeout = readTimeout;
        this.totalTimeout = totalTimeout;
    }
}
