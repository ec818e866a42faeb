package standin;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the stand-in server keeps across starts, as a server keeps its users: with -Dstorage=DIR (the start's
 * kept device) the app's users and sessions ({@link State}) and the account SDK's devices, accounts and their
 * sessions ({@link SdkLoginEndpoints}) are read from DIR/standin.json as the server starts and written there
 * as the JVM ends, so a second start's kept session is one the server knows.
 */
final class Kept {
    private Kept() {
    }

    private static final class Saved {
        long nextId;
        long nextUid;
        List<State.User> users = new ArrayList<>();
        List<SdkLoginEndpoints.Device> devices = new ArrayList<>();
        List<SdkLoginEndpoints.Account> accounts = new ArrayList<>();
        /** Guest accounts: the device udid and the account's uid. */
        Map<String, String> guests = new LinkedHashMap<>();
    }

    static void load() throws IOException {
        Path file = file();
        if (file == null) return;
        if (Files.exists(file)) {
            Saved saved = new Gson().fromJson(Files.readString(file), Saved.class);
            State.restore(saved.nextId, saved.users);
            SdkLoginEndpoints.NEXT_UID.set(saved.nextUid);
            saved.devices.forEach(device -> SdkLoginEndpoints.DEVICES.put(device.id, device));
            saved.accounts.forEach(account -> SdkLoginEndpoints.ACCOUNTS.put(account.uid, account));
            saved.guests.forEach((udid, uid) -> SdkLoginEndpoints.GUESTS.put(udid, SdkLoginEndpoints.ACCOUNTS.get(uid)));
        }
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            Saved saved = new Saved();
            saved.nextId = State.saveInto(saved.users);
            saved.nextUid = SdkLoginEndpoints.NEXT_UID.get();
            saved.devices.addAll(SdkLoginEndpoints.DEVICES.values());
            saved.accounts.addAll(SdkLoginEndpoints.ACCOUNTS.values());
            SdkLoginEndpoints.GUESTS.forEach((udid, account) -> saved.guests.put(udid, account.uid));
            try {
                Files.writeString(file, new Gson().toJson(saved));
            } catch (IOException e) {
                System.out.println("stand-in: state not kept: " + e);
            }
        }));
    }

    private static Path file() throws IOException {
        String dir = System.getProperty("storage", "");
        if (dir.isEmpty()) return null;
        Files.createDirectories(Paths.get(dir));
        return Paths.get(dir, "standin.json");
    }
}
