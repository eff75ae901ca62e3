/*
 * Posted to the worker handler by ThemeService.onCreate; it reloads desktop items, then fetches
 * categories.
 */
package com.zenrorio.launcher.theme.service;

class ServiceLoadRunnable implements Runnable {

    final ThemeService service;

    ServiceLoadRunnable(ThemeService themeservice) {
        super();
        service = themeservice;
    }

    public void run() {
        service.mDesktopInfoLoader.getLoadedDesktopItems(true);
        service.mCategoryRequest.fetchCategory();
    }
}
