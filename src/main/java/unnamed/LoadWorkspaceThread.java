/*
 * Named thread that runs Launcher.saveLocaleConfig for one launcher and result, off the thread
 * that starts it.
 */
package unnamed;

import com.zenrorio.launcher.Launcher;

public class LoadWorkspaceThread extends Thread {

    final Launcher launcher;
    final LoadResult result;

    public LoadWorkspaceThread(Launcher launcher, String name, LoadResult result) {
        super(name);
        this.launcher = launcher;
        this.result = result;
    }

    @Override
    public void run()  {
        Launcher.saveLocaleConfig(launcher, result);
    }
}
