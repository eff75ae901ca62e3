/*
 * Posted to the model's worker handler by ItemInfoHelper.updateItemsForIntent, it searches
 * favorites items, then drawer items, then the contents of every favorites folder. Each item goes
 * through ItemInfoHelper.matchIntentItem, which compares component names or whole intents
 * depending on useComponent. On a match it writes the flag into the item and posts a message to
 * the handler.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;

import com.zenrorio.launcher.LauncherApp;
import com.zenrorio.launcher.datamode.LauncherModel;

import java.util.Map;

/**
 * Represents a request to update shortcuts or widgets for an intent.
 */
final class ComponentMatcher implements Runnable {
    final Intent intent;
    final android.os.Handler handler;
    final boolean useComponent;
    /**
     * Holds the flag argument, which is written into a matched item's flags and sent as the
     * message's first argument.
     */
    final int index;

    ComponentMatcher(Intent i, final boolean useComponent, int flag, android.os.Handler h) {
        intent = i;
        this.useComponent = useComponent;
        this.index = flag;
        handler = h;
    }

    @Override
    public void run() {
        LauncherModel model = LauncherApp.getModel();

        // update favorites
        int n = model.favorites.items.size();
        // Favorites and drawer each stop at their own first match, while the labeled break ends
        // the whole folder search at the first match in any folder.
        for (int i = 0; i < n; i++) {
            ItemInfo info = model.favorites.items.get(i);
            if (ItemInfoHelper.matchIntentItem(info, intent, useComponent, index, handler))
                break;
        }

        // update drawer
        n = model.drawer.items.size();
        for (int i = 0; i < n; i++) {
            ItemInfo info = model.drawer.items.get(i);
            if (ItemInfoHelper.matchIntentItem(info, intent, useComponent, index, handler))
                break;
        }

        // update Folders, stopping at the first match
        folders:
        for (Map.Entry<Long, FolderInfo> entry: model.favorites.folders.entrySet()) {
            FolderInfo folder = entry.getValue();
            int numItems = folder.contents.size();
            for (int i = 0; i < numItems; i++) {
                DesktopItemInfo info = folder.contents.get(i);
                if (ItemInfoHelper.matchIntentItem(info, intent, useComponent, index, handler))
                    break folders;
            }
        }
    }
}
