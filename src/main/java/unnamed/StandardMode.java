/*
 * Capabilities used when no other mode applies: items can be removed and are not folder-like.
 */
package unnamed;

//标准模式
public class StandardMode extends ItemCapabilities {

	public StandardMode() {
	}

	@Override
	public boolean isRemovable() {

		return true;
	}

	@Override
	public boolean isFolderLike() {
		return false;
	}



}
