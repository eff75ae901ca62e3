package unnamed;

import com.zenrorio.launcher.datamode.LauncherModel;

import java.util.ArrayList;

/**
 * Posted by PackageChangeTask right after bindItemsAdded, to report the same replacement items as
 * removed over 0 to size, only while the captured callbacks are current.
 */
class BindItemsRemovedTask implements Runnable {
    final PackageChangeTask task;
    final Callbacks callbacks;
    final ArrayList items;

    BindItemsRemovedTask(PackageChangeTask t, Callbacks c, ArrayList list) {
        task = t;
        callbacks = c;
        items = list;
    }

    @Override
    public void run() {
        if (callbacks == LauncherModel.getCallbacksRef(task.model).get()) {
            callbacks.bindItemsRemoved(items, 0, items.size());
        }
    }
}
