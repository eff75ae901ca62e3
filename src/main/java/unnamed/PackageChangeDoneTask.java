package unnamed;

import com.zenrorio.launcher.datamode.LauncherModel;

/**
 * Posted last by PackageChangeTask when items were removed; it reports progress value 3 only if
 * the callbacks captured at posting are still current.
 */
class PackageChangeDoneTask implements Runnable {
	final PackageChangeTask task;
    final Callbacks callbacks;
    PackageChangeDoneTask(PackageChangeTask t, Callbacks c) {
    	task = t;
        callbacks = c;
    }

    @Override
    public void run() {
        if (callbacks == LauncherModel.getCallbacksRef(task.model).get())
            callbacks.bindProgress(3);
    }
}
