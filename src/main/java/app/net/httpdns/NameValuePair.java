/*
 * One request parameter, encoded by HttpClient.request into a query or form body.
 */
package app.net.httpdns;

public interface NameValuePair {
    String getName();

    String getValue();
}
