/*
 * Service-side LauncherServiceStub for LauncherRemoteService. Each call delegates to ThemePrefs,
 * the BillingHelper singleton, or the service's theme observer and theme loader. The values come
 * from those helpers, not from what the method names say: getPageCount returns the loader's font
 * color, and setCurrentPage sets its alpha color. registerCallback keeps the client binder on the
 * service and ties its death to ServiceDeathRecipient.
 */
package unnamed;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zenrorio.launcher.LauncherRemoteService;
import com.zenrorio.launcher.theme.CheckThemeCertificates;

import java.util.ArrayList;
import java.util.List;

public class LauncherRemoteStub extends LauncherServiceStub {

    final LauncherRemoteService service;

    public LauncherRemoteStub(LauncherRemoteService service) {
        this.service = service;
    }

    @Override
    public void setDefaultApp(String pkg) {
        // Empty and null are treated alike, so a blank argument clears the theme id below.
        if (TextUtils.isEmpty(pkg)) {
            pkg = null;
        }
        // The stored icon resource is cleared on every call, even when the package fails the
        // signature check and the theme id stays as it was.
        ThemePrefs.setCurrIconRes(service, "");
        if (CheckThemeCertificates.checkApkSignature(service.getApplicationContext(), pkg)) {
            ThemePrefs.setCurrentThemeId(service, pkg);
        } else if (pkg == null) {
            ThemePrefs.setCurrentThemeId(service, pkg);
        }
        // The package is broadcast in every case, whether or not the theme id changed.
        WallpaperUtils.sendThemeName(service, pkg);
    }

    @Override
    public String getThemeName() {
        String currentTheme = ThemePrefs.getCurrentThemeId(service);
        if (TextUtils.isEmpty(currentTheme)) {
            // Fallback when no theme id is stored; getIconTheme always returns this same package.
            currentTheme = "com.zenrorio.launcher.free";
        }
        return currentTheme;
    }

    @Override
    public void setIconOverride(String theme, String res) {
        ThemePrefs.setCurrIconRes(service, res);
        ThemePrefs.setCurrentThemeId(service, theme);
    }

    @Override
    public String getLastAppName() {
        return ThemePrefs.getCurrIconRes(service);
    }

    @Override
    public boolean isWidgetsEnabled() {
        BillingHelper helper = BillingHelper.getInstance(service.getApplicationContext());
        return helper.isPro();
    }

    @Override
    public List<String> getHiddenApps() {
        List<String> hiddenApps = new ArrayList<>();
        // Copies the observer's icon-pack list into a new list, whereas getRecentApps returns the
        // observer's list itself.
        hiddenApps.addAll(LauncherRemoteService.getThemeObserver(service).getInstalledIconPacks());
        return hiddenApps;
    }

    @Override
    public List<String> getRecentApps() {
        return LauncherRemoteService.getThemeObserver(service).getInstalledThemePackages();
    }

    @Override
    public void resetLayout() {
        String currentTheme = ThemePrefs.getCurrentThemeId(service);
        WallpaperUtils.sendThemeName(service, currentTheme);
    }

    @Override
    public boolean isHomeScreenLocked() {
        BillingHelper helper = BillingHelper.getInstance(service.getApplicationContext());
        return helper.isPro();
    }

    @Override
    public boolean isBadgeEnabled() {
        return LauncherRemoteService.getThemeObserver(service).isRemoteThemesAvailable();
    }

    @Override
    public void registerCallback(IBinder binder) {
        // The binder is stored before linking. If linkToDeath throws RemoteException, the client
        // process is already gone, so the stored binder is cleared again.
        LauncherRemoteService.setBinder(service, binder);
        try {
            IBinder binder2 = LauncherRemoteService.getBinder(service);
            binder2.linkToDeath(new ServiceDeathRecipient(service), 0);
        } catch (RemoteException e) {
            LauncherRemoteService.setBinder(service, null);
            e.printStackTrace();
        }
    }

    @Override
    public void setDrawerVisible(boolean visible) {
    }

    @Override
    public String getIconTheme() {
        return "com.zenrorio.launcher.free";
    }

    @Override
    public void setLockEnabled(boolean locked) {
        BillingHelper helper = BillingHelper.getInstance(service.getApplicationContext());
        // isWidgetsEnabled and isHomeScreenLocked both read this pro flag, so this call changes
        // both results.
        helper.setPro(locked);
    }

    @Override
    public int getPageCount() {
        return LauncherRemoteService.getThemeLoader(service).getFontColor();
    }

    @Override
    public void setCurrentPage(int page) {
        LauncherRemoteService.getThemeLoader(service).setAlphaColor(page);
    }

    @Override
    public void setGridColumns(int column) {
        LauncherRemoteService.getThemeLoader(service).setFontColor(column);
    }

    @Override
    public int getIconSize() {
        // Reads the loader's alpha color with argument 0.
        return LauncherRemoteService.getThemeLoader(service).getAlphaColor(0);
    }

    @Override
    public String getWallpaperPath() {
        return LauncherRemoteService.getThemeLoader(service).getWallpaperPath();
    }

    @Override
    public void removePackage(String pkg) {
        // Stores the given string as the loader's wallpaper path.
        LauncherRemoteService.getThemeLoader(service).setWallpaperPath(pkg);
    }

    @Override
    public void refreshIcons() {
        // Marks the wallpaper manager dirty so the next applyPendingWallpaper acts. It then
        // requests an async save under the name .last_tmp, the file that WallpaperSaveThread later
        // compares against by size.
        WallpaperFileManager fm = WallpaperFileManager.getInstance();
        fm.markDirty();
        fm.clearTempFile();
    }
}
