/*
 * Hands a loaded item list to a callbacks object, but only if the loader still returns current
 * callbacks for it. The whole list replaces the bound items.
 */
package unnamed;

import java.util.ArrayList;

class ListNotifyTask implements Runnable
{
    final CacheLoaderTask source;
    final Callbacks listener;
    final ArrayList items;

    ListNotifyTask(CacheLoaderTask source, Callbacks callbacks, ArrayList items)
    {
        this.source = source;
        this.listener = callbacks;
        this.items = items;
    }

    public void run()
    {
        Callbacks cur = source.getCallbacks(listener);
        if (cur != null)
            cur.bindItemsReplaced(items, true);
    }
}
