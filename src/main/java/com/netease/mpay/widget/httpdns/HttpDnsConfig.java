/*
 * Holds mutable static defaults for the DNS host, update endpoint and fallback address.
 */
package com.netease.mpay.widget.httpdns;

public class HttpDnsConfig {
    public static String dnsHost = "httpdns.service.example";
    public static String updateUrl = "https://dns.update.service.example/hdserver";
    public static String fallbackIp = "203.0.113.4";
}
