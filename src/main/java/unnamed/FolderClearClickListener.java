package unnamed;

import android.view.View;

import com.zenrorio.launcher.folder.Folder;

/**
 * Click handler for folder title editing: it clears the title only when it is still the default,
 * then opens the keyboard with a visible cursor.
 */
public class FolderClearClickListener implements View.OnClickListener {
	final Folder folder;
    public FolderClearClickListener(Folder folder) {
    	this.folder = folder;
    }
    @Override
    public void onClick(View view) {
        if (Folder.hasDefaultTitle(folder))
            folder.titleEdit.setText("");

        folder.showKeyboard();
        folder.titleEdit.setCursorVisible(true);
    }
}
