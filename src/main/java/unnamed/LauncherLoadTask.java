/*
 * Loads data for a launcher off the main thread. loadItems fills a fresh LoadResult through
 * Launcher.loadLocaleConfig in the background. bindResult then passes it to
 * Launcher.setLocaleConfig and afterwards calls Launcher.updateLocaleConfigFor on the UI thread,
 * in the order AsyncTask guarantees.
 */
package unnamed;

import android.os.AsyncTask;

import com.zenrorio.launcher.Launcher;

public class LauncherLoadTask
        extends AsyncTask<Void, Void, LoadResult> {

    final Launcher launcher;

    public LauncherLoadTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    protected LoadResult doInBackground(Void... args) {
        return loadItems(args);
    }

    @Override
    protected void onPostExecute(LoadResult result) {
        bindResult(result);
    }

    protected LoadResult loadItems(Void... args) {
        LoadResult result = new LoadResult();

        Launcher.loadLocaleConfig(launcher, result);
        return result;
    }


    protected void bindResult(LoadResult result) {

        Launcher.setLocaleConfig(result);

        Launcher.updateLocaleConfigFor(launcher);
    }

}
