package com.calravia.stu.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow built through PopupWindowBuilder. It can dim the activity behind it while it shows;
 * the dimming is undone when it is dismissed, before the caller's dismiss listener runs.
 */
public class CustomPopWindow implements PopupWindow.OnDismissListener {

    private Context mContext;
    private View mContentView;
    private int mWidth;
    private int mHeight;
    private boolean mFocusable = true;
    private boolean mOutsideTouchable = true;
    private boolean mEnableBackgroundDark;
    /** Alpha of the activity window while the popup shows (1 is not dimmed). */
    private float mBgDarkAlpha = 0.7f;
    private PopupWindow.OnDismissListener mOnDismissListener;
    private PopupWindow mPopupWindow;

    private CustomPopWindow(Context context) {
        this.mContext = context;
    }

    /**
     * Drops the popup below anchor, shifted by xOff and yOff pixels.
     */
    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        if (mPopupWindow != null) {
            setBackgroundAlpha(mBgDarkAlpha);
            mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        }
        return this;
    }

    /**
     * 关闭弹窗
     */
    public void dissmiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * The popup's own dismiss callback. Called directly while the popup shows, it closes the
     * popup, which calls back here once it is gone.
     */
    @Override
    public void onDismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return;
        }
        setBackgroundAlpha(1.0f);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    private PopupWindow build() {
        int width = mWidth == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : mWidth;
        int height = mHeight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : mHeight;
        mPopupWindow = new PopupWindow(mContentView, width, height);
        mPopupWindow.setFocusable(mFocusable);
        // A background is what lets touches outside the popup reach it and dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(mOutsideTouchable);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOnDismissListener(this);
        return mPopupWindow;
    }

    private Window activityWindow() {
        if (mContext instanceof Activity) {
            return ((Activity) mContext).getWindow();
        }
        return null;
    }

    /**
     * Sets the activity window's alpha when enableBackgroundDark is on: mBgDarkAlpha darkens it, 1
     * restores it.
     */
    private void setBackgroundAlpha(float alpha) {
        Window window = activityWindow();
        if (mEnableBackgroundDark && window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = alpha;
            window.setAttributes(lp);
        }
    }

    /**
     * Sets up a CustomPopWindow; create() builds it and showAsDropDown shows it.
     */
    public static class PopupWindowBuilder {
        private final CustomPopWindow mCustomPopWindow;

        public PopupWindowBuilder(Context context) {
            mCustomPopWindow = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View view) {
            mCustomPopWindow.mContentView = view;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            mCustomPopWindow.mFocusable = focusable;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            mCustomPopWindow.mOutsideTouchable = outsideTouchable;
            return this;
        }

        /**
         * Dims the activity behind the popup while it shows.
         */
        public PopupWindowBuilder enableBackgroundDark(boolean enable) {
            mCustomPopWindow.mEnableBackgroundDark = enable;
            return this;
        }

        /**
         * Window alpha used by enableBackgroundDark, from 0 (black) to 1 (unchanged).
         */
        public PopupWindowBuilder setBgDarkAlpha(float alpha) {
            mCustomPopWindow.mBgDarkAlpha = alpha;
            return this;
        }

        /**
         * Width and height in pixels, or MATCH_PARENT (-1) / WRAP_CONTENT (-2).
         */
        public PopupWindowBuilder size(int width, int height) {
            mCustomPopWindow.mWidth = width;
            mCustomPopWindow.mHeight = height;
            return this;
        }

        public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener listener) {
            mCustomPopWindow.mOnDismissListener = listener;
            return this;
        }

        public CustomPopWindow create() {
            mCustomPopWindow.build();
            return mCustomPopWindow;
        }
    }
}
