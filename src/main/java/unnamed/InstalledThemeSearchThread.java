package unnamed;

import com.zenrorio.launcher.observer.ThemeNotificationObserver;

/**
 * Looks up the installed theme packages off the main thread: the observer is listening and has no
 * list yet, so getInstalledThemePackages searches them (signature check included) and keeps them.
 */
public class InstalledThemeSearchThread extends Thread {
    private final ThemeNotificationObserver observer;

    public InstalledThemeSearchThread(ThemeNotificationObserver observer) {
        super("InstalledThemeSearch");
        this.observer = observer;
    }

    @Override
    public void run() {
        observer.getInstalledThemePackages();
    }
}
