package com.calravia.stu.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * 侧滑菜单条目：list row that holds a content view and, hidden to its right, a menu view (for
 * example a delete button). Dragging the row to the left reveals the menu; it settles open or
 * closed depending on how far it was dragged. A tap on the row while the menu is open closes it;
 * otherwise a tap is passed on to the list as an item click.
 */
public class SwipeItemLayout extends ViewGroup {

    private static final int ANIMATION_DURATION = 250;

    private final View mContentView;
    private final View mMenuView;
    /** Animate closing and opening; null uses the Scroller's default. */
    private final Scroller mCloseScroller;
    private final Scroller mOpenScroller;
    private Scroller mActiveScroller;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;
    /** The gesture started on an open row: it may only close it. */
    private boolean mDownWhileOpen;

    public SwipeItemLayout(View contentView, View menuView, Interpolator closeInterpolator,
                           Interpolator openInterpolator) {
        super(contentView.getContext());
        mContentView = contentView;
        mMenuView = menuView;
        mCloseScroller = new Scroller(getContext(), closeInterpolator);
        mOpenScroller = new Scroller(getContext(), openInterpolator);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mContentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mMenuView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mContentView);
        addView(mMenuView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentWidthSpec = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? widthMeasureSpec : MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        measureChild(mContentView, contentWidthSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = mContentView.getMeasuredWidth();
        }
        int height = mContentView.getMeasuredHeight();
        // The menu is exactly as tall as the content row, and as wide as it wants.
        mMenuView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        mContentView.layout(0, 0, width, height);
        // The menu sits right of the content; scrolling the row left by its width shows it.
        mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), height);
    }

    private int menuWidth() {
        return mMenuView.getWidth();
    }

    private boolean isOpen() {
        return getScrollX() > 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                // A tap on the content of an open row closes it instead of reaching the content.
                return mDownWhileOpen && ev.getX() < getWidth() - getScrollX();
            case MotionEvent.ACTION_MOVE:
                return checkStartDrag(ev);
            default:
                return mDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                // Kept so the drag can be followed; the tap itself is forwarded on ACTION_UP.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    checkStartDrag(ev);
                }
                if (mDragging) {
                    int target = (int) (getScrollX() + mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(target, menuWidth())), 0);
                    mLastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    settle();
                } else if (mDownWhileOpen) {
                    smoothClose();
                } else {
                    performRowClick();
                }
                endGesture();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging || isOpen()) {
                    settle();
                }
                endGesture();
                return true;
            default:
                return true;
        }
    }

    private void onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mLastX = mDownX;
        mDragging = false;
        mDownWhileOpen = isOpen();
        if (mActiveScroller != null && !mActiveScroller.isFinished()) {
            mActiveScroller.abortAnimation();
        }
    }

    /**
     * Starts a drag once the finger has moved sideways past the touch slop and more sideways than
     * up or down; from then on the list may not take the gesture for scrolling.
     */
    private boolean checkStartDrag(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mDragging = true;
            mLastX = ev.getX();
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return mDragging;
    }

    private void endGesture() {
        mDragging = false;
        mDownWhileOpen = false;
    }

    /**
     * Opens when more than half of the menu is showing, closes otherwise.
     */
    private void settle() {
        if (getScrollX() > menuWidth() / 2) {
            smoothOpen();
        } else {
            smoothClose();
        }
    }

    private void smoothOpen() {
        startScroll(mOpenScroller, menuWidth());
    }

    private void smoothClose() {
        startScroll(mCloseScroller, 0);
    }

    private void startScroll(Scroller scroller, int targetX) {
        if (mActiveScroller != null && !mActiveScroller.isFinished()) {
            mActiveScroller.abortAnimation();
        }
        mActiveScroller = scroller;
        int startX = getScrollX();
        scroller.startScroll(startX, 0, targetX - startX, 0, ANIMATION_DURATION);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (mActiveScroller != null && mActiveScroller.computeScrollOffset()) {
            scrollTo(mActiveScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    /**
     * The row keeps the touch for dragging, so the list does not see the tap; it is reported to
     * the list's item click listener from here.
     */
    private void performRowClick() {
        ViewParent parent = getParent();
        if (parent instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) parent;
            int position = adapterView.getPositionForView(this);
            if (position != AdapterView.INVALID_POSITION) {
                adapterView.performItemClick(this, position, adapterView.getItemIdAtPosition(position));
                return;
            }
        }
        performClick();
    }
}
