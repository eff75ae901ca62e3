package com.zenrorio.launcher.view.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrorio.launcher.free.R;

import unnamed.OnRefreshListener;

/**
 * A view that wraps a scrolling view and reports a pull past its start (down) or past its end
 * (up). While pulled a label shows above or below it; released far enough, the listener is told
 * and the label says it is loading until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    private static final float FRICTION = 2f;

    private final T mRefreshableView;
    private final FrameLayout mWrapper;
    private final LoadingLayout mHeader;
    private final LoadingLayout mFooter;
    private final int mTouchSlop;
    private final int mThreshold;
    private OnRefreshListener<T> mListener;
    private float mInitialY;
    /** The layout being pulled (header or footer), null when no pull is under way. */
    private LoadingLayout mPulling;
    private boolean mRefreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (64 * getResources().getDisplayMetrics().density);
        mHeader = new LoadingLayout(context, R.string.pull_to_refresh_pull_label,
                R.string.pull_to_refresh_release_label, R.string.pull_to_refresh_refreshing_label);
        mFooter = new LoadingLayout(context, R.string.pull_to_refresh_from_bottom_pull_label,
                R.string.pull_to_refresh_from_bottom_release_label,
                R.string.pull_to_refresh_from_bottom_refreshing_label);
        mRefreshableView = createRefreshableView(context, attrs);
        mWrapper = new FrameLayout(context);
        mWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** The wrapped view is scrolled to its very start. */
    protected abstract boolean isReadyForPullStart();

    /** The wrapped view is scrolled to its very end. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /** The frame that holds the wrapped view (and an empty view beside it). */
    protected FrameLayout getRefreshableViewWrapper() {
        return mWrapper;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
    }

    /** Ends the loading state that a released pull started. */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeader.hide();
        mFooter.hide();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mInitialY = ev.getY();
            mPulling = null;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startPull(ev.getY());
        }
        return mPulling != null;
    }

    /** Starts a pull when y has moved past the slop from where the wrapped view ends. */
    private void startPull(float y) {
        float dy = y - mInitialY;
        if (dy > mTouchSlop && isReadyForPullStart()) {
            mPulling = mHeader;
        } else if (dy < -mTouchSlop && isReadyForPullEnd()) {
            mPulling = mFooter;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return false;
        }
        float distance = Math.abs(ev.getY() - mInitialY) / FRICTION;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when the wrapped view takes no touches (e.g. while empty).
                mInitialY = ev.getY();
                mPulling = null;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPulling == null) {
                    startPull(ev.getY());
                }
                if (mPulling != null) {
                    mPulling.show(distance >= mThreshold ? mPulling.releaseLabel : mPulling.pullLabel);
                }
                return true;
            case MotionEvent.ACTION_UP:
                LoadingLayout pulled = mPulling;
                mPulling = null;
                if (pulled == null) {
                    return true;
                }
                if (distance < mThreshold) {
                    pulled.hide();
                    return true;
                }
                mRefreshing = true;
                pulled.show(pulled.refreshingLabel);
                if (mListener != null) {
                    if (pulled == mHeader) {
                        mListener.onPullDownToRefresh(this);
                    } else {
                        mListener.onPullUpToRefresh(this);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mPulling != null) {
                    mPulling.hide();
                    mPulling = null;
                }
                return true;
            default:
                return true;
        }
    }

    /** The label above or below the wrapped view while it is pulled or loading. */
    static class LoadingLayout extends TextView {
        CharSequence pullLabel;
        CharSequence releaseLabel;
        CharSequence refreshingLabel;

        LoadingLayout(Context context, int pull, int release, int refreshing) {
            super(context);
            pullLabel = context.getText(pull);
            releaseLabel = context.getText(release);
            refreshingLabel = context.getText(refreshing);
            setGravity(Gravity.CENTER);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            setVisibility(GONE);
        }

        void show(CharSequence label) {
            setText(label);
            setVisibility(VISIBLE);
        }

        void hide() {
            setVisibility(GONE);
        }
    }
}
