package com.netease.androidcrashhandler.anr.messageQueue;

import android.os.Looper;
import android.util.StringBuilderPrinter;

import java.util.ArrayList;

/**
 * Stand-in for the crash kit's view of the main queue's waiting messages: it reads them through
 * the public Looper.dump, one record per message line of the dump.
 */
public final class HookMessage {
    private static final ArrayList<NonHandleMessage> sNonHandleMessages = new ArrayList<>();

    private HookMessage() {
    }

    /** Takes a new snapshot of the waiting messages; keep adds it to the records of earlier snapshots. */
    public static synchronized void getAllMessageFromMessageQueue(boolean keep) {
        if (!keep) {
            sNonHandleMessages.clear();
        }
        StringBuilder sb = new StringBuilder();
        Looper.getMainLooper().dump(new StringBuilderPrinter(sb), "");
        for (String line : sb.toString().split("\n")) {
            String text = line.trim();
            if (text.startsWith("Message ")) {
                sNonHandleMessages.add(new NonHandleMessage(text));
            }
        }
    }

    public static synchronized ArrayList<NonHandleMessage> getNonHandleMessageArrayList() {
        return new ArrayList<>(sNonHandleMessages);
    }
}
