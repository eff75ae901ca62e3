package unnamed;

import com.zenrorio.launcher.datamode.LauncherModel;

import java.text.Collator;
import java.util.Comparator;

/**
 * Raw Comparator that casts both arguments to DesktopItemInfo and orders them by title with the
 * model's shared Collator, so the order follows locale collation rather than raw char values.
 */
public final class TitleComparator2 implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        DesktopItemInfo appInfoA = (DesktopItemInfo)a;
        DesktopItemInfo appInfoB = (DesktopItemInfo)b;
        return compareTitles(appInfoA, appInfoB);
    }

    public final int compareTitles(DesktopItemInfo a, DesktopItemInfo b) {
        Collator c = LauncherModel.getCollator();
        final String titleA = a.title.toString();
        final String titleB = b.title.toString();
        return c.compare(titleA, titleB);
    }
}
