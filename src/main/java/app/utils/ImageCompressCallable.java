/*
 * Callable that compresses the image at sourcePath into a "compress" folder in the app's cache,
 * names the output prefix + UrlHasher.hash of the path + ".jpg", and returns what
 * ImageCompressor.compressImage returns. Any exception is logged and gives null, as does having no
 * cache directory.
 */
package app.utils;

import com.netease.android.zennorio.application.CGApp;

import app.xlog.XLogFileUtil;

import java.io.File;
import java.util.concurrent.Callable;

public final class ImageCompressCallable<V> implements Callable {
   public final String prefix;
   public final String sourcePath;

   @Override
   public Object call() {
      try {
         // The external cache is preferred; the internal cache is used when there is no external
         // one.
         File cacheDir = CGApp.getApplication().getExternalCacheDir();
         if (cacheDir == null) {
            cacheDir = CGApp.getApplication().getCacheDir();
         }

         File targetFile = cacheDir;
         if (targetFile != null) {
            String path = sourcePath;
            File file = new File(targetFile, "compress");
            if (!file.exists()) {
               file.mkdirs();
            }

            StringBuilder builder = new StringBuilder();
            String urlHash = UrlHasher.hash(sourcePath);
            if (urlHash == null) {
               // Without a hash the current time is used, so the same source then gets a new file
               // name on each call.
               urlHash = String.valueOf(System.currentTimeMillis());
            }

            String fileName = builder.append(prefix).append(urlHash).append(".jpg").toString();
            // mask 28: the last three arguments fall back to their default values
            return ImageCompressor.compressImage(ImageCompressor.INSTANCE, path, file.getAbsolutePath() + File.separator + fileName, 0L, false, false, 28);
         }
      } catch (Exception e) {
         XLogFileUtil.logErrorStack("ImageUtils", e);
      }
      return null;
   }

   public ImageCompressCallable(String prefix, String sourcePath) {
      this.prefix = prefix;
      this.sourcePath = sourcePath;
   }
}
