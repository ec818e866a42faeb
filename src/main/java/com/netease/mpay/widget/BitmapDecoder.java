package com.netease.mpay.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import java.io.File;

/** Decodes image files for the account SDK's pages. */
public final class BitmapDecoder {
    private BitmapDecoder() {
    }

    /**
     * The picture in the file, scaled down by a power of two while it stays at least width x
     * height; a width or height of 0 or less decodes it whole. Null when it can't be decoded.
     */
    public static Bitmap decode(File file, int width, int height) {
        if (file == null || !file.isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * The filter of the welcome window's avatar: the largest centred circle of the picture, the
     * corners left transparent. Null stays null.
     */
    public static Bitmap decode(Bitmap source) {
        if (source == null) {
            return null;
        }
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return result;
    }

    /** A text drawn as a picture (black on white, one line of the text a row); null for none. */
    public static Bitmap decode(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(28);
        paint.setColor(0xFF000000);
        String[] lines = text.split("\n");
        int width = 1;
        for (String line : lines) {
            width = Math.max(width, (int) Math.ceil(paint.measureText(line)));
        }
        int lineHeight = (int) Math.ceil(paint.getFontSpacing());
        Bitmap result = Bitmap.createBitmap(width + 32, lineHeight * lines.length + 32, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(0xFFFFFFFF);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 16, 16 + lineHeight * (i + 1) - paint.descent(), paint);
        }
        return result;
    }
}
