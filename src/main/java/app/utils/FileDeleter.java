/*
 * Runnable that deletes a file or a whole directory tree; a null or missing root makes it do
 * nothing.
 */
package app.utils;

import java.io.File;
import java.util.Iterator;

import kotlin.io.FileTreeWalk;
import kotlin.io.FileWalkDirection;
import kotlin.jvm.internal.Intrinsics;

public final class FileDeleter implements Runnable {
   public final File root;

   @Override
   public final void run() {
      File rootFile = this.root;
      if (rootFile != null && rootFile.exists()) {
         FileWalkDirection direction = FileWalkDirection.BOTTOM_UP;
         if (direction == null) {
            Intrinsics.checkNotNullParameter(direction, "direction");
            throw null;
         } else {
            // Bottom-up walk: a directory's children are deleted before the directory itself
            Iterator<File> iterator = (new FileTreeWalk(rootFile, direction)).iterator();
            boolean allDeleted = true;

            while (iterator.hasNext()) {
               File file = iterator.next();
               // A failed delete does not stop the walk, so everything that can be removed is
               // removed, even when one undeletable file keeps its parent directory in place.
               allDeleted = (file.delete() || !file.exists()) && allDeleted;
            }
         }
      }
   }

   public FileDeleter(File root) {
      this.root = root;
   }
}
