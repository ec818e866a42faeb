/*
 * Bitmap transform that passes the source to BitmapDecoder.decode. Its id, 2, keeps its results
 * under cache keys distinct from untransformed ones, which use 1.
 */
package com.netease.mpay.widget.image;

import android.graphics.Bitmap;

import com.netease.mpay.widget.BitmapDecoder;

/**
 * 过滤滤镜
 */
public class ImageFilterTransform implements BitmapTransform {
    public int getId() {
        return 2;
    }

    public Bitmap transform(Bitmap source) {
        return BitmapDecoder.decode(source);
    }

}
