package unnamed;

/**
 * Mode 1, entered by a long press: delete crosses and a spare page (folder-like), the screen
 * snaps strip (widget), and a tap on a page goes back to the standard mode (movable).
 */
public class PagedMode extends ItemCapabilities {

	@Override
	public boolean isFolderLike() {
		return true;
	}

	@Override
	public boolean isWidget() {
		return true;
	}
}
