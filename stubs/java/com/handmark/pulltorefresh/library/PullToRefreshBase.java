// Stand-in for the pull-to-refresh library's PullToRefreshBase (not served): a small working replacement over a LinearLayout.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * A vertical layout holding a header slot, the refreshable view and a loading footer. Dragging
 * down while the view is at its top refreshes from the start; with {@link Mode#BOTH}, dragging
 * up at its end refreshes from the end. The refresh lasts until {@link #onRefreshComplete()}.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /** Only pulling down from the top refreshes (the default). */
        PULL_FROM_START,
        /** Pulling down from the top and up from the end both refresh. */
        BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int PULL_DISTANCE_DP = 60;

    private final T mRefreshableView;
    private final FrameLayout mHeaderContainer;
    private final ProgressBar mFooterView;
    private final int mTouchSlop;
    private final int mDefaultPullDistance;

    private LoadingLayoutBase mHeaderLayout;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;

    private float mDownY;
    private int mDragDirection; // 1 down, -1 up, 0 none
    private boolean mReleaseShown;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultPullDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                PULL_DISTANCE_DP, context.getResources().getDisplayMetrics());

        mHeaderContainer = new FrameLayout(context);
        mHeaderContainer.setVisibility(GONE);
        mRefreshableView = createRefreshableView(context, attrs);
        mFooterView = new ProgressBar(context);
        mFooterView.setIndeterminate(true);
        mFooterView.setVisibility(GONE);
        addView(mHeaderContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        LayoutParams footerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        footerParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(mFooterView, footerParams);
    }

    /** Creates the view placed between the header and the footer. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first row at the top. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view shows its last row at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode == null ? Mode.PULL_FROM_START : mode;
    }

    /** Puts the given header above the list, in place of any earlier one. */
    public void setHeaderLayout(LoadingLayoutBase headerLayout) {
        mHeaderContainer.removeAllViews();
        mHeaderLayout = headerLayout;
        if (headerLayout != null) {
            mHeaderContainer.addView(headerLayout, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /** One callback for both directions; replaces an OnRefreshListener2. */
    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    /** Separate callbacks for pulling down and up; replaces an OnRefreshListener. */
    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /** Ends the running refresh: the header is reset and hidden, the footer hidden. */
    public void onRefreshComplete() {
        mRefreshing = false;
        if (mHeaderLayout != null) {
            mHeaderLayout.reset();
        }
        mHeaderContainer.setVisibility(GONE);
        mFooterView.setVisibility(GONE);
    }

    /**
     * What a finished pull-down gesture does: the header shows refreshing and the listener is
     * called, unless a refresh is already running.
     */
    public void pullDown() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        if (mHeaderLayout != null) {
            mHeaderLayout.refreshing();
        }
        mHeaderContainer.setVisibility(VISIBLE);
        if (mOnRefreshListener2 != null) {
            mOnRefreshListener2.onPullDownToRefresh(this);
        } else if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    /**
     * What a finished pull-up gesture does in {@link Mode#BOTH}: the footer shows loading and the
     * listener is called, unless a refresh is already running.
     */
    public void pullUp() {
        if (mRefreshing || mMode != Mode.BOTH) {
            return;
        }
        mRefreshing = true;
        mFooterView.setVisibility(VISIBLE);
        if (mOnRefreshListener2 != null) {
            mOnRefreshListener2.onPullUpToRefresh(this);
        } else if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    private int pullDistance() {
        int size = mHeaderLayout != null ? mHeaderLayout.getContentSize() : 0;
        return size > 0 ? size : mDefaultPullDistance;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDirection = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDrag(ev.getY() - mDownY);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragDirection == 0) {
                    startDrag(dy);
                }
                if (mDragDirection > 0 && mHeaderLayout != null) {
                    float scale = dy / pullDistance();
                    mHeaderLayout.onPull(scale);
                    boolean release = scale >= 1f;
                    if (release != mReleaseShown) {
                        mReleaseShown = release;
                        if (release) {
                            mHeaderLayout.releaseToRefresh();
                        } else {
                            mHeaderLayout.pullToRefresh();
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = mDragDirection;
                mDragDirection = 0;
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (direction > 0) {
                    if (up && dy >= pullDistance()) {
                        pullDown();
                    } else {
                        onRefreshComplete();
                    }
                } else if (direction < 0 && up && -dy >= mDefaultPullDistance) {
                    pullUp();
                }
                return direction != 0;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private boolean startDrag(float dy) {
        if (mRefreshing) {
            return false;
        }
        if (dy > mTouchSlop && isReadyForPullStart()) {
            mDragDirection = 1;
            mReleaseShown = false;
            mHeaderContainer.setVisibility(VISIBLE);
            if (mHeaderLayout != null) {
                mHeaderLayout.pullToRefresh();
            }
        } else if (dy < -mTouchSlop && mMode == Mode.BOTH && isReadyForPullEnd()) {
            mDragDirection = -1;
        }
        return mDragDirection != 0;
    }
}
