/*
 * Runnable that rebuilds a folder icon's view through initView, so the rebuild can be posted to
 * run later.
 */
package unnamed;

import com.zenrorio.launcher.folder.FolderIcon;

class FolderIconRefresher implements Runnable {

    final FolderInfo folderInfo;
    final FolderIcon icon;

    FolderIconRefresher(FolderInfo folderInfo, FolderIcon icon) {
        this.folderInfo = folderInfo;
        this.icon = icon;
    }

    @Override
    public void run() {
        this.icon.initView();
    }
}
