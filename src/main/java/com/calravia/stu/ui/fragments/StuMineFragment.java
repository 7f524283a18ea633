/*
 * A student profile tab. On every resume it reads the stored user id and nickname and asks
 * DorUserInfoPresenter for user data. Results arrive through setNickName and setAvatar. setAvatar
 * stores the avatar, pushes it to the chat profile, then downloads it with Volley and crops it to
 * a circle for iv_icon. Taps on the entry rows open the matching activities, but most rows first
 * require a non-empty user id and show a login toast otherwise.
 */
package com.calravia.stu.ui.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.oblerel.publiclib.MyApplication;
import com.lc.tgxm.R;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendFutureItem;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.base.BaseFragment;
import com.calravia.stu.imlib.myactivity.ContactActivityTwo;
import com.calravia.stu.imlib.presentation.presenter.FriendshipManagerPresenter;
import com.calravia.stu.imlib.presentation.viewfeatures.FriendshipMessageView;
import com.calravia.stu.presenter.DorUserInfoPresenter;
import com.calravia.stu.presenter.contract.UserDataView;
import com.calravia.stu.ui.activities.AddInstitutionActivity;
import com.calravia.stu.ui.activities.MyBalanceActivity;
import com.calravia.stu.ui.activities.MyMsgActivity;
import com.calravia.stu.ui.activities.OtoMyClassActivity;
import com.calravia.stu.ui.activities.OtoMyOrderActivity;
import com.calravia.stu.ui.activities.PenSettingActivity;
import com.calravia.stu.ui.activities.PersonageActivity;

import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * 学生个人中心相关操作
 */

public class StuMineFragment extends BaseFragment implements FriendshipMessageView, UserDataView {
    /**
     * Widgets here are injected by ButterKnife using the ids in each annotation.
     */
    @BindView(R.id.person_info_layout3)
    RelativeLayout otoll_my_collect;
    @BindView(com.calravia.stu.R.id.myteacher_rl_collect)
    MaterialRatingBar rtb_my;
    @BindView(R.id.myteacher_tv_evaluate_tname)
    TextView tv_myname;
    @BindView(R.id.myteacher_iv_evaluate_icon)
    ImageView iv_icon;
    @BindView(R.id.myteacher_tv_evaluate_subject)
    ImageView iv_top;
    @BindView(R.id.myteacher_tv_evaluate_grade)
    RelativeLayout otoll_my_class;
    @BindView(com.calravia.stu.R.id.topset)
    RelativeLayout otoll_my_order;
    @BindView(R.id.oto_iv_ps_icon)
    RelativeLayout otoll_my_add;
    @BindView(R.id.person_info_name)
    RelativeLayout otoll_my_msg;
    @BindView(R.id.oto_ps_grade)
    LinearLayout lnPenSetting;

    private String avatar;//头像

    /**
     * Re-read from preferences in every onResume. An empty or null value counts as logged out and
     * blocks most click branches.
     */
    private String user_id; // 用户id

    /**
     * Log tag used by the chat profile callbacks.
     */
    private String TAG = StuMineFragment.class.getSimpleName();
    private DorUserInfoPresenter dorUserInfoPresenter;
    private FriendshipManagerPresenter friendshipManagerPresenter;
    private final int REQ_CHANGE_NICK = 1000;

    @Override
    protected int getLayout() {
        return com.calravia.stu.R.layout.fragment_oto_mine;
    }

    /**
     * Both presenters receive this fragment as their view. dorUserInfoPresenter must exist before
     * onResume calls initData.
     */
    @Override
    protected void initView(LayoutInflater inflater) {
        //listener
        friendshipManagerPresenter = new FriendshipManagerPresenter(this);
        //实例化presenter对象
        dorUserInfoPresenter = new DorUserInfoPresenter(this);


    }



    /**
     * Shows the stored nickname at once when logged in, then requests user data using the stored
     * Dor user id, a separate key from user_id. When logged out, the name view shows a login
     * prompt instead.
     */
    private void initData() {
        //获取用户id
        user_id = LibSharePreference.getUserId(getActivity());//获取保存的学生id；
        if (!TextUtils.isEmpty(user_id)) {
            //个人信息
            //设置昵称
            String nick = LibSharePreference.getUserName(getActivity());
            if (!TextUtils.isEmpty(nick)) {
                tv_myname.setText(nick);
            }
            //id查询用户信息
            dorUserInfoPresenter.getDorUserData("" + LibSharePreference.getDorUserID(getActivity()));
        } else {
            tv_myname.setText("点击登录");
        }


    }

