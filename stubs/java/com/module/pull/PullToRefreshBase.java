// Stand-in for com.module.pull's pull-to-refresh base (not served): a small working replacement over a LinearLayout.
package com.module.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout holding a status line, the refreshable view and a footer line. Dragging down
 * while the view is at its top calls {@link OnRefreshListener#onPullDownToRefresh}; dragging up at
 * its end (or, with scroll loading, reaching its end) calls
 * {@link OnRefreshListener#onPullUpToRefresh}. Each stays busy until its *RefreshComplete call.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int PULL_DISTANCE_DP = 60;

    private final T mRefreshableView;
    private final TextView mHeaderView;
    private final TextView mFooterView;
    private final int mTouchSlop;
    private final int mPullDistance;

    private OnRefreshListener<T> mRefreshListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = true;
    private boolean mScrollLoadEnabled = false;
    private boolean mPullDownRefreshing;
    private boolean mPullUpRefreshing;
    private CharSequence mLastUpdatedLabel;

    private float mDownY;
    private int mDragDirection; // 1 down, -1 up, 0 none

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PULL_DISTANCE_DP,
                context.getResources().getDisplayMetrics());

        mHeaderView = createStatusView(context);
        mRefreshableView = createRefreshableView(context, attrs);
        mFooterView = createStatusView(context);
        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Creates the view placed between the header and the footer. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first row at the top. */
    protected abstract boolean isReadyForPullDown();

    /** True when the refreshable view shows its last row at the bottom. */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        mScrollLoadEnabled = scrollLoadEnabled;
    }

    protected boolean isScrollLoadEnabled() {
        return mScrollLoadEnabled;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        mLastUpdatedLabel = label;
        if (mHeaderView.getVisibility() == VISIBLE && mPullDownRefreshing) {
            showHeader("正在刷新...");
        }
    }

    public void onPullDownRefreshComplete() {
        mPullDownRefreshing = false;
        mHeaderView.setVisibility(GONE);
    }

    public void onPullUpRefreshComplete() {
        mPullUpRefreshing = false;
        mFooterView.setVisibility(GONE);
    }

    /**
     * What a finished pull-down gesture does: shows the refreshing header and calls
     * onPullDownToRefresh, unless pull refresh is off or a refresh is already running.
     */
    public void pullDown() {
        if (!mPullRefreshEnabled || isBusy()) {
            return;
        }
        mPullDownRefreshing = true;
        showHeader("正在刷新...");
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    /**
     * What a finished pull-up gesture (or, with scroll loading, reaching the end) does: shows the
     * loading footer and calls onPullUpToRefresh, unless both are off or a refresh is running.
     */
    public void pullUp() {
        if (!(mPullLoadEnabled || mScrollLoadEnabled) || isBusy()) {
            return;
        }
        mPullUpRefreshing = true;
        mFooterView.setText("正在加载...");
        mFooterView.setVisibility(VISIBLE);
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    private boolean isBusy() {
        return mPullDownRefreshing || mPullUpRefreshing;
    }

    private void showHeader(String status) {
        if (mLastUpdatedLabel != null && mLastUpdatedLabel.length() > 0) {
            mHeaderView.setText(status + "\n最后更新: " + mLastUpdatedLabel);
        } else {
            mHeaderView.setText(status);
        }
        mHeaderView.setVisibility(VISIBLE);
    }

    private static TextView createStatusView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        view.setPadding(0, padding, 0, padding);
        view.setVisibility(GONE);
        return view;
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
                if (mDragDirection > 0) {
                    showHeader(dy >= mPullDistance ? "松开刷新" : "下拉刷新");
                } else if (mDragDirection < 0) {
                    mFooterView.setText(-dy >= mPullDistance ? "松开加载" : "上拉加载");
                    mFooterView.setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = mDragDirection;
                mDragDirection = 0;
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (direction > 0) {
                    mHeaderView.setVisibility(GONE);
                    if (release && dy >= mPullDistance) {
                        pullDown();
                    }
                } else if (direction < 0) {
                    mFooterView.setVisibility(GONE);
                    if (release && -dy >= mPullDistance) {
                        pullUp();
                    }
                }
                return direction != 0;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private boolean startDrag(float dy) {
        if (isBusy()) {
            return false;
        }
        if (dy > mTouchSlop && mPullRefreshEnabled && isReadyForPullDown()) {
            mDragDirection = 1;
        } else if (dy < -mTouchSlop && mPullLoadEnabled && isReadyForPullUp()) {
            mDragDirection = -1;
        }
        return mDragDirection != 0;
    }
}
