package unnamed;

import android.view.View;

import com.zenrorio.launcher.view.pull.PullToRefreshBase;

/**
 * Hears a pull-to-refresh view being pulled down from its start or up from its end and released.
 */
public interface OnRefreshListener<V extends View> {
    void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

    void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
}
