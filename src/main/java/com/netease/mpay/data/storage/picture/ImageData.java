/*
 * Carries the bitmap that ExtMediaStore.saveStore embeds the sealed record into.
 */
package com.netease.mpay.data.storage.picture;

import android.graphics.Bitmap;

public class ImageData {

    public Bitmap bitmap;

    public ImageData(Bitmap bitmap, String name){
        this.bitmap = bitmap;
    }
}
