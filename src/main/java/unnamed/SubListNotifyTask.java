/*
 * Like the whole-list notify task, but it passes only count items, starting at offset, to the
 * current callbacks.
 */
package unnamed;

import java.util.ArrayList;

class SubListNotifyTask implements Runnable
{
    final CacheLoaderTask source;
    final Callbacks listener;
    final int offset;
    final int count;
    final ArrayList items;

    SubListNotifyTask(CacheLoaderTask source, Callbacks callbacks, 
                              int offset, int count, ArrayList items)
    {
        this.source = source;
        this.listener = callbacks;
        this.offset = offset;
        this.count = count;
        this.items = items;
    }

    public void run()
    {
        Callbacks cur = source.getCallbacks(listener);
        if (cur != null) {
            ArrayList subs = new ArrayList();
            // Example: offset 10 and count 5 copy items 10 to 14. If offset plus count exceeds the
            // list size, get throws IndexOutOfBoundsException.
            for (int i = offset; i < offset + count; i++)
                subs.add(items.get(i));
            cur.bindItemsReplaced(subs, true);
        }
    }
}
