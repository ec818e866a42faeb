/*
 * Holds the host settings the HTTP layer reads as plain public statics, so any code can reassign
 * them at runtime.
 */
package analytics.event;

/**
 * Hosts of the counting SDK's HTTP layer (app.net.httpdns): the HTTP-DNS server asked for host
 * addresses, the page that lists its current addresses, and the name its certificate is checked
 * against.
 */
public class ServerUrls {
    /** The HTTP-DNS server used until the update page names another. */
    public static String dnsServerIp = "httpdns.service.example";
    /** Answers Base64 JSON {"mainland": [servers]}. */
    public static String dnsUpdateUrl = "https://dns.update.service.example/hdserver";
    public static String httpDnsHost = "httpdns.service.example";
}
