package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zenrorio.launcher.folder.Folder;
import com.zenrorio.launcher.folder.FolderIcon;

/**
 * Commits a folder rename on the IME Done action or an Enter key. It stores the text in the folder
 * info, hides the cursor and soft keyboard, relabels the folder icon, writes the folder row to its
 * table and logs the name.
 */
public class FolderNameEditorListener implements TextView.OnEditorActionListener {
	final Folder folder;
	public FolderNameEditorListener(Folder folder) {
		this.folder = folder;
	}
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
        	folder.folderInfo.title = v.getText();
        	folder.titleEdit.setCursorVisible(false);

            InputMethodManager imm = Folder.getInputMethodManager(folder);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            ((FolderIcon) folder.folderInfo.getHostView()).setFolderName(v.getText());

            ItemDatabase.updateItem(folder.getContext(), folder.folderInfo.table, folder.folderInfo);

            Analytics.logOperationWithValue("ed_fd_name", v.getText().toString());
        }
        // Returns false even after handling, so the event is not reported as consumed and the text
        // view's default action handling still runs.
        return false;
    }
}
