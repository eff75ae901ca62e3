package unnamed;

import com.zenrorio.launcher.screen.AbstractScrollView;

/**
 * Told of the vertical up (start) and down (end) flings on a scroll view.
 */
public interface ScrollListener {
	void onScrollStart(AbstractScrollView scroller, boolean fling);

	void onScrollEnd(AbstractScrollView scroller, boolean fling);
}
