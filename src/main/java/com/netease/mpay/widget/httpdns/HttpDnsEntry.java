/*
 * Holds one host's resolved addresses with a cursor and a time-to-live window, and round-trips the
 * list, timestamp and TTL as JSON with addresses joined by '#'. Callers check isCurrentValid, read
 * currentIp, and advance to the next address; each cursor check also requires freshness. The
 * priority and sync flags and the cursor are not written by toJson.
 */
package com.netease.mpay.widget.httpdns;

import com.netease.mpay.Logger;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpDnsEntry {
    public boolean isIpPrior;
    public boolean syncSuccess;
    public long syncTtlMillis;
    public final List<String> ipAddresses;
    public long syncTimestamp;
    public int currentIndex;

    /**
     * Returns null when the text is not JSON or lacks "ips", "timestamp" or "ttl"; the list from
     * Arrays.asList is fixed-size.
     */
    public static HttpDnsEntry parse(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            List<String> ipAddressList = Arrays.asList(obj.getString("ips").split("#"));
            HttpDnsEntry entry = new HttpDnsEntry(ipAddressList);
            entry.syncTimestamp = obj.getLong("timestamp");
            entry.syncTtlMillis = obj.getLong("ttl");
            return entry;
        } catch (JSONException e) {
            Logger.logException(e);
        }
        return null;
    }

    public String toJson() {
        try {
            JSONObject obj = new JSONObject();
            List<String> ipAddresses = this.ipAddresses;
            String ipAddressesSpliced;
            if (ipAddresses.isEmpty()) {
                ipAddressesSpliced = "";
            } else {
                StringBuilder ipSpliceBuilder = new StringBuilder();
                ipSpliceBuilder.append(ipAddresses.get(0));
                // Example: [a, b, c] becomes "a#b#c", the inverse of the split in parse.
                for (int i = 1; i < ipAddresses.size(); i++) {
                    ipSpliceBuilder.append("#").append(ipAddresses.get(i));
                }
                ipAddressesSpliced = ipSpliceBuilder.toString();
            }
            obj.put("ips", ipAddressesSpliced);
            obj.put("timestamp", syncTimestamp);
            obj.put("ttl", syncTtlMillis);
            return obj.toString();
        } catch (JSONException e) {
            Logger.logException(e);
        }
        return "";
    }

    public HttpDnsEntry(List<String> ipAddresses) {
        this.ipAddresses = ipAddresses;
        this.isIpPrior = false;
        this.syncSuccess = false;
        this.syncTimestamp = 0;
        // Timestamp 0 makes a new entry stale until markSynced(true, ...) stamps the current time;
        // the 300000 ms TTL is only a default.
        this.syncTtlMillis = 5 * 60 * 1000;
    }

    public HttpDnsEntry setIpPrior(boolean ipPrior) {
        this.isIpPrior = ipPrior;
        if (!ipPrior) {
            // Turning priority off rewinds the cursor to the first address; turning it on keeps
            // the position.
            currentIndex = 0;
        }
        return this;
    }

    public HttpDnsEntry markSynced(boolean syncSuccess, int ttl) {
        this.syncSuccess = syncSuccess;
        if (syncSuccess) {
            // TTL arrives in seconds, so 60 becomes 60000 ms; a failed sync keeps the old TTL and
            // timestamp.
            syncTtlMillis = ttl * 1000L;
            syncTimestamp = System.currentTimeMillis();
        }
        return this;
    }

    public boolean isIpListEmpty() {
        return ipAddresses.isEmpty();
    }

    public boolean isCurrentValid() {
        int currentIndex = this.currentIndex;
        return isFresh() && currentIndex >= 0 && currentIndex < ipAddresses.size();
    }

    public String currentIp() {
        return ipAddresses.get(currentIndex);
    }

    public boolean hasNext() {
        int nextIndex = this.currentIndex + 1;
        return isFresh() && nextIndex >= 0 && nextIndex < ipAddresses.size();
    }

    /**
     * Example: with three addresses and the cursor at 1, advance moves to 2 and returns true; the
     * next call returns false and the cursor stays at 2.
     */
    public boolean advance() {
        boolean hasNext = hasNext();
        if (hasNext) {
            ++currentIndex;
        }
        return hasNext;
    }

    public boolean isFresh() {
        // With the default 300000 ms TTL, an entry stamped 299 seconds ago is fresh and one
        // stamped 300 seconds ago is not.
        return ((System.currentTimeMillis() - syncTimestamp) < syncTtlMillis);
    }

    @Override
    public String toString() {
        return "HttpDnsEntry{" +
                "ipAddresses=" + ipAddresses +
                ", currentIndex=" + currentIndex +
                ", syncTimestamp=" + syncTimestamp +
                ", syncTtlMillis=" + syncTtlMillis +
                ", isIpPrior=" + isIpPrior +
                ", syncSuccess=" + syncSuccess +
                '}';
    }
}
