/*
 * Orders ItemInfo by title with the shared Collator, so sorting follows the default locale's
 * alphabet rules.
 */
package unnamed;

import java.util.Comparator;

final class LabelComparator implements Comparator<ItemInfo> {

    @Override
    public final int compare(ItemInfo a, ItemInfo b) {
        return compareLabels(a,b);
    }

    public final int compareLabels(ItemInfo a, ItemInfo b) {
        return AppComparators.collator.compare(a.title, b.title);
    }
}
