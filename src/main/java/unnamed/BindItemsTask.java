/*
 * Posted by PackageChangeTask with the collected removed items to call bindItemsReplaced with its
 * computed animate flag; nothing is bound if the model's callbacks changed since posting.
 */
package unnamed;

import com.zenrorio.launcher.datamode.LauncherModel;

import java.util.ArrayList;

class BindItemsTask implements Runnable {
    final PackageChangeTask task;
    final Callbacks callbacks;
    final ArrayList items;
    final boolean animate;

    BindItemsTask(PackageChangeTask t, Callbacks c, ArrayList list, boolean animate) {
        task = t;
        callbacks = c;
        items = list;
        this.animate = animate;
    }

    @Override
    public void run() {
        if (callbacks == LauncherModel.getCallbacksRef(task.model).get()) {
            callbacks.bindItemsReplaced(items, animate);
        }
    }
}
