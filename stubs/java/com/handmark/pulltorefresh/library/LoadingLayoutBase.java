// Stand-in for the pull-to-refresh library's LoadingLayoutBase (not served): the header contract, over a FrameLayout.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A header shown above the list while it is pulled and while it refreshes. PullToRefreshBase
 * calls onPull with the pulled share of getContentSize(), pullToRefresh/releaseToRefresh as the
 * pull crosses that size, refreshing when the refresh starts and reset when it ends.
 */
public abstract class LoadingLayoutBase extends FrameLayout {

    public LoadingLayoutBase(Context context) {
        super(context);
    }

    /** Height the header needs; pulling this far is enough to refresh. */
    public abstract int getContentSize();

    public abstract void pullToRefresh();

    public abstract void releaseToRefresh();

    public abstract void onPull(float scaleOfLayout);

    public abstract void refreshing();

    public abstract void reset();

    public abstract void setPullLabel(CharSequence pullLabel);

    public abstract void setRefreshingLabel(CharSequence refreshingLabel);

    public abstract void setReleaseLabel(CharSequence releaseLabel);
}
