/*
 * Lets callers set the labels shown in each state of a pull-to-refresh loading layout, plus its
 * last-updated label and loading drawable.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Labels and drawable of a pull-to-refresh loading layout.
 */
public interface LoadingLayoutView {
	public void setLastUpdatedLabel(CharSequence label);

	public void setLoadingDrawable(Drawable drawable);

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);
}
