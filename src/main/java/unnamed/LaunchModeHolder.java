/*
 * Holds the launcher's layout mode as an int in one lazily created, process-wide instance, and
 * keeps one ItemCapabilities object per mode value. getCurrentMode looks up the cache by the
 * current mode and calls createMode on a miss, so after setMode, later calls return the object for
 * the new mode. The isNormalMode, isPagedMode and isSnapMode checks read values 0, 1 and 3.
 * createMode builds PagedMode for 1, EditMode for 2 and StandardMode for any other value, 3
 * included.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

/**
 * 保存桌面布局模式即其他额外状态数据
 *
 */
public class LaunchModeHolder {

	/**
	 * volatile so the double-checked creation in getInstance publishes a fully constructed object
	 * to other threads.
	 */
	private static volatile LaunchModeHolder instance = null;

	private static final byte[] lock = new byte[0];

	private int mode = 0;

	private SparseArray<ItemCapabilities> modeCache = null;

	private LaunchModeHolder() {
		modeCache = new SparseArray<ItemCapabilities>();
	}

	/**
	 * The first check skips the lock once the instance exists, and the second stops two racing
	 * threads from each building one.
	 */
	public static LaunchModeHolder getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new LaunchModeHolder();
				}
			}
		}
		return instance;
	}

	public boolean isNormalMode() {
		return mode == 0;
	}

	public boolean isPagedMode() {
		return mode == 1;
	}

	public boolean isSnapMode() {
		return mode == 3;
	}

	/**
	 * The pages' background, the removal of emptied pages and the workspace's scaled effect
	 * drawing: nothing in the launcher stores a choice for them, so they keep these values.
	 */
	public Drawable getScreenBackground() {
		return null;
	}

	public boolean isAutoRemoveEmptyScreen() {
		return true;
	}

	public boolean isEffectEnabled() {
		return false;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Each mode's object is built once on first request and then reused, so any state it carries
	 * lasts across mode switches.
	 */
	public ItemCapabilities getCurrentMode() {
		ItemCapabilities modeImpl = modeCache.get(mode);
		if (modeImpl == null) {
			modeImpl = createMode(mode);
			modeCache.put(mode, modeImpl);
		}
		return modeImpl;
	}

	public ItemCapabilities createMode(int mode) {
		ItemCapabilities modeImpl = null;
		if (mode == 1) {
			modeImpl = new PagedMode();
		} else if (mode == 2) {
			modeImpl = new EditMode();
		} else {
			modeImpl = new StandardMode();
		}
		return modeImpl;

	}

}
