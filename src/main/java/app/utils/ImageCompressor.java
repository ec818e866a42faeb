/*
 * Downsamples and re-encodes an image file, writing it to a target path that may get a new
 * extension. It first reads only the image bounds and picks a sample size from the longer side and
 * the aspect ratio. It then decodes at that size, compresses at quality 50 into memory and writes
 * the bytes to disk. It returns the new file, or null when inputs are blank, the file is missing
 * or small enough, the bounds are invalid, or any step fails.
 */
package app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.xlog.XLogFileUtil;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ImageCompressor {
    public static final ImageCompressor INSTANCE = new ImageCompressor();

    /**
     * Close errors are printed rather than thrown, so cleanup in the finally block cannot hide the
     * method's result.
     */
    public final void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bits of defaultsMask pick default arguments: 4 sets the size limit to 40 KB,
     * 8 turns extension replacement on, 16 turns PNG keeping off.
     */
    public static File compressImage(ImageCompressor compressor, String srcPath, String targetPath, long maxSizeKb, boolean changeExtension, boolean keepPng, int defaultsMask) {
        String outputPath = targetPath;
        if ((defaultsMask & 4) != 0) {
            maxSizeKb = 40L;
        }
        int sampleSize = 1;
        boolean changeExt = (defaultsMask & 8) != 0 ? true : changeExtension;
        boolean usePng = (defaultsMask & 16) != 0 ? false : keepPng;
        // Blank or null paths skip all work and return null.
        if (srcPath != null && !StringsKt.isBlank(srcPath) && targetPath != null && !StringsKt.isBlank(targetPath)) {
            // With the default 40 KB limit, a file over 40 << 10 = 40960 bytes is compressed,
            // while a 30,000-byte file returns null untouched.
            File srcFile = new File(srcPath);
            // Compress when the size is unknown, no limit is set, or the file exceeds the limit (in KB)
            if (srcFile.exists() && (srcFile.length() <= 0 || maxSizeKb <= 0 || srcFile.length() > maxSizeKb << 10)) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes bounds only, so width and height are known without allocating pixels.
                options.inJustDecodeBounds = true;
                options.inSampleSize = 1;
                BitmapFactory.decodeFile(srcPath, options);
                int width = options.outWidth;
                int height = options.outHeight;
                if (width <= 0 || height <= 0) {
                    XLogFileUtil.logInfo("ImageUtils", "invalid size,width:" + width + " height:" + height);
                } else {
                    options.inJustDecodeBounds = false;
                    // Odd dimensions are rounded up to even before the ratio and sample size are
                    // chosen.
                    if (width % 2 == 1) {
                        width++;
                    }
                    if (height % 2 == 1) {
                        height++;
                    }
                    int max = Math.max(width, height);
                    float ratio = ((float) Math.min(width, height)) / max;
                    int quotient;
                    // For near-square images, a long side under 1664 keeps sampleSize 1, and up to
                    // 4989 gives 2, for example 4000x3000 with ratio 0.75. 4991 to 10239 gives 4.
                    // Exactly 4990 or anything larger uses max/1280, for example 12000x9000 gives
                    // 9.
                    if (ratio <= 1 && ratio > 0.5625) {
                        if (max >= 1664) {
                            if (max < 4990) {
                                sampleSize = 2;
                            } else if (4991 <= max && 10239 >= max) {
                                sampleSize = 4;
                            } else {
                                quotient = max / 1280;
                                if (quotient != 0) {
                                    sampleSize = quotient;
                                }
                            }
                        }
                    } else {
                        double d = ratio;
                        // For ratios outside (0.5, 0.5625] the formula reduces to ceil(shorter
                        // side / 1280), so 3000x8000 gives ceil(2.34) = 3. In that band it uses
                        // max/1280, so 1080x1920 with ratio 0.5625 gives 1.
                        if (!(d <= 0.5625) || !(d > 0.5)) {
                            sampleSize = (int) Math.ceil(max / (1280.0d / d));
                        } else {
                            quotient = max / 1280;
                            if (quotient != 0) {
                                sampleSize = quotient;
                            }
                        }
                    }
                    options.inSampleSize = sampleSize;
                    ByteArrayOutputStream byteArrayOutputStream = null;
                    FileOutputStream fileOutputStream = null;
                    try {
                        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
                        byteArrayOutputStream = new ByteArrayOutputStream();
                        // PNG is kept only when PNG keeping is enabled and the decoded MIME type
                        // is image/png; every other case is re-encoded as JPEG.
                        Bitmap.CompressFormat format = usePng && Intrinsics.areEqual("image/png", options.outMimeType) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
                        if (changeExt) {
                            String str = ".jpg";
                            if (format == Bitmap.CompressFormat.PNG) {
                                str = ".png";
                            }
                            // The extension after the last dot is replaced; with no dot the new
                            // extension is appended.
                            int dotIndex = targetPath.lastIndexOf('.');
                            if (dotIndex == -1) {
                                StringBuilder sb = new StringBuilder();
                                sb.append(targetPath);
                                sb.append(str);
                                outputPath = sb.toString();
                            } else {
                                String substring = targetPath.substring(0, dotIndex);
                                Intrinsics.checkNotNullExpressionValue(substring, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                                StringBuilder sb2 = new StringBuilder();
                                sb2.append(substring);
                                sb2.append(str);
                                outputPath = sb2.toString();
                            }
                        }
                        bitmap.compress(format, 50, byteArrayOutputStream);
                        // The bitmap is released as soon as the encoded bytes are in memory.
                        bitmap.recycle();
                        File outputFile = new File(outputPath);
                        fileOutputStream = new FileOutputStream(outputFile);
                        fileOutputStream.write(byteArrayOutputStream.toByteArray());
                        return outputFile;
                    } catch (Exception e) {
                        XLogFileUtil.logErrorStack("ImageUtils", e);
                        return null;
                    } finally {
                        compressor.closeQuietly(byteArrayOutputStream);
                        compressor.closeQuietly(fileOutputStream);
                    }
                }
            }
        }
        return null;
    }
}
