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

}
