/*
 * Orders DesktopItemInfo entries by title using CacheLoaderTask's shared default-locale Collator.
 * bindItems uses it, through TITLE_COMPARATOR, to sort new drawer items.
 */
package unnamed;

import java.util.Comparator;

final class TitleComparator implements Comparator<DesktopItemInfo> {
    @Override
    public int compare(DesktopItemInfo a, DesktopItemInfo b) {
        return compareTitles(a, b);
    }
    
    /**
     * compare the titles of ItemInfos 
     */
    public final int compareTitles(DesktopItemInfo a, DesktopItemInfo b) {
    	return CacheLoaderTask.collator.compare(a.title, b.title);
    }
}
