/*
 * Declares what a launcher service offers over binder: settings such as grid columns, current
 * page, lock and drawer state; queries for theme, icon size, wallpaper path and app lists; and
 * callback registration. Each method declares RemoteException because a call may cross processes.
 * LauncherServiceStub maps numeric transaction codes onto these methods.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ILauncherService
        extends IInterface {
    public void setDefaultApp(String name)
            throws RemoteException;

    public void refreshIcons()
            throws RemoteException;

    public String getThemeName()
            throws RemoteException;

    public void setGridColumns(int columns)
            throws RemoteException;

    public void setIconOverride(String name, String value)
            throws RemoteException;

    public int getIconSize()
            throws RemoteException;

    public int getPageCount()
            throws RemoteException;

    public String getLastAppName()
            throws RemoteException;

    /**
     * The stub sends returned lists with writeStringList, after the no-exception header.
     */
    public List<String> getHiddenApps()
            throws RemoteException;

    public List<String> getRecentApps()
            throws RemoteException;

    /**
     * Takes a raw binder rather than a typed interface; the stub reads it with readStrongBinder.
     */
    public void registerCallback(IBinder binder)
            throws RemoteException;

    public void setCurrentPage(int page)
            throws RemoteException;

    public void removePackage(String packageName)
            throws RemoteException;

    /**
     * The stub encodes boolean results as the int 1 or 0.
     */
    public boolean isHomeScreenLocked()
            throws RemoteException;

    public void setDrawerVisible(boolean visible)
            throws RemoteException;

    public boolean isWidgetsEnabled()
            throws RemoteException;

    public void resetLayout()
            throws RemoteException;

    public void setLockEnabled(boolean enabled)
            throws RemoteException;

    public String getWallpaperPath()
            throws RemoteException;

    public String getIconTheme()
            throws RemoteException;

    public boolean isBadgeEnabled()
            throws RemoteException;
}
