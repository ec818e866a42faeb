package standin;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer.Reply;

/**
 * The upgrade part's endpoints of the stand-in server: the version answer at RuntimeEnv's upgrade
 * address (the newest release the server holds of the package asked about) and the APK files it
 * serves, each a small real APK of its package and version that the server builds itself with
 * Debian's aapt, as the build does. It holds the app's own build (package and versionCode of
 * src/main/AndroidManifest.xml); -Dstandin.release=VERSION[,force] publishes a newer one at launch,
 * a test calls {@link #publish} and
 * {@link #withdraw}.
 */
public final class UpgradeEndpoints implements StandInServer.Endpoints {
    static final String RES = "res.service.example";
    /** The full game client that the mini config offers for download. */
    static final String CLIENT_PACKAGE = "example.dhxy.client";

    /** One APK the server serves: package, version, bytes, their MD5 and where it is served. */
    public static final class Apk {
        public final String packageName;
        public final long version;
        public final byte[] bytes;
        public final String md5;
        public final String url;

        Apk(String packageName, long version, byte[] bytes) {
            this.packageName = packageName;
            this.version = version;
            this.bytes = bytes;
            this.md5 = md5(bytes);
            this.url = "https://" + RES + "/apk/" + packageName + "-" + version + ".apk";
        }
    }

    /** A release of a package: its APK, whether it must be installed, its notes and when it came out. */
    static final class Release {
        final Apk apk;
        final boolean force;
        final String tips;
        final long time = System.currentTimeMillis() / 1000;

        Release(Apk apk, boolean force, String tips) {
            this.apk = apk;
            this.force = force;
            this.tips = tips;
        }
    }

    private static final Map<String, List<Release>> RELEASES = new ConcurrentHashMap<>();
    /** The files served, by path. */
    private static final Map<String, Apk> FILES = new ConcurrentHashMap<>();
    private static Apk client;

    @Override
    public void register(StandInServer server) {
        String manifest = read(Paths.get("src/main/AndroidManifest.xml"));
        String app = find(manifest, "package=\"([^\"]+)\"");
        publish(app, Long.parseLong(find(manifest, "android:versionCode=\"(\\d+)\"")), false, "");
        String release = System.getProperty("standin.release", "").trim();
        if (!release.isEmpty()) {
            String[] parts = release.split(",");
            long version = Long.parseLong(parts[0].trim());
            publish(app, version, parts.length > 1 && parts[1].trim().equals("force"),
                    "Version " + version + ": fixes and improvements.");
        }
        // the newest release of the package; forced when any release newer than the asker's is
        server.on("GET", AccountEndpoints.API, "/api/v1/versions/@current", call -> {
            String pkg = call.param("package_name");
            if (AccountEndpoints.isEmpty(pkg)) return Reply.error(400, 1001, "package_name is needed");
            List<Release> releases = RELEASES.get(pkg);
            if (releases == null) return Reply.error(404, 1404, "no release of " + pkg);
            long asker = parseLong(call.param("version_code"));
            Release latest = releases.get(releases.size() - 1);
            boolean force = false;
            for (Release r : releases) force |= r.force && r.apk.version > asker;
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("version", latest.apk.version);
            body.put("download_url", latest.apk.url);
            body.put("size", latest.apk.bytes.length);
            body.put("md5", latest.apk.md5);
            body.put("tips", latest.tips);
            body.put("force_update", force);
            body.put("create_time", latest.time);
            body.put("update_time", latest.time);
            return Reply.json(body);
        });
        server.on("GET", RES, "/apk/.+", call -> {
            Apk apk = FILES.get(call.path);
            return apk == null ? Reply.error(404, 404, "no such file")
                    : new Reply(200, "application/vnd.android.package-archive", apk.bytes);
        });
    }

    /** Publishes a release of the package (its newest from now on) and answers its APK. */
    public static synchronized Apk publish(String packageName, long version, boolean force, String tips) {
        Apk apk = build(packageName, version);
        List<Release> releases = RELEASES.computeIfAbsent(packageName, k -> new ArrayList<>());
        releases.removeIf(r -> r.apk.version == version);
        releases.add(new Release(apk, force, tips));
        releases.sort((a, b) -> Long.compare(a.apk.version, b.apk.version));
        return apk;
    }

    /** Withdraws that release of the package. */
    public static synchronized void withdraw(String packageName, long version) {
        List<Release> releases = RELEASES.get(packageName);
        if (releases != null) releases.removeIf(r -> r.apk.version == version);
    }

    /** The full game client (version 1), built on first use. */
    static synchronized Apk client() {
        if (client == null) client = build(CLIENT_PACKAGE, 1);
        return client;
    }

    /** Builds the APK of that package and version with aapt: a manifest and 256 KiB of data. */
    private static Apk build(String packageName, long version) {
        try {
            Path dir = Files.createTempDirectory("standin-apk");
            Path manifest = dir.resolve("AndroidManifest.xml");
            Files.writeString(manifest, "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                    + " package=\"" + packageName + "\" android:versionCode=\"" + version + "\""
                    + " android:versionName=\"" + version + ".0\"><application android:label=\"" + packageName
                    + "\"/></manifest>");
            Path assets = Files.createDirectories(dir.resolve("assets"));
            byte[] data = new byte[256 * 1024];
            new Random(packageName.hashCode() * 31L + version).nextBytes(data);
            Files.write(assets.resolve("data.bin"), data);
            Path out = dir.resolve("out.apk");
            Process aapt = new ProcessBuilder("aapt", "package", "-f", "-0", "bin", "-M", manifest.toString(),
                    "-A", assets.toString(), "-I", "/usr/share/android-framework-res/framework-res.apk",
                    "-F", out.toString()).redirectErrorStream(true).start();
            String log = new String(aapt.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed: " + log);
            Apk apk = new Apk(packageName, version, Files.readAllBytes(out));
            FILES.put(apk.url.substring(apk.url.indexOf("/apk/")), apk);
            return apk;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("can't build the APK of " + packageName, e);
        }
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String read(Path path) {
        try {
            return Files.readString(path);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        if (!m.find()) throw new IllegalStateException("not in the manifest: " + regex);
        return m.group(1);
    }
}
