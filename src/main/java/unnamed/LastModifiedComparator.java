package unnamed;

import java.io.File;
import java.util.Comparator;

final class LastModifiedComparator implements Comparator {

    LastModifiedComparator(CacheFiles box) {
    }

    /** Orders files from the most recently modified to the oldest. */
    @Override
    public final int compare(Object o1, Object o2) {
        File file = (File) o1;
        // The arguments are swapped for descending order. Missing files report 0, so they sort
        // last.
        return Long.compare(((File) o2).lastModified(), file.lastModified());
    }

}
