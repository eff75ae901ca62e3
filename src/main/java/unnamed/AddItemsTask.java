/*
 * Looks up the model's callbacks each time run() executes, not at construction. The choice between
 * binding and deleting therefore depends on the callbacks registered at that moment.
 */
package unnamed;

import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.datamode.LauncherModel;

import java.util.ArrayList;

/**
 * Rebinds the given items, or deletes them from the favorites table when no launcher is bound.
 */
public class AddItemsTask implements Runnable {
	final LauncherModel model;
    final ArrayList items;

    public AddItemsTask(LauncherModel model, ArrayList items) {
    	this.model = model;
        this.items = items;
    }

    @Override
    public void run() {
        final Callbacks callbacks = (Callbacks) LauncherModel.getCallbacksRef(model).get();
        if (callbacks != null) {
            callbacks.bindItemsReplaced(items, true);
        } else {
            LauncherApp app = model.app;
            // The raw list is cast to ItemInfo elements, so any other element type throws
            // ClassCastException during this loop.
            for (ItemInfo item : (ArrayList<ItemInfo>) items)
                ItemDatabase.deleteItem(app, "favorites", item);
        }
    }
}
