package com.netease.mpay.widget.image;

import android.graphics.Bitmap;

/**
 * 一个Image转换接口：
 * Bitmap transform(Bitmap source);
 * 根据source返回一个对应的Bitmap
 */
public interface BitmapTransform {
    // 转换标识，参与内存缓存key的生成
    int getId();
    /**
     * Returns the bitmap to cache and show; a null result is treated as a failed load.
     */
    Bitmap transform(Bitmap source);
}
