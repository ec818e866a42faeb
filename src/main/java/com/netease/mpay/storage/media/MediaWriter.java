/*
 * Base for writers that put one media file's bytes into a stream and return false when they could
 * not.
 */
package com.netease.mpay.storage.media;

import java.io.FileOutputStream;
import java.io.IOException;

public abstract class MediaWriter {

    public MediaType store;

    public MediaWriter(MediaType store) {
        this.store = store;
    }

    public abstract boolean write(FileOutputStream fos) throws IOException;

}
