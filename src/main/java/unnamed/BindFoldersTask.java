package unnamed;

import com.zenrorio.launcher.datamode.LauncherModel;

import java.util.ArrayList;

/**
 * Posted by PackageChangeTask to pass updated items to bindItems; the identity check drops the
 * work if a different callbacks object has been registered meanwhile.
 */
class BindFoldersTask implements Runnable {
    final PackageChangeTask task;
    final Callbacks callbacks;
    final ArrayList items;

    BindFoldersTask(PackageChangeTask t, Callbacks c, ArrayList list) {
        task = t;
        callbacks = c;
        items = list;
    }

    @Override
    public void run() {
        if (callbacks == LauncherModel.getCallbacksRef(task.model).get()) {
            callbacks.bindItems(items);
        }
    }
}
