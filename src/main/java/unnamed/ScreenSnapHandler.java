/*
 * Handler for a ScreenSnaps strip of page thumbnails, run on the thread whose looper it was
 * created on. Message 100 scrolls the strip so that the target cell of a drag comes into view when
 * the drag point is within one snap width of either edge. Message 101 refreshes the thumbnail
 * whose id is in arg1.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.zenrorio.launcher.screen.snap.ScreenSnaps;

//桌面缩略图滑动
public class ScreenSnapHandler extends Handler {

	final ScreenSnaps snaps;

	private ScreenSnapHandler(ScreenSnaps owner) {
		this.snaps = owner;
	}

	public ScreenSnapHandler(ScreenSnaps owner, SnapNotifyThread thread) {
		this(owner);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Does nothing when there is no target cell, which is marked as -1.
		case 100:
			// 待添加的Cell超出左右距离
			if (ScreenSnaps.getTargetCell(snaps) != -1) {
				// 待添加的Cell超出左距离
				if (ScreenSnaps.getDragPosition(snaps)[0] < ScreenSnaps.getSnapWidth(snaps)) {
					// Scrolls left by the cell's width plus both item margins plus how far the
					// strip's scroll passes the cell's left edge. For example, width 100, margins
					// 10 and 10, scrollX 300 and cell left 250 give a scroll of -(100+20+50) =
					// -170.
					int scrollLength = ScreenSnaps.getSnapContainer(snaps).getChildAt(ScreenSnaps.getTargetCell(snaps)).getWidth();
					int scrollX = snaps.getScrollX()
							- ScreenSnaps.getSnapContainer(snaps).getChildAt(ScreenSnaps.getTargetCell(snaps)).getLeft();
					snaps.smoothScrollBy(-(scrollLength + ScreenSnaps.getItemLeftMargin(snaps)
							+ ScreenSnaps.getItemRightMargin(snaps) + scrollX), 0);
				}
				// 待添加的Cell超出右距离
				else if (ScreenSnaps.getDragPosition(snaps)[0] > snaps.getWidth() - ScreenSnaps.getSnapWidth(snaps)) {
					// Mirrors the left case: it scrolls right by the width plus the margins plus
					// how far the cell's right edge extends past the visible right edge.
					int scrollLength = ScreenSnaps.getSnapContainer(snaps).getChildAt(ScreenSnaps.getTargetCell(snaps)).getWidth();
					int scrollX = ScreenSnaps.getSnapContainer(snaps).getChildAt(ScreenSnaps.getTargetCell(snaps)).getRight()
							- snaps.getScrollX() - snaps.getWidth();
					snaps.smoothScrollBy((scrollLength + ScreenSnaps.getItemLeftMargin(snaps)
							+ ScreenSnaps.getItemRightMargin(snaps) + scrollX), 0);
				}
			}
			break;
		case 101:
			int contentId = msg.arg1;
			snaps.refreshSnap(contentId);
			break;
		default:
			break;
		}
	}
}
