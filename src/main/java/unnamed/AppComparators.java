/*
 * Shared comparators: byLabel orders ItemInfo by title using the default-locale collator.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;

public class AppComparators {

    public static final Comparator<ItemInfo> byLabel = new LabelComparator();

    public static final Collator collator = Collator.getInstance();
}
