/*
 * Shows a prompt popup with share, register and close actions or, when UID is not -1, skips the
 * prompt and goes straight to the bottom share window. The constructor stores the id, activity and
 * context. init then either calls fenxiang or inflates the prompt layout, wires its three views to
 * onClick and sizes the window from the screen. fenxiang dismisses this popup, dims the activity
 * and shows a MyPopWindowBottomShow at the bottom, restoring full alpha when that window closes.
 * showShare builds and shows a ShareSDK one-key share panel by itself.
 */
package com.lc.tgxm.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lc.tgxm.R;
import com.lc.tgxm.activity.BaseActivity;
import com.lc.tgxm.activity.RegActivity;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

public class MyButtonPopwindow extends PopupWindow implements View.OnClickListener {

    private LayoutInflater       layoutInflater;
    private Context              context;
    private View                 view;
    private ImageView            pop_close;
    private TextView             pop_fenxiang;
    private TextView             pop_zhuce;
    private MyPopWindowBottomShow myPopWindowBottomShow;
    private BaseActivity         mainNavigationActivity;
    /**
     * A value of -1 makes init build the prompt layout; any other value makes init open the share
     * window at once.
     */
    private int  UID;

    /**
     * When UID is -1, context must be an Activity, because init casts it to read the display
     * metrics.
     */
    public MyButtonPopwindow(Context context, BaseActivity activity, int UID){
        this.UID=UID;
        this.mainNavigationActivity = activity;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        init();
    }

    private void init() {
    	if( UID!=-1){
    		fenxiang();
    	}else{
    		   view = layoutInflater.inflate(R.layout.pop_window_share, null);
               // Rescales the inflated view tree with the shared screen-scaling helper before it
               // becomes the content view.
               ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) view);
               setContentView(view);
               pop_fenxiang = (TextView) view.findViewById(R.id.pop_fenxiang);
               pop_zhuce = (TextView) view.findViewById(R.id.pop_zhuce);
               pop_close = (ImageView) view.findViewById(R.id.pop_close);
               pop_zhuce.setOnClickListener(this);
               pop_fenxiang.setOnClickListener(this);
               pop_close.setOnClickListener(this);

               // 初始化宽高
               DisplayMetrics dm = new DisplayMetrics();
               ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
               // Both calls fill the same DisplayMetrics, so the values read from the activity are
               // the ones used below.
               mainNavigationActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
               int screenWidth = dm.widthPixels;
               int screenHeigh = dm.heightPixels;
               // The popup is four fifths of the screen wide and two fifths high, with integer
               // division truncating; a 1080 by 1920 screen gives 864 by 768.
               setWidth(screenWidth * 4 / 5);
               setHeight(screenHeigh *2/5);
               // 设置背景图，实现手机上的返回健功能
               setBackgroundDrawable(new ColorDrawable(0));
               setFocusable(true);
               setOutsideTouchable(true);
    	}
     
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_close:
                dismiss();
                break;
            case R.id.pop_fenxiang:
            	fenxiang();
                break;
            case R.id.pop_zhuce:
                // Closes the prompt before launching registration; the Intent is built from
                // context but started through the activity.
                dismiss();
                mainNavigationActivity.startActivity(new Intent(context,RegActivity.class));
              
                break;
        }
    }

	private void fenxiang() {
		// On the constructor path this popup has not been shown yet when it is dismissed here.
		dismiss();
		mainNavigationActivity.backgroundAlpha(0.5f);
		myPopWindowBottomShow = new MyPopWindowBottomShow(context);
		if (myPopWindowBottomShow.isShowing()) {
		    myPopWindowBottomShow.dismiss();
		} else {
		    // Anchored at bottom center with no offset to the activity's view with id main, so
		    // that view must exist in the current layout.
		    myPopWindowBottomShow.showAtLocation((View) mainNavigationActivity.findViewById(R.id.main),
		            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		    // Undoes the 0.5 dim once the bottom window is dismissed, whichever way it closes.
		    myPopWindowBottomShow.setOnDismissListener(new OnDismissListener() {

		        @Override
		        public void onDismiss() {
		            mainNavigationActivity.backgroundAlpha(1f);
		        }
		    });
		}
	}
	
	/**
	 * Initializes ShareSDK with context, disables SSO during authorization, fills the panel's
	 * title, texts, links, comment and site name from the app name, then shows it.
	 */
	public void showShare() {
	    ShareSDK.initSDK(context);
	    OnekeyShare oks = new OnekeyShare();
	    oks.disableSSOWhenAuthorize();

	    // title标题
	    oks.setTitle("标题");
	    // titleUrl是标题的网络链接
	    oks.setTitleUrl("http://sharesdk.cn");
	    // text是分享文本
	    oks.setText("我是分享文本");
	    // url是分享链接
	    oks.setUrl("http://sharesdk.cn");
	    // comment是我对这条分享的评论
	    oks.setComment("我是测试评论文本");
	    // site是分享此内容的网站名称
	    oks.setSite(context.getString(R.string.app_name));
	    // siteUrl是分享此内容的网站地址
	    oks.setSiteUrl("http://sharesdk.cn");
	    // 启动分享GUI
	    oks.show(context);
	}

}
