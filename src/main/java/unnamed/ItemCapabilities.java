package unnamed;

/**
 * Base for item capability queries.
 */
public abstract class ItemCapabilities {

	// whether this item can be moved around
	public boolean isMovable() {
		// By default an item is movable and removable and every type query is false. Subclasses
		// override only what differs.
		return true;
	}


	/**
	 * Returns whether this item is a folder-like object.
	 */

	public boolean isFolderLike() {
		return false;
	}

	/**
     * Returns whether this item is something like a shortcut.
	 */

	public boolean isShortcut() {
		return false;
	}

	/**
     * Returns whether this item is a widget.
	 */
	public boolean isWidget() {
		return false;
	}


    /**
     * Returns whether this item can be removed.
     */
    public boolean isRemovable() {
        return true;
    }

    /**
     * Returns whether this item is hidden.
     */
    public boolean isHidden() { return false; }

    /**
     * Returns whether items show their delete cross: in folder-like modes, as the pages do.
     */
    public boolean isShowCross() {
        return isFolderLike();
    }

    /**
     * Returns whether the drawer is shown in pages, with its page indicator.
     */
    public boolean isDrawerPaged() {
        return true;
    }

}
