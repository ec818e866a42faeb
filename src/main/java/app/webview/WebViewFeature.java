/*
 * Plugin component for web views; its release step does nothing.
 */
package app.webview;

import e.a.a.a.plugin.PluginBase;
import e.a.a.a.plugin.PluginComponent;

public final class WebViewFeature extends PluginBase implements PluginComponent {
    @Override
    public void release() {
    }
}
