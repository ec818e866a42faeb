/*
 * One cached lookup result: the chosen IP, plus an enabled flag and a freshness flag.
 */
package app.net.httpdns;

public class DnsEntry {
    public String ip;
    public boolean enabled; // 是否启用HttpDns解析
    public boolean fresh;   // 是否新近DnsEntry

    public DnsEntry(String ip) {
        this.ip = ip;
        this.enabled = false;
        this.fresh = false;
    }
}
