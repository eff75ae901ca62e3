/*
 * Runnable that, when run, detaches the given BubbleTextView from its current parent ViewGroup.
 */
package unnamed;

import android.view.ViewGroup;

import com.zenrorio.launcher.view.BubbleTextView;

//桌面删除View异步任务
public class BubbleRemoveTask implements Runnable {

	final BubbleTextView view;

	public BubbleRemoveTask(BubbleTextView view) {
		this.view = view;
	}

	@Override
	public void run() {
		// The view must still be attached when this runs, and its parent must be a ViewGroup for
		// the cast to hold.
		ViewGroup container = (ViewGroup) view.getParent();
		container.removeView(view);
	}

}
