/*
 * Result of HttpUrlClient.performRequest: status code, body bytes and one value per header name.
 */
package app.net.httpdns;

import java.util.HashMap;

public final class HttpResponse2 {
    public int statusCode;//状态码
    public byte[] body;//响应体
    public HashMap<String, String> headers;//响应头
}
