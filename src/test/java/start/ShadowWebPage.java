/*
 * Gives Robolectric's WebView real page loading. Each load goes first to ShadowWebView; this
 * shadow then fetches or reads the content on the calling thread and posts the client callbacks to
 * the main looper in browser order, so they run only when a test idles it, for example through
 * Wait.until. It keeps its own page address, which a javascript: load leaves unchanged, and a
 * content flag that getContentHeight reads.
 */
package start;

import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import app.web.bridge.BridgeWebView;

/**
 * The host's part of a web page that Robolectric's WebView leaves out (registered in robolectric.properties,
 * so for the start and every test): loading an http(s) address fetches the page from the
 * stand-in server as a browser would, then tells the view's clients that it started, loaded (progress 100,
 * its title) and finished, or that it failed (no connection); inline HTML and the app's assets load the same way. No script
 * runs: a "javascript:" load is what the app hands the page, printed ("page gets: ..."), except the app's
 * hidden bridge script, which is only named. The start's {@code js} step plays the page's side.
 */
@Implements(WebView.class)
public class ShadowWebPage extends ShadowWebView {
    private static final Pattern TITLE = Pattern.compile("(?is)<title>(.*?)</title>");
    @RealObject private WebView view;
    /**
     * Holds the last non-script address; it is null until the first such load.
     */
    private String page;
    /**
     * Cleared when a non-script load starts; report sets it once the content arrives.
     */
    private boolean hasContent;
    /** Stands for the app's hidden bridge script wherever it would show. */
    public static final String HIDDEN = "the app's bridge script";
    /** What the app handed the page, in order (for tests). */
    public final List<String> scripts = new CopyOnWriteArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        // A script load keeps the page and its content flag; any other load clears the flag, so
        // content height reads 0 until report runs.
        if (!url.startsWith("javascript:")) hasContent = false;
        if (url.startsWith("javascript:")) {
            pageGets(url);
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            page = url;
            int status;
            String body;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setRequestProperty("User-Agent", view.getSettings().getUserAgentString());
                // Sent after the view's user agent, so a User-Agent header given here replaces it.
                if (headers != null) headers.forEach(c::setRequestProperty);
                status = c.getResponseCode();
                // From status 400 up, the error stream is read, and it may be null. The body is
                // reported as loaded either way, so a 404 page loads as content; only an
                // IOException reports an error.
                try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
                    body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } catch (IOException e) {
                System.out.println("  web page " + url + " failed: " + e);
                report(url, null, e.toString());
                return;
            }
            System.out.println("  web page " + url + " -> " + status + objects());
            report(url, body, null);
        } else if (url.startsWith("file:///android_asset/")) {
            page = url;
            try (InputStream in = view.getContext().getAssets().open(url.substring("file:///android_asset/".length()))) {
                report(url, new String(in.readAllBytes(), StandardCharsets.UTF_8), null);
            } catch (IOException e) {
                report(url, null, e.toString());
            }
        } else {
            // Other schemes only record the address: no callbacks run and the flag stays false.
            page = url;
        }
    }

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        page = baseUrl;
        System.out.println("  web page (inline, at " + baseUrl + ")" + objects());
        report(baseUrl, data, null);
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        super.evaluateJavascript(script, resultCallback);
        pageGets(script);
    }

    /** A page that came has content (its height in CSS pixels, here the view's). */
    @Implementation
    protected int getContentHeight() {
        // A view that is not laid out has height 0, so 1 is returned while content is present.
        return hasContent ? Math.max(1, view.getHeight()) : 0;
    }

    /** The page's address (a script the app hands the page is no address). */
    @Implementation
    @Override
    protected String getUrl() {
        return page;
    }

    private void pageGets(String script) {
        // Only a BridgeWebView has decoded text; for other views nothing is hidden.
        String decoded = view instanceof BridgeWebView b ? b.delegateHub.decodedText : null;
        // Matches when the script ends with that text, so a javascript: prefix before it still
        // matches; empty text matches nothing.
        boolean hidden = decoded != null && !decoded.isEmpty() && script.endsWith(decoded);
        scripts.add(hidden ? HIDDEN : script);
        System.out.println("  page gets: " + (hidden ? HIDDEN + " (hidden data, not shown)"
                : script.startsWith("javascript:") ? script.substring("javascript:".length()) : script));
    }

    private String objects() {
        // Reads ShadowWebView's private map of objects added with addJavascriptInterface, by field
        // name, giving for example ", bridge objects a, b".
        Map<String, Object> objects = ReflectionHelpers.getField(this, "javascriptInterfaces");
        return objects.isEmpty() ? "" : ", bridge objects " + String.join(", ", objects.keySet());
    }

    /** What a browser tells the clients once the page has come (body) or failed (error), the view on the screen. */
    private void report(String url, String body, String error) {
        view.post(() -> {
            // The clients are read when the task runs, so clients set after the load call still
            // get these callbacks.
            WebViewClient client = getWebViewClient();
            WebChromeClient chrome = getWebChromeClient();
            if (client != null) client.onPageStarted(view, url, null);
            // A failed load gets onPageStarted, then onReceivedError with ERROR_CONNECT, then
            // progress and finish as on success, but with no content.
            if (error != null && client != null) {
                client.onReceivedError(view, WebViewClient.ERROR_CONNECT, error, url);
            }
            hasContent = body != null && !body.isEmpty();
            if (chrome != null) chrome.onProgressChanged(view, 100);
            Matcher title = TITLE.matcher(body == null ? "" : body);
            // The title text is trimmed; with no title element, no title callback is made.
            if (chrome != null && title.find()) chrome.onReceivedTitle(view, title.group(1).trim());
            if (client != null) client.onPageFinished(view, url);
        });
    }
}
