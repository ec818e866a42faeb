package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * The host's part that Robolectric leaves out for the app's own services: a bindService to a service the
 * manifest declares gets that service, created, and its onBind binder; a startService reaches its
 * onStartCommand; the device is online over Wi-Fi. {@link #install} once after the Application, {@link #follow} as the main looper runs.
 */
public final class Host {
    private static final Map<String, ServiceController<? extends Service>> SERVICES = new HashMap<>();
    private static int startId;

    private Host() {
    }

    public static void install(Application app) throws Exception {
        // the device is online (Wi-Fi with internet), as the apps' network checks ask
        android.net.ConnectivityManager network = app.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities online = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(online).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        SERVICES.clear();
        ServiceInfo[] services = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        if (services == null) return;
        for (ServiceInfo info : services) {
            Class<?> type;
            try {
                type = Class.forName(info.name);
            } catch (ClassNotFoundException e) {
                continue; // not in the build yet
            }
            if (JobService.class.isAssignableFrom(type)) continue; // the job scheduler binds those
            ComponentName name = new ComponentName(app, info.name);
            Intent intent = new Intent().setComponent(name);
            ServiceController<? extends Service> service =
                    Robolectric.buildService(type.asSubclass(Service.class), intent).create();
            SERVICES.put(info.name, service);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, service.get().onBind(intent));
        }
    }

    /** Delivers the services started since the last call. */
    public static void follow(Application app) {
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            ComponentName name = started.getComponent();
            ServiceController<? extends Service> service = name == null ? null : SERVICES.get(name.getClassName());
            if (service != null) service.get().onStartCommand(started, 0, ++startId);
        }
    }
}
