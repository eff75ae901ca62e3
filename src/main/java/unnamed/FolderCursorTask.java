package unnamed;

import com.zenrorio.launcher.folder.Folder;

/**
 * Shows the title cursor only when the folder keeps its default title and holds exactly two items;
 * a custom title or any other count, such as three, hides it.
 */
public class FolderCursorTask implements Runnable {
	final Folder folder;

    public FolderCursorTask(Folder folder) {
        this.folder = folder;
    }

    @Override
    public void run() {
		boolean isDefaultTitle = Folder.hasDefaultTitle(folder);
        if (isDefaultTitle
                && folder.folderInfo.contents.size() == 2) {
            folder.titleEdit.setCursorVisible(true);
        } else {
            folder.titleEdit.setCursorVisible(false);
        }
    }
}
