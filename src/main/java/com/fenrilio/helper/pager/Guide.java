package com.fenrilio.helper.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager for the guide shown on first start: one page per layout given to addLayoutId, each
 * inflated and scaled once. Swiping on past the last page ends the guide and calls the
 * OnEndListener, once.
 */
public class Guide extends ViewPager {

	public interface OnEndListener {
		void onEnd();
	}

	private final List<View> pages = new ArrayList<View>();
	private OnEndListener onEndListener;
	private boolean ended;
	/** The drag under way started on the last page. */
	private boolean dragOnLast;
	/** The drag under way moved, or settled, away from the last page. */
	private boolean leftLast;

	public Guide(Context context) {
		this(context, null);
	}

	public Guide(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(new GuideAdapter());
		addOnPageChangeListener(new EndWatcher());
	}

	/** Adds one page per layout, after the pages already there. */
	public void addLayoutId(int... layoutIds) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int layoutId : layoutIds) {
			View page = inflater.inflate(layoutId, this, false);
			if (page instanceof ViewGroup) {
				ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) page);
			}
			pages.add(page);
		}
		getAdapter().notifyDataSetChanged();
	}

	public void setOnEndListener(OnEndListener onEndListener) {
		this.onEndListener = onEndListener;
	}

	private void end() {
		if (!ended) {
			ended = true;
			if (onEndListener != null) {
				onEndListener.onEnd();
			}
		}
	}

	private boolean onLastPage() {
		return !pages.isEmpty() && getCurrentItem() == pages.size() - 1;
	}

	private class EndWatcher implements OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Past the last page there is nothing to scroll to, so the pager stays at the last
			// position without offset; a drag back shows the page before it.
			if (dragOnLast && (position != pages.size() - 1 || positionOffsetPixels != 0)) {
				leftLast = true;
			}
		}

		@Override
		public void onPageSelected(int position) {
			if (position != pages.size() - 1) {
				leftLast = true;
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == SCROLL_STATE_DRAGGING) {
				dragOnLast = onLastPage();
				leftLast = false;
			} else if (state == SCROLL_STATE_IDLE) {
				if (dragOnLast && !leftLast && onLastPage()) {
					end();
				}
				dragOnLast = false;
			}
		}
	}

	private class GuideAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = pages.get(position);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

}
