/*
 * Prepares an HttpURLConnection for a chosen host. applyTo sets the "host" request header. When
 * sslEnabled is set and the connection is HTTPS, it also installs an SslSocketFactory built from
 * that connection and a hostname verifier. That verifier checks the certificate against host
 * instead of the connection's own hostname whenever that hostname matches hostHeader. applyTo has
 * to run before the connection connects, because request properties and the socket factory can't
 * be changed after that.
 */
package app.net.httpdns;

import android.text.TextUtils;

import java.net.HttpURLConnection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

// ssl 配置类
public class SslHostConfig {
    public String origin;
    public String host; // host header 的内容，也用于证书域名校验
    public String hostHeader; // 与连接主机名比对的地址，取 ':' 之前的部分
    public boolean sslEnabled; // 是否为 https 连接设置 SSL 工厂与域名校验
    public SslHostConfig(boolean sslEnabled, String origin,String host,String hostHeader) {
        this.sslEnabled=sslEnabled;
        this.origin=origin;
        this.host=host;
        this.hostHeader=hostHeader;
    }
    public void applyTo(HttpURLConnection conn){
        // set host header
        conn.setRequestProperty("host",host);
        if(sslEnabled) {
            if (conn instanceof HttpsURLConnection) {
                HttpsURLConnection httpsConn = (HttpsURLConnection) conn;
                httpsConn.setSSLSocketFactory(new SslSocketFactory(httpsConn));
                httpsConn.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
                        // Only the part before ':' is compared. For hostHeader "h:8443" and
                        // hostname "h" they match, so the certificate is checked for host. When
                        // hostHeader is null or empty the comparison is against null, so a
                        // non-null hostname falls through to the default check on itself.
                        if (TextUtils.equals(hostname,!TextUtils.isEmpty(hostHeader)?hostHeader.split(":")[0]:null)) {
                            return hv.verify(host, session);
                        }
                        return hv.verify(hostname, session);
                    }
                });
            }
        }
    }
}
