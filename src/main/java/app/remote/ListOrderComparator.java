/*
 * Sorts integer indices in one of two ways chosen by mode: by each value's position in the order
 * list, or by the createdAt of the ShortcutMemoryEntry at that index in the list.
 */
package app.remote;

import java.util.Comparator;
import java.util.List;

import kotlin.comparisons.ComparisonsKt;

public final class ListOrderComparator implements Comparator {
    public final int mode;
    public final List order;

    public ListOrderComparator(List order, int mode) {
        this.mode = mode;
        this.order = order;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (this.mode) {
            case 0: {
                int loc_aIndex = order.indexOf(((Number) a).intValue());
                // Values absent from order map to Integer.MAX_VALUE, so they sort after every
                // listed value. For example, with order [5, 2], 2 sorts before 5 and 9 sorts last.
                Integer loc_aKey = loc_aIndex < 0 ? Integer.MAX_VALUE : loc_aIndex;
                int loc_bIndex = order.indexOf(((Number) b).intValue());
                Integer loc_bKey = loc_bIndex < 0 ? Integer.MAX_VALUE : loc_bIndex;
                return ComparisonsKt.compareValues(loc_aKey, loc_bKey);
            }
            default: {
                // Any other mode treats a and b as indices into order, which must hold
                // ShortcutMemoryEntry items. An out-of-range index throws.
                Object loc_aItem = order.get(((Number) a).intValue());
                Object loc_bItem = order.get(((Number) b).intValue());
                return ComparisonsKt.compareValues(((ShortcutMemoryEntry) loc_aItem).createdAt, ((ShortcutMemoryEntry) loc_bItem).createdAt);
            }
        }
    }
}
