/*
 * Observer that, on any data change, first has the owning ObserverAdapter refresh itself and then
 * passes onChanged to every observer in its observers list, so those observers see the refreshed
 * state.
 */
package unnamed;

import android.database.DataSetObserver;

import java.util.Iterator;

class DataSetForwarder extends DataSetObserver
{
    final ObserverAdapter owner;
    
    DataSetForwarder(ObserverAdapter observeradapter)
    {
        owner = observeradapter;
    }

    @Override
    public void onChanged()
    {
        owner.refresh();
        for(Iterator iterator = owner.observers.iterator(); iterator.hasNext();)
        {
            DataSetObserver datasetobserver = (DataSetObserver)iterator.next();
            datasetobserver.onChanged();
        }
    }
}
