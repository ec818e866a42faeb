/*
 * Mutable status, header and body holder filled in by HttpExecutor.
 */
package app.net;

import java.util.HashMap;

public final class HttpResponse2 {
    public int responseCode;
    public HashMap<String, String> headers;
    public byte[] body;
}
