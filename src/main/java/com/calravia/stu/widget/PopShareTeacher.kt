/*
 * Shows a full-width popup that shares a link to a teacher or course page through ShareSDK
 * platforms, or copies that link to the clipboard. The primary constructor inflates the layout,
 * routes every option's clicks to onClick and configures the window. The secondary constructors
 * then fill in shareUrl_one and shareTitle, which every share method reads. Each share method
 * builds that platform's ShareParams from the same title, URL and content string, and registers
 * this object as the result listener. The listener callbacks wrap a result code in a Message and
 * post it through UIHandler to handleMessage, which shows a toast.
 */
package com.calravia.stu.widget

import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.mob.tools.utils.UIHandler
import com.calravia.stu.R
import com.fenrilio.helper.scale.ScaleScreenHelperFactory

import java.util.HashMap

class PopShareTeacher(val context: Context) : PopupWindow(), View.OnClickListener, PlatformActionListener, Handler.Callback {

    /**
     * Only the three-argument constructor keeps this base and appends the teacher id to it; the
     * other two secondary constructors replace the whole value.
     */
    var shareUrl_one = "http://api.tutor-app.example/tr/teacherSynopsis.html?teacher_id="//只显示老师信息的页面
    var layoutInflater: LayoutInflater
    /**
     * Stays empty when only the primary constructor runs, so shares then carry no title.
     */
    var shareTitle = ""
    var popView: View

    var quxiao: TextView
    var sinaWeibo: LinearLayout
    var qzone: LinearLayout
    var qqFriend: LinearLayout
    var wxFriend: LinearLayout
    var circleFriend: LinearLayout
    var copy: LinearLayout

