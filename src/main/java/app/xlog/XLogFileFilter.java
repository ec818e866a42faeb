/*
 * Accepts file names in one directory whose part between the last '_' and the first '.' falls, by
 * string order, between minName and maxName inclusive.
 */
package app.xlog;

import java.io.File;
import java.io.FilenameFilter;


public final class XLogFileFilter implements FilenameFilter {
    public final File dir;
    public final String minName;
    public final String maxName;

    public XLogFileFilter(File dir, String minName, String maxName) {
        this.dir = dir;
        this.minName = minName;
        this.maxName = maxName;
    }

    @Override
    public final boolean accept(File dir, String name) {
        if (dir.getAbsolutePath().equals(this.dir.getAbsolutePath())) {
            int start = name.lastIndexOf('_') + 1;
            int end = name.indexOf('.');
            // Rejects names with no '.' or with a '.' before the last '_'; for log_b.xlog with min
            // a and max c, start is 4, end is 5 and subName is b, which is accepted.
            if (end < start) {
                return false;
            }
            String subName = name.substring(start, end);
            String maxName = this.maxName;
            if (subName.compareTo(this.minName) >= 0 && subName.compareTo(maxName) <= 0) {
                return true;
            }
        }

        return false;
    }
}
