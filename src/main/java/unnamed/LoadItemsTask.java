/*
 * Unlike the PackageChangeTask helpers, it looks up the callbacks only when it runs, so whatever
 * callbacks are registered receive the list; with none registered, it does nothing.
 */
package unnamed;

import com.zenrorio.launcher.datamode.LauncherModel;

import java.util.ArrayList;

/**
 * Binds the given items as a range to the launcher callbacks.
 */
public class LoadItemsTask implements Runnable {
	final LauncherModel model;
    final ArrayList items;

    public LoadItemsTask(LauncherModel model, ArrayList items) {
    	this.model = model;
        this.items = items;
    }

    @Override
    public void run() {
        final Callbacks callbacks = (Callbacks) LauncherModel.getCallbacksRef(model).get();
        if (callbacks != null) {
            callbacks.bindItemsRange(items, 0, items.size());
        }
    }
}