    init {
        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        popView = layoutInflater.inflate(R.layout.pop_shareteacher, null)
        // The cast throws ClassCastException if the root of pop_shareteacher is not a ViewGroup.
        ScaleScreenHelperFactory.getInstance().loadView(popView as ViewGroup)
        quxiao = popView.findViewById(R.id.quxiao) as TextView
        sinaWeibo = popView.findViewById(R.id.SinaWeibo) as LinearLayout
        qzone = popView.findViewById(R.id.qzone) as LinearLayout
        qqFriend = popView.findViewById(R.id.QQFriend) as LinearLayout
        wxFriend = popView.findViewById(R.id.WxFriend) as LinearLayout
        circleFriend = popView.findViewById(R.id.CircleFriend) as LinearLayout
        copy = popView.findViewById(R.id.copy) as LinearLayout

        circleFriend.setOnClickListener(this)
        copy.setOnClickListener(this)
        qqFriend.setOnClickListener(this)
        qzone.setOnClickListener(this)
        sinaWeibo.setOnClickListener(this)
        wxFriend.setOnClickListener(this)
        quxiao.setOnClickListener(this)

        //pop窗口创建
        contentView = popView
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        // Being focusable lets the popup take focus and receive key events while it is open.
        isFocusable = true
        // 在面板上方区域滑动时关闭弹窗
        popView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Both this bottom edge and event.y are measured from popView's top. With the
                // bottom at 600, a move at y = 400 dismisses and a move at y = 650 does not. The
                // local name hides the window's height property.
                val height = popView.findViewById<View>(R.id.pop_layout).bottom
                val y = event.y.toInt()
                if (event.action == MotionEvent.ACTION_MOVE) {
                    if (y < height) {
                        dismiss()
                    }
                }
                // Consuming every event, including ACTION_DOWN, keeps the later moves of the same
                // gesture coming to this listener.
                return true
            }
        })
    }

    /**
     * Appends to the base value, so teacherid "42" ends the URL with teacher_id=42.
     */
    constructor(teacherid: String, context: Context, teachername: String) : this(context) {
        this.shareUrl_one += teacherid
        shareTitle = "星辰1对1辅导 - " + teachername
    }


    /**
     * Builds the query by plain concatenation, so the ids go into the URL without encoding.
     */
    constructor(courseid: String, studentid: String, teacherid: String, context: Context, teachername: String) : this(context) {
        shareUrl_one = "http://api.tutor-app.example/tr/toLiveFor.html?teacher_id=" + teacherid + "&course_id=" + courseid + "&user_id=" + studentid
        shareTitle = "星辰名师直播课 - " + teachername
    }

    /**
     * Same pattern as the course constructor, but without a course id.
     */
    constructor(teacherid: String, studentid: String, context: Context, teachername: String) : this(context) {
        shareUrl_one = "http://api.tutor-app.example/tr/ToLiveForTeacher.html?teacher_id=" + teacherid + "&user_id=" + studentid
        shareTitle = "星辰名师名课 - " + teachername
    }


    /**
     * A null view gives a null id, which matches no branch, so nothing happens.
     */
    override fun onClick(v: View?) {
        when (v?.id){
            R.id.quxiao-> dismiss()

            R.id.SinaWeibo-> share_SinaWeibo()

            R.id.qzone->share_Qzone()

            R.id.QQFriend->share_QQFriend()

            R.id.WxFriend-> share_WxFriend()

            R.id.CircleFriend-> share_CircleFriend()

            R.id.copy->{
                var clip =context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

                // Copies the URL and not the title, so the clipboard gets exactly the link that
                // the share methods send.
                clip.text = shareUrl_one
                Toast.makeText(context.applicationContext, "已复制", Toast.LENGTH_SHORT).show()
                dismiss()
            }
        }
    }

    private fun share_SinaWeibo() {

        var weibo :Platform = ShareSDK.getPlatform(SinaWeibo.NAME)

        val sp : SinaWeibo.ShareParams = SinaWeibo.ShareParams()
        sp.setShareType(Platform.SHARE_WEBPAGE)
        sp.title =  shareTitle
        sp.text = context.getString(R.string.share_content)
        sp.imageUrl = ""
        sp.url = shareUrl_one
        weibo.share(sp)
        weibo.setPlatformActionListener(this)

    }

    private fun share_Qzone() {
        val qzone: Platform = ShareSDK.getPlatform(QZone.NAME)
        val sp = QZone.ShareParams()
        sp.setShareType(Platform.SHARE_WEBPAGE)
        sp.title = shareTitle
        sp.titleUrl = shareUrl_one // 标题的超链接
        sp.text = context.getString(R.string.share_content)
        sp.imageUrl = "http://media.tutor-app.example/ohter/about_logo.png"
        sp.site = "发布分享的网站名称"
        sp.siteUrl = shareUrl_one
        sp.url = shareUrl_one

        qzone.share(sp)
        qzone.setPlatformActionListener(this)
    }

    private fun share_QQFriend(){
        // Unlike the other share methods, this one sets no share type on the QQ params.
        val circle: Platform = ShareSDK.getPlatform(QQ.NAME)
        val sp = QQ.ShareParams()
        sp.title = shareTitle
        sp.titleUrl = shareUrl_one // 标题的超链接
        sp.imageUrl = "http://media.tutor-app.example/ohter/about_logo.png"
        sp.site = "发布分享的网站名称"
        sp.siteUrl = shareUrl_one
        sp.text = context.getString(R.string.share_content)
        sp.url = shareUrl_one

        circle.share(sp)
        circle.setPlatformActionListener(this) // 设置分享事件回调

    }

    private fun share_WxFriend() {
        val circle: Platform = ShareSDK.getPlatform(Wechat.NAME)
        val sp = Wechat.ShareParams()
        sp.setShareType(Platform.SHARE_WEBPAGE)
        sp.setTitle(shareTitle)
        sp.text = context.getString(R.string.share_content)
        sp.imageUrl = "http://media.tutor-app.example/ohter/about_logo.png"
        sp.setUrl(shareUrl_one)

        circle.share(sp)

        circle.setPlatformActionListener(this)

    }

    private fun share_CircleFriend() {
        val circle: Platform = ShareSDK.getPlatform(WechatMoments.NAME)
        val sp = WechatMoments.ShareParams()


        sp.setShareType(Platform.SHARE_WEBPAGE)
        sp.setTitle(shareTitle)
        sp.text = context.getString(R.string.share_content)
        sp.imageUrl = "http://media.tutor-app.example/ohter/about_logo.png"
        sp.setUrl(shareUrl_one)

        // Here the listener is registered before share is called, so it is already in place when
        // the share starts.
        circle.setPlatformActionListener(this)
        circle.share(sp)
    }

    /**
     * Turns the arg1 code from the callbacks into a toast: 1 is success, 2 is failure and 3 is
     * cancel. For example, onError with ACTION_SHARE sends arg1 = 2 and shows the failure text.
     * Any other code falls through to actionToString(arg2), but no callback here sends one.
     */
    override fun handleMessage(msg: Message?): Boolean {
        var int = msg?.arg1

        var str = when (int) {
            // 成功
            1 -> {
                //成功
                 "分享成功"
            }
            //失败
            2 -> {
                //失败
                "分享失败"
            }
            //取消
            3 -> {
                //取消
                "分享已取消"
            }
            else -> actionToString(msg!!.arg2)
        }

        Toast.makeText(context, str, Toast.LENGTH_SHORT).show()
        return false
    }

    override fun onComplete(platform: Platform?, action: Int, res: HashMap<String, Any>?) {

        // obtain takes a Message from the shared pool, so no new object is built for each
        // callback.
        var msg: Message = Message.obtain()
        msg.arg1 = 1
        msg.arg2 = action
        // The platform rides along in obj, but handleMessage never reads it.
        msg.obj = platform
        UIHandler.sendMessage(msg, this)

    }

    override fun onCancel(platform: Platform?, action: Int) {
        var msg: Message = Message.obtain()
        msg.arg1 = 3
        msg.arg2 = action
        msg.obj = platform
        UIHandler.sendMessage(msg, this)
    }

    override fun onError(platform: Platform?, action: Int, throwable: Throwable?) {
        // Prints the stack trace only; the user sees just the generic failure toast.
        throwable?.printStackTrace()

        //回调信息，可以在这里打印出错误信息进行分析
        var msg: Message = Message.obtain()
        msg.arg1 = 2
        msg.arg2 = action
        msg.obj = platform
        UIHandler.sendMessage(msg, this)

    }

    companion object {

        /**
         * Maps a Platform action constant to its constant name and returns "UNKNOWN" for any other
         * value. This is only used as the fallback text in handleMessage.
         */
        fun actionToString(action: Int): String {
            when (action) {
                Platform.ACTION_AUTHORIZING -> return "ACTION_AUTHORIZING"
                Platform.ACTION_GETTING_FRIEND_LIST -> return "ACTION_GETTING_FRIEND_LIST"
                Platform.ACTION_FOLLOWING_USER -> return "ACTION_FOLLOWING_USER"
                Platform.ACTION_SENDING_DIRECT_MESSAGE -> return "ACTION_SENDING_DIRECT_MESSAGE"
                Platform.ACTION_TIMELINE -> return "ACTION_TIMELINE"
                Platform.ACTION_USER_INFOR -> return "ACTION_USER_INFOR"
                Platform.ACTION_SHARE -> return "ACTION_SHARE"
                else -> return "UNKNOWN"
            }
        }
    }

}
