/*
 * Builds a full-width popup whose buttons share one invite link through ShareSDK or copy it to the
 * clipboard. Every click dismisses the popup. Each share button goes through share, which fills
 * the same web-page parameters for the chosen platform and registers this object as the result
 * listener. The platform reports on its own thread. onComplete, onError and onCancel post a code
 * through UIHandler, and handleMessage turns that code into a toast on the main thread. The link
 * is fixed when the popup is constructed, so a popup built before the user changes keeps the old
 * user id.
 */
package com.lc.tgxm.model;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lc.tgxm.BaseApplication;
import com.lc.tgxm.R;
import com.lc.tgxm.conn.Conn;
import com.mob.tools.utils.UIHandler;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.HashMap;

/**
 * Bottom share popup: shares the invite page of the signed-in user to Weibo, QQ Zone, QQ,
 * WeChat or Moments, or copies its link. The caller shows it at the bottom of its screen and
 * undims the screen in its dismiss listener.
 */
public class MyPopWindowBottomShow extends PopupWindow implements View.OnClickListener,
        PlatformActionListener, Handler.Callback {

    /**
     * Codes passed from the share callbacks to handleMessage. Any code other than the first two is
     * toasted as a cancellation.
     */
    private static final int MSG_COMPLETE = 1;
    private static final int MSG_ERROR = 2;
    private static final int MSG_CANCEL = 3;

    /**
     * Used for the strings, the clipboard service and the toasts, and needed after the popup is
     * dismissed because share results arrive later.
     */
    private Context context;
    private String shareUrl;
    private String shareTitle;

    public MyPopWindowBottomShow(Context context) {
        this.context = context;
        // ShareSDK is initialised here, before any call to share looks up a platform by name.
        ShareSDK.initSDK(context);
        // For example, user id 1001 gives SHAREURL + "?uid=1001". This value serves as the shared
        // link and the copied text alike.
        shareUrl = Conn.SHAREURL + "?uid=" + BaseApplication.BasePreferences.getUserId();
        shareTitle = context.getString(R.string.app_name);

        View view = LayoutInflater.from(context).inflate(R.layout.pop_shareteacher, null);
        // The inflated layout goes to the screen-scaling helper before it becomes the popup's
        // content.
        ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) view);
        view.findViewById(R.id.quxiao).setOnClickListener(this);
        view.findViewById(R.id.SinaWeibo).setOnClickListener(this);
        view.findViewById(R.id.qzone).setOnClickListener(this);
        view.findViewById(R.id.QQFriend).setOnClickListener(this);
        view.findViewById(R.id.WxFriend).setOnClickListener(this);
        view.findViewById(R.id.CircleFriend).setOnClickListener(this);
        view.findViewById(R.id.copy).setOnClickListener(this);

        // Width MATCH_PARENT and height WRAP_CONTENT make the popup span the screen and only be as
        // tall as its buttons.
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // With a background set, the back key and a tap outside close the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.SinaWeibo:
                share(SinaWeibo.NAME, new SinaWeibo.ShareParams());
                break;
            case R.id.qzone:
                share(QZone.NAME, new QZone.ShareParams());
                break;
            case R.id.QQFriend:
                share(QQ.NAME, new QQ.ShareParams());
                break;
            case R.id.WxFriend:
                share(Wechat.NAME, new Wechat.ShareParams());
                break;
            case R.id.CircleFriend:
                share(WechatMoments.NAME, new WechatMoments.ShareParams());
                break;
            case R.id.copy:
                // Copying needs no network, so this is the only branch whose toast appears at
                // once.
                ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setText(shareUrl);
                // The application context is used because the popup is dismissed right after this
                // toast.
                Toast.makeText(context.getApplicationContext(), "已复制", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        // Every click closes the popup, including cancel and ids not listed. A share that was
        // started keeps running and reports back through the listener.
        dismiss();
    }

    private void share(String name, Platform.ShareParams sp) {
        Platform platform = ShareSDK.getPlatform(name);
        // If the platform is not found, nothing is shared and no result toast appears, but onClick
        // still dismisses the popup.
        if (platform == null) {
            return;
        }
        // Each platform receives the same values. The link is placed in titleUrl, url and siteUrl
        // alike, and the app name is used as both the title and the site.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(shareTitle);
        sp.setTitleUrl(shareUrl);
        sp.setText(context.getString(R.string.share_content));
        sp.setImageUrl(Conn.LOGO_PICURL);
        sp.setUrl(shareUrl);
        sp.setSite(shareTitle);
        sp.setSiteUrl(shareUrl);
        // The listener is registered before share so that the result of this call reaches this
        // popup's callbacks.
        platform.setPlatformActionListener(this);
        platform.share(sp);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // UIHandler delivers this code to handleMessage, so no toast is made from the callback's
        // thread.
        UIHandler.sendEmptyMessage(MSG_COMPLETE, this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // The cause goes only to the log. The user sees the generic failure toast.
        throwable.printStackTrace();
        UIHandler.sendEmptyMessage(MSG_ERROR, this);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        UIHandler.sendEmptyMessage(MSG_CANCEL, this);
    }

    /** Share results arrive on other threads and are toasted here, on the main thread. */
    @Override
    public boolean handleMessage(Message msg) {
        String text;
        // For example, a message carrying MSG_ERROR (2) selects "分享失败", while MSG_CANCEL (3) falls
        // to the default case.
        switch (msg.what) {
            case MSG_COMPLETE:
                text = "分享成功";
                break;
            case MSG_ERROR:
                text = "分享失败";
                break;
            default:
                text = "分享已取消";
                break;
        }
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        return false;
    }
}
