package com.netease.androidcrashhandler.zip;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the crash kit's report archives (the kit is not on Maven Central): it remembers
 * which archives have had their upload answered, so none is sent twice.
 */
public final class ZipProxy {
    private static final ZipProxy INSTANCE = new ZipProxy();

    private final Set<String> uploaded = new HashSet<>();

    public static ZipProxy getInstance() {
        return INSTANCE;
    }

    public synchronized void changeZipUploadStatus(String zipFileName) {
        if (zipFileName != null) {
            uploaded.add(zipFileName);
        }
    }
}
