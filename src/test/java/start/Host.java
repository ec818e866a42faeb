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
 * onStartCommand; the device is online over Wi-Fi, has picture-in-picture, and its HttpURLConnection
 * sends PATCH as Android's does. {@link #install} once after the Application, {@link #follow} as the main looper runs.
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
        allowPatch();
        // the device has picture-in-picture, which the game screens offer
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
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

    /**
     * Android's HttpURLConnection sends PATCH (the app's key-mapping and game requests use it); the JVM's
     * refuses it, and the app's own reflection that adds it can't change a final field on this JVM, so the
     * host adds it to the JVM's list of methods.
     */
    private static void allowPatch() throws Exception {
        java.lang.reflect.Field methods = java.net.HttpURLConnection.class.getDeclaredField("methods");
        java.lang.reflect.Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
        Object base = unsafe.staticFieldBase(methods);
        long offset = unsafe.staticFieldOffset(methods);
        String[] known = (String[]) unsafe.getObjectVolatile(base, offset);
        if (java.util.Arrays.asList(known).contains("PATCH")) return;
        String[] with = java.util.Arrays.copyOf(known, known.length + 1);
        with[known.length] = "PATCH";
        unsafe.putObjectVolatile(base, offset, with);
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
