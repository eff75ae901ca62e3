package unnamed;

/**
 * Mode 2: items show their delete crosses (folder-like), without the screen snaps strip.
 */
public class EditMode extends ItemCapabilities {

	@Override
	public boolean isFolderLike() {
		return true;
	}
}