    /**
     * The handler compares each view id with com.calravia.stu.R.id constants. A view reacts only if its
     * id is in this list and matches a branch.
     */
    @OnClick({2131689940, 2131689944, 2131689942, 2131689943, 2131689945, 2131689949, 2131689957, 2131689958,
            2131689965, 2131689953, 2131689969})
    void click(View view) {
        // user_id is the value read at the last onResume. The profile branch sends logged-out
        // users to the implicit "com.lc.Login" action, while the pen setting branch opens without
        // any login check.
        int id = view.getId();
        if (id == com.calravia.stu.R.id.otorl_top) {//个人资料
            if (!TextUtils.isEmpty(user_id)) {
                Intent intent1 = new Intent(getActivity(), PersonageActivity.class);
                startActivity(intent1);
            } else {
                Intent intent = new Intent();
                intent.setAction("com.lc.Login");
                startActivity(intent);
            }
        } else if (id == com.calravia.stu.R.id.tv_myname || id == com.calravia.stu.R.id.rtb_my) {//用户名、星星级别
        } else if (id == com.calravia.stu.R.id.otoll_my_class) {//进入我的课程
            if (!TextUtils.isEmpty(user_id)) {
                Intent intent = new Intent(getActivity(), OtoMyClassActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
            }
        } else if (id == com.calravia.stu.R.id.otoll_my_order) {//进入订单
            if (!TextUtils.isEmpty(user_id)) {
                Intent intent = new Intent(getActivity(), OtoMyOrderActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
            }
        } else if (id == com.calravia.stu.R.id.otoll_my_msg) {//进入我的消息
            if (!TextUtils.isEmpty(user_id)) {
                Intent intent = new Intent(getActivity(), MyMsgActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
            }
        } else if (id == com.calravia.stu.R.id.otoll_my_add) {//进入学校
            if (!TextUtils.isEmpty(user_id)) {
                Intent intent = new Intent(getActivity(), AddInstitutionActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
            }
        } else if (id == com.calravia.stu.R.id.otoll_my_collect) {//点击设置学生收藏或者好友列表
            if (!TextUtils.isEmpty(user_id)) {
                Intent intent = new Intent(getActivity(), ContactActivityTwo.class);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
            }
        } else if (id == com.calravia.stu.R.id.otoll_my_babance) {//点击设置学生余额
            if (!TextUtils.isEmpty(user_id)) {
                Intent intent = new Intent(getActivity(), MyBalanceActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
            }
        } else if (id == com.calravia.stu.R.id.ln_pensetting) { //跳转笔设置
            Intent penIntent = new Intent(getActivity(), PenSettingActivity.class);
            startActivity(penIntent);
        }


    }

    @Override
    public void onResume() {

        super.onResume();
        // Calling initData here refreshes login state and user info each time the tab returns to
        // the foreground.
        initData();
    }

    // 通过volley获取图片
    public void volley_image(String avatarurl) {
        // Volley scales the image to fit within 200 by 200 and decodes it as ALPHA_8. Both
        // callbacks arrive on the main thread, so iv_icon is updated directly. On failure the
        // default avatar mipmap is shown.
        ImageRequest request = new ImageRequest(
                avatarurl,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        iv_icon.setImageBitmap(toRoundBitmap(bitmap));

                    }
                },
                200,
                200,
                Bitmap.Config.ALPHA_8,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        iv_icon.setImageResource(com.calravia.stu.R.mipmap.touxiang);

                    }
                });
        MyApplication.getHttpQueue().add(request);
    }

    // 获取圆形图片
    public Bitmap toRoundBitmap(Bitmap bitmap) {
        // The diameter is the shorter side. For a 300 by 200 bitmap, r is 200 and the source
        // rectangle runs from 50,0 to 250,200, which centre-crops the image.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 以较短的边为圆的直径
        int r;
        if (width < height) {
            r = width;
        } else {
            r = height;
        }
        Bitmap output = Bitmap.createBitmap(r, r, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final RectF rectF = new RectF(0, 0, r, r);
        // A rounded rectangle with corner radius r/2 on an r by r square draws a filled circle,
        // which acts as the mask.
        canvas.drawRoundRect(rectF, r / 2, r / 2, paint);

        // SRC_IN keeps bitmap pixels only where the circle was drawn. The ARGB_8888 output leaves
        // the corners transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, new Rect((width - r) / 2, (height - r) / 2, (width - r) / 2 + r, (height - r) / 2 + r), rectF, paint);
        return output;
    }



    @Override
    public void onGetFriendshipLastMessage(TIMFriendFutureItem message, long unreadCount) {

    }

    @Override
    public void onGetFriendshipMessage(List<TIMFriendFutureItem> message) {
        //有新消息的
    }

    /**
     * A stored name always wins over the argument. Only when none is stored is the given name
     * shown, saved and sent to the chat profile. If the argument is also null, a prompt is shown
     * instead.
     */
    @Override
    public void setNickName(String name) {
        if (!TextUtils.isEmpty(LibSharePreference.getUserName(getActivity()))) {
            tv_myname.setText(LibSharePreference.getUserName(getActivity()));
        } else {
            if (name != null) {
                tv_myname.setText(name);
                LibSharePreference.saveUserName(getActivity(), name);//保存名字
                //设置导航栏上用户昵称
                FriendshipManagerPresenter.setMyNick(name, new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        Log.e(TAG, "name+error: error");
                    }

                    @Override
                    public void onSuccess() {
                        Log.e(TAG, "name+onSuccess: success");
                    }
                });

            } else {
                tv_myname.setText("请输入昵称");
            }
        }

    }

    @Override
    public void setAvatar(String avatar) {

        // Preferences and the chat profile both receive the unmodified URL. Only the copy passed
        // to volley_image is altered below.
        if (avatar != null) {
            LibSharePreference.saveAvatar(getActivity(), avatar);//保存用户头像
            //设置导航栏上用户头像
            FriendshipManagerPresenter.setAvatar(avatar, new TIMCallBack() {
                @Override
                public void onError(int errCode, String errInfo) {
                    Log.e(TAG, "avatar+onError: error");
                }

                @Override
                public void onSuccess() {
                    Log.e(TAG, "avatar+onSuccess: success");
                }
            });
            //字符串转换操作
            if (avatar.contains("png")) {
                avatar = avatar.replace("png", "jpg");
            }
            //加载用户头像
            volley_image(avatar);

        }

    }

}
