package unnamed;

import android.view.View;

import com.zenrorio.launcher.folder.Folder;

/**
 * Unlike the clear listener, this click handler empties the title unconditionally, then focuses
 * the field and shows its cursor.
 */
public class FolderFocusClickListener implements View.OnClickListener {
	final Folder folder;

    public FolderFocusClickListener(Folder folder) {
        this.folder = folder;
    }

    @Override
    public void onClick(View view) {
        folder.titleEdit.setText("");
        folder.titleEdit.requestFocus();
        folder.titleEdit.setCursorVisible(true);
    }
}
