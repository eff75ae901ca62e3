package unnamed;

import com.zenrorio.launcher.datamode.LauncherModel;

import java.util.ArrayList;

/**
 * Posted by PackageChangeTask to bind added or updated apps over the range 0 to size; it is
 * skipped if the model's callbacks changed since posting.
 */
class BindAppsTask implements Runnable {
    final PackageChangeTask task;
    final Callbacks callbacks;
    final ArrayList items;

    BindAppsTask(PackageChangeTask t, Callbacks c, ArrayList list) {
        task = t;
        callbacks = c;
        items = list;
    }

    @Override
    public void run() {
        if (callbacks == LauncherModel.getCallbacksRef(task.model).get()) {
            callbacks.bindAppsAdded(items, 0, items.size());
        }
    }
}
