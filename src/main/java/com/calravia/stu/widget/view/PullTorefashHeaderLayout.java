/*
 * Pull-to-refresh header that inflates a bar holding a label, a time line and an image, then
 * changes them as the parent library reports each gesture stage. onPull scrubs the image's alpha
 * and scale to the drag fraction, refreshing starts a frame animation on it, and reset stops that
 * animation and restores the static image. Label setters take effect at the next stage change.
 */
package com.calravia.stu.widget.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.LoadingLayoutBase;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.calravia.stu.R;
import com.calravia.stu.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PullTorefashHeaderLayout extends LoadingLayoutBase {

	/**
	 * Set once by getTime in the constructor and never refreshed, so every stage shows the
	 * creation time.
	 */
	private String timeString;

	static final String TAG = "PullToRefresh-HeaderLayout";

	private FrameLayout mInnerLayout;

	private TextView mHeaderText;

	private TextView mSubHeaderText;
	private final TextView mTimeText;

	private CharSequence mPullLabel;
	private CharSequence mRefreshingLabel;
	private CharSequence mReleaseLabel;
	private ImageView mPersonImage;

	private AnimationDrawable personAnim;

	public PullTorefashHeaderLayout(Context context) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.pulltorefesh_loading,
				this);

		mInnerLayout = (FrameLayout) findViewById(R.id.rl_pulltorefash_bar);
		mHeaderText = (TextView) mInnerLayout
				.findViewById(R.id.pull_to_refresh_text);
		mSubHeaderText = (TextView) mInnerLayout
				.findViewById(R.id.pull_to_refresh_sub_text);
		mPersonImage = (ImageView) mInnerLayout.findViewById(R.id.img_progress);
		mTimeText = (TextView) findViewById(R.id.pull_to_refresh_time_text);
		// The cast requires the bar to sit directly in a FrameLayout; bottom gravity pins it to
		// the header's lower edge.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInnerLayout
				.getLayoutParams();
		lp.gravity = Gravity.BOTTOM;
		mPullLabel = context.getString(R.string.pull_label);
		mRefreshingLabel = context.getString(R.string.refreshing_label);
		mReleaseLabel = context.getString(R.string.release_label);
		getTime();

		// reset loads the static image, so the header starts in its idle look.
		reset();
	}

	private void getTime() {
		new SimpleDateFormat(" HH:mm:ss ");
		new Date(System.currentTimeMillis());
		timeString = TimeUtils.getNowTimeString();
	}

	@Override
	public int getContentSize() {
		// Height of the bar, not the whole header; this reads 0 until the first layout pass.
		return mInnerLayout.getHeight();
	}

	@Override
	public void pullToRefresh() {
		mSubHeaderText.setText(mPullLabel);
		mTimeText.setText(timeString);
	}

	@Override
	public void releaseToRefresh() {
		mSubHeaderText.setText(mReleaseLabel);
		mTimeText.setText(timeString);
	}

	@Override
	public void onPull(float scaleOfLayout) {
		// Clamp so an overscroll past the full header does not seek beyond the 300 ms animations.
		if (scaleOfLayout > 1f) {
			scaleOfLayout = 1f;
		}

		ObjectAnimator animAlphaP = ObjectAnimator
				.ofFloat(mPersonImage, "alpha", -1.0f, 1.0f)
				.setDuration(300L);
		// Seeking sets the value without starting the animator: a scale of 0.5 seeks to 150 ms,
		// the midpoint, where alpha is 0 and both scales are 0.5, so alpha stays at or below 0 for
		// the first half of the pull.
		animAlphaP.setCurrentPlayTime((long) (scaleOfLayout * 300.0f));

		// Pivot at the top-left corner so the image grows from that corner rather than its centre.
		ViewHelper.setPivotX(mPersonImage, 0);
		ViewHelper.setPivotY(mPersonImage, 0);
		ObjectAnimator animPX = ObjectAnimator
				.ofFloat(mPersonImage, "scaleX", 0, 1.0f)
				.setDuration(300L);
		animPX.setCurrentPlayTime((long) (scaleOfLayout * 300.0f));

		ObjectAnimator animPY = ObjectAnimator
				.ofFloat(mPersonImage, "scaleY", 0, 1.0f)
				.setDuration(300L);
		animPY.setCurrentPlayTime((long) (scaleOfLayout * 300.0f));
	}

	@Override
	public void refreshing() {
		mSubHeaderText.setText(mRefreshingLabel);
		mTimeText.setText(timeString);
		// reset drops personAnim and swaps in a static image, so the frame drawable must be
		// reloaded before each refreshing run.
		if (personAnim == null) {
			mPersonImage.setImageResource(R.drawable.yun_anim);
			personAnim = (AnimationDrawable) mPersonImage.getDrawable();
		}
		personAnim.start();
	}

	@Override
	public void reset() {
		if (personAnim != null) {
			personAnim.stop();
			personAnim = null;
		}
		mPersonImage.setImageResource(R.mipmap.app_loading0);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
	}

}
