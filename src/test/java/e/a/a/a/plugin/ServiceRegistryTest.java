package e.a.a.a.plugin;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.dialog.ActivityCallback;
import app.ui.contract.DialogService;
import app.webview.WebViewFeature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Application registers its plugins by name; activities then look them up by type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the registry alone, without the app's plugins
public class ServiceRegistryTest {
    /** A plugin that, like the account plugin, registers a sub-service in its set-up hook. */
    public static final class HolderPlugin extends PluginBase {
        public static final class Sub implements PluginBase.PluginService {
            int registered;

            @Override
            public void onRegistered() {
                registered++;
            }
        }

        final Sub sub = new Sub();

        @Override
        public void release() {
            registerService(Sub.class, sub);
            registerService(Sub.class, new Sub()); // a second registration is ignored
        }
    }

    @Test
    public void pluginsAreFoundByTypeAndTheirSubServicesByName() {
        ServiceRegistry.register("protocol", ActivityCallback.class);
        ServiceRegistry.register("link", WebViewFeature.class);
        ServiceRegistry.register("holder", HolderPlugin.class);

        DialogService protocol = ServiceRegistry.INSTANCE.getService(DialogService.class);
        assertTrue(protocol instanceof ActivityCallback);
        assertSame(protocol, ServiceRegistry.getService("protocol", DialogService.class));
        assertSame(protocol, ServiceRegistry.getPlugin("protocol"));

        HolderPlugin holder = ServiceRegistry.getService(HolderPlugin.class);
        HolderPlugin.Sub sub = ServiceRegistry.getService("holder", HolderPlugin.Sub.class);
        assertSame(holder.sub, sub);
        assertTrue(sub.registered == 1);

        // registering a name again keeps the first plugin
        ServiceRegistry.register("protocol", WebViewFeature.class);
        assertSame(protocol, ServiceRegistry.getPlugin("protocol"));

        assertThrows(IllegalStateException.class, () -> ServiceRegistry.getService("link", DialogService.class));
        assertThrows(IllegalStateException.class, () -> ServiceRegistry.getPlugin("missing"));
    }
}
