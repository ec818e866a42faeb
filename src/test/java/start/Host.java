package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The host's part that Robolectric leaves out for the app's own services: a bindService to a service the
 * manifest declares gets that service, created, and its onBind binder; a startService reaches its
 * onStartCommand; the device is online over Wi-Fi, has picture-in-picture, and its HttpURLConnection sends
 * PATCH as Android's does. Alarms fire when the clock reaches them (the broadcast reaches the receiver); the job
 * scheduler runs a job's JobService: a one-off job at once, a periodic one at the end of each period.
 * {@link #install} once after the Application, {@link #follow} as the main looper runs. With
 * -Dstorage=DIR the app's databases and preferences stay on the device between starts: {@link #restoreStorage} before
 * the Application is created, {@link #saveStorage} at the end.
 */
public final class Host {
    private static final Map<String, ServiceController<? extends Service>> SERVICES = new HashMap<>();
    /** The binders the declared services gave. */
    private static final java.util.List<android.os.IBinder> BINDERS = new java.util.ArrayList<>();
    /** The folders of the app's data that -Dstorage keeps. */
    private static final String[] STORED = {"databases", "shared_prefs"};
    private static final Map<JobInfo, Long> JOBS_DUE = new HashMap<>();
    private static int startId;
    private static long wallAtInstall;
    private static long elapsedAtInstall;

    private Host() {
    }

    /**
     * Before the Application: a bind it makes while it is created (a kept session starts the push service)
     * gets a binder that answers for the declared service serving the interface asked for, once
     * {@link #install} has created them (Robolectric hands a bind the binder known when it is made).
     */
    public static void prepare() throws Exception {
        bindAnyTo(new android.os.Binder() {
                    @Override
                    public android.os.IInterface queryLocalInterface(String descriptor) {
                        for (android.os.IBinder binder : BINDERS) {
                            android.os.IInterface served = binder == null ? null : binder.queryLocalInterface(descriptor);
                            if (served != null) return served;
                        }
                        return null;
                    }
                });
    }

    /** The binder a bind to a service the host doesn't know gets (Robolectric's default: none). */
    private static void bindAnyTo(android.os.IBinder binder) throws Exception {
        java.lang.reflect.Method known = org.robolectric.shadows.ShadowInstrumentation.class
                .getDeclaredMethod("setComponentNameAndServiceForBindService", ComponentName.class, android.os.IBinder.class);
        known.setAccessible(true);
        known.invoke(org.robolectric.shadow.api.Shadow.extract(androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()), null, binder);
    }

    public static void install(Application app) throws Exception {
        // the device is online (Wi-Fi with internet), as the apps' network checks ask
        android.net.ConnectivityManager network = app.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities online = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(online).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        // a new process for each test: FileProvider's roots, kept for the process, were an earlier test's folders
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        bindAnyTo(null); // the binds made from now on get their own service's binder
        allowPatch();
        // the device has picture-in-picture, which the game screens offer
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        SERVICES.clear();
        BINDERS.clear();
        JOBS_DUE.clear();
        wallAtInstall = System.currentTimeMillis();
        elapsedAtInstall = SystemClock.elapsedRealtime();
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
            android.os.IBinder binder = service.get().onBind(intent);
            if (binder != null) BINDERS.add(binder);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, binder);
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
        // the wall clock: the app's, or further on where the looper's clock was run ahead (a test's idleFor)
        long wall = Math.max(System.currentTimeMillis(), wallAtInstall + SystemClock.elapsedRealtime() - elapsedAtInstall);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            boolean rtc = alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP;
            if (alarm.triggerAtTime <= (rtc ? wall : SystemClock.elapsedRealtime())) alarms.fireAlarm(alarm);
        }
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        long now = SystemClock.elapsedRealtime();
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            long due = JOBS_DUE.computeIfAbsent(job, j -> j.isPeriodic() ? now + j.getIntervalMillis() : now);
            if (due > now) continue;
            if (job.isPeriodic()) JOBS_DUE.put(job, now + job.getIntervalMillis()); else scheduler.cancel(job.getId());
            runJob(job);
        }
    }

    /** Puts the databases and preferences of the last start back into the app's data folder that Robolectric is about to use. */
    public static void restoreStorage() throws IOException {
        String dir = System.getProperty("storage", "");
        if (dir.isEmpty()) return;
        Properties config = new Properties();
        try (InputStream in = Host.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        Path data = RuntimeEnvironment.getTempDirectory().createIfNotExists(config.getProperty("android_custom_package") + "-dataDir");
        for (String kept : STORED) copy(Paths.get(dir, kept), data.resolve(kept));
    }

    /** Keeps the app's databases and preferences for the next start. */
    public static void saveStorage(Application app) throws IOException {
        String dir = System.getProperty("storage", "");
        if (dir.isEmpty()) return;
        android.app.QueuedWork.waitToFinish(); // the preferences' pending writes, as when the app stops
        for (String stored : STORED) {
            Path kept = Paths.get(dir, stored);
            if (Files.isDirectory(kept)) {
                try (Stream<Path> old = Files.walk(kept)) {
                    for (Path f : (Iterable<Path>) old.sorted(java.util.Comparator.reverseOrder())::iterator) Files.delete(f);
                }
            }
            copy(app.getDataDir().toPath().resolve(stored), kept);
        }
    }

    private static void copy(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(target);
                else Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private static void runJob(JobInfo job) {
        try {
            Class<? extends Service> type = Class.forName(job.getService().getClassName()).asSubclass(Service.class);
            ServiceController<? extends Service> service = Robolectric.buildService(type).create();
            JobParameters params = new JobParameters(null, null, job.getId(), job.getExtras(), job.getTransientExtras(),
                    null, 0, false, false, false, null, null, null);
            if (!((JobService) service.get()).onStartJob(params)) service.destroy();
        } catch (ClassNotFoundException e) {
            // not in the build
        }
    }
}
