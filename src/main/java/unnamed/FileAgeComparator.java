/*
 * Orders File objects oldest first by last-modified time. The long difference is reduced to its
 * sign rather than cast to int, which could overflow and flip the order.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

class FileAgeComparator implements Comparator {

    final WallpaperFileManager manager;

    FileAgeComparator(WallpaperFileManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        final File f1 = (File) lhs;
        final File f2 = (File) rhs;
        long result = f1.lastModified() - f2.lastModified();
        return result < 0 ? -1 : result > 0 ? 1 : 0;
    }
}
