/*
 * Applies one package action to the drawer and favorites models, then drains the change lists
 * those models filled: updated apps, removed items and updated items. If the model has callbacks,
 * it binds updated apps directly and swaps recommend items for installed apps. It then posts the
 * Bind tasks to the UI handler in order, ending with PackageChangeDoneTask when items were
 * removed.
 */
package unnamed;

import android.util.Log;

import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.datamode.LauncherModel;

import java.util.ArrayList;

/**
 * Represents a pending task to add, update or remove packages in the launcher.
 */
public class PackageChangeTask implements Runnable {

    final LauncherModel model;
    /**
     * Action 1 adds each package to the drawer, 2 updates it in the drawer and favorites, and 3
     * and 4 remove it from both. Other codes skip straight to draining.
     */
    int action;
    String[] packages;

    public PackageChangeTask(LauncherModel model, int action, String[] packages) {
        this.model = model;
        this.action = action;
        this.packages = packages;
    }

    @Override
    public void run() {
        LauncherApp app = model.app;
        String[] packageNames = packages;
        int N = packageNames.length;

        switch (action) {
            case 1:
                for (int i=0; i<N; i++) {
                    model.drawer.addPackage(app, packageNames[i]);
                }
                break;
            case 2:
                for (int i=0; i<N; i++) {
                    model.drawer.updatePackage(app, packageNames[i]);
                    model.favorites.updatePackage(app, packageNames[i]);
                }
                break;
            case 3:
            case 4:
                for (int i=0; i<N; i++) {
                    model.drawer.removePackage(packageNames[i]);
                    model.favorites.removePackage(packageNames[i]);
                }
                break;
        }

        // Each collection is taken and replaced with a fresh list, so the next task starts empty
        // and the taken lists belong to this run alone.
        ArrayList<ItemInfo> addedOrUpdatedApps = null;
        if (model.drawer.updatedApps.size() > 0) {
            addedOrUpdatedApps = model.drawer.updatedApps;
            model.drawer.updatedApps = new ArrayList<>();
        }

        ArrayList<ItemInfo> onSdCardTags = null;
        int pingSize = model.drawer.removedItems.size();
        if (pingSize > 0) {
            onSdCardTags = model.drawer.removedItems;
            model.drawer.removedItems = new ArrayList<>();
            // Evicts the icons of removed drawer apps from the drawer icon cache by component
            // name.
            for (int i = 0; i < pingSize; i++) {
                ItemInfo i2 = onSdCardTags.get(i);
                model.drawerCache.removeIcon(i2.componentName);
            }
        }

        pingSize = model.favorites.removedItems.size();
        if (pingSize > 0) {
            // Favorites removals are appended to the drawer removals, so one list carries both to
            // BindItemsTask.
            if (onSdCardTags == null)
                onSdCardTags = model.favorites.removedItems;
            else
                onSdCardTags.addAll(model.favorites.removedItems);
            model.favorites.removedItems = new ArrayList<>();
            for (ItemInfo i2 : onSdCardTags) {
                model.favoritesCache.removeIcon(i2.componentName);
            }
        }

        ArrayList<DesktopItemInfo> addedOrUpdatedTags = null;
        pingSize = model.drawer.updatedItems.size();
        if (pingSize > 0) {
            addedOrUpdatedTags = model.drawer.updatedItems;
            model.drawer.updatedItems = new ArrayList<>();
        }

        pingSize = model.favorites.updatedItems.size();
        if (pingSize > 0) {
            if (addedOrUpdatedTags == null)
                addedOrUpdatedTags = model.favorites.updatedItems;
            else
                addedOrUpdatedTags.addAll(model.favorites.updatedItems);
            model.favorites.updatedItems = new ArrayList<>();
        }

        final Callbacks callbacks = LauncherModel.getCallbacksRef(model) != null ? (Callbacks) LauncherModel.getCallbacksRef(model).get() : null;

        // The model's lists were already reset above, so without callbacks these changes are
        // dropped rather than reported later.
        if (callbacks == null) {
            Log.w("LauncherModel", "Nobody to tell about the new app.  Launcher is probably loading.");
            return;
        }

        if (addedOrUpdatedApps != null) {
            // Binds updated apps on this thread with the full drawer list, before the drawer model
            // applies them under container -102.
            callbacks.bindItemsUpdated(model.drawer.items, addedOrUpdatedApps, true);
            model.drawer.updateItems(addedOrUpdatedApps, -102);

            final ArrayList recommendAndFolderItem = new ArrayList<>();
            final ArrayList<ItemInfo> repaceItems = new ArrayList<>();
            // For an updated app with a recommend item in favorites, the recommend item is queued
            // for removal, and the install is logged if the recommendation was shown. A favorite
            // built from the app is kept as a replacement only when its category is 1.
            for (ItemInfo newItem : addedOrUpdatedApps) {
                RecommendItemInfo info = model.favorites.findRecommendItem(newItem);
                if (info != null) {
                    String pkgName = newItem.componentName.getPackageName();
                    if (RecommendPrefs.getInstance(model.app).isShown(pkgName)) {
                        Analytics.logRecommendInstalled(pkgName);
                    }
                    recommendAndFolderItem.add(info);

                    ItemInfo replaceApp = DesktopItemInfo.createFavorite(newItem);
                    if (replaceApp.category == 1) {
                        repaceItems.add(replaceApp);
                    }
                }
            }

            if (!recommendAndFolderItem.isEmpty()) {
                model.removeRecommendItems(recommendAndFolderItem);

                // Replacements are first bound as added, then a posted BindItemsRemovedTask
                // reports the same list as removed.
                if (!repaceItems.isEmpty()) {
                    callbacks.bindItemsAdded(model.favorites.items, repaceItems, true);
                    model.uiHandler.post(new BindItemsRemovedTask(this, callbacks, repaceItems));
                }
            }
            model.uiHandler.post(new BindAppsTask(this, callbacks, addedOrUpdatedApps));
        }

        if (addedOrUpdatedTags != null) {
            model.uiHandler.post(new BindFoldersTask(this, callbacks, addedOrUpdatedTags));
        }

        if (onSdCardTags != null) {
            // Action 4 rebinds the removed items without animation; every other action animates.
            boolean animateIn = (this.action != 4);
            model.uiHandler.post(new BindItemsTask(this, callbacks, onSdCardTags, animateIn));

            model.uiHandler.post(new PackageChangeDoneTask(this, callbacks));
        }
    }
}
