package app.http.cache;

/**
 * The app's HTTP API as an interface: SimpleHttp.getApi() answers it with a proxy whose calls
 * HttpInvocationHandler turns into requests from each method's Strategy annotation (url, method,
 * strategy, expire) and its annotated parameters. Each API method is declared here by the code that
 * calls it.
 */
public interface HttpClient {
}
