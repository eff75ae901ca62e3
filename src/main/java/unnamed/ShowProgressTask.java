package unnamed;

import com.zenrorio.launcher.datamode.LauncherModel;

/**
 * Reports binding progress to the launcher callbacks.
 */
public class ShowProgressTask implements Runnable {
	final LauncherModel model;

    public ShowProgressTask(LauncherModel model) {
    	this.model = model;
    }

    @Override
    public void run() {
        final Callbacks callbacks = (Callbacks) LauncherModel.getCallbacksRef(model).get();
        if (callbacks != null) {
            // Reports progress state 1. PackageChangeDoneTask reports 3 once package changes have
            // been bound.
            callbacks.bindProgress(1);
        }
    }
}
