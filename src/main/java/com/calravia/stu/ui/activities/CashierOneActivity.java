/*
 * Checkout screen for a set of O2O live class time slots chosen for one teacher. onCreate reads
 * the selected slots and the teacher from the launching Intent and fixes total as the slot count
 * times the teacher's per-slot price. onStart and onResume compare the stored balance yue against
 * total to set payMethod and the button label. The single button either opens a top-up activity
 * for result or sends the joined slot ids to PayPresenter. New balances from the top-up result and
 * from FreshInfoPresenter's refresh both arrive as a Message on mHandler, which reapplies the same
 * check; on payment success the teacher is messaged over IM and added as a friend.
 */
package com.calravia.stu.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lc.tgxm.R;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendStatus;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.base.BaseActivity;
import com.calravia.stu.imlib.model.FriendProfile;
import com.calravia.stu.imlib.model.FriendshipInfo;
import com.calravia.stu.imlib.presentation.presenter.FriendshipManagerPresenter;
import com.calravia.stu.imlib.presentation.viewfeatures.FriendshipManageView;
import com.calravia.stu.livelib.presenters.LoginHelper;
import com.calravia.stu.model.bean.ParseTeacherBean;
import com.calravia.stu.model.bean.SGradeBean;
import com.calravia.stu.model.bean.SSubjectBean;
import com.calravia.stu.model.bean.TeachersBean;
import com.calravia.stu.presenter.FreshInfoPresenter;
import com.calravia.stu.presenter.PayPresenter;
import com.calravia.stu.presenter.contract.FreshView;
import com.calravia.stu.presenter.contract.O2OPayContract;
import com.calravia.stu.ui.adapters.C2CBuyListAdapter;
import com.calravia.stu.utils.ConvertUtils;
import com.calravia.stu.widget.HeaderView;
import com.calravia.teacher.model.bean.TimerBean;
import com.fenrilio.helper.util.UtilToast;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 描述：O2O直播课收银台
 */

public class CashierOneActivity extends BaseActivity
        implements FriendshipManageView, O2OPayContract.View ,FreshView{

    @BindView(com.calravia.stu.R.id.btnSend)
    HeaderView mHeaderView;
    @BindView(R.id.book_img)
    LinearLayout cashierLayout;
    @BindView(R.id.buy_record_listView)
    ImageView imgHead;
    @BindView(R.id.no_data_img)
    TextView tvTeacherName;
    @BindView(R.id.buy_record_two_listView)
    TextView tvSubjectAndGrade;
    @BindView(R.id.all_money_text)
    ListView payContent;
    @BindView(R.id.totalclasses)
    TextView tvPaynum;
    @BindView(R.id.total_money)
    TextView tvTotalMoney;
    @BindView(R.id.book_two_text)
    TextView tvYue;
    @BindView(R.id.voucher_relativeLayout)
    TextView tvNeedPay;
    @BindView(R.id.loading_commit)
    Button btnPay;


    /**
     * 选择支付方式  默认充值
     *  1 充值
     *  2 支付
     */
    private int payMethod = 1;
    private C2CBuyListAdapter mAdapter;

    private TeachersBean mTeachersBean;
    private List<TimerBean> selectList;
    /**
     * Price of all selected slots, computed once in onCreate and never recalculated; e.g. 3 slots
     * at a teacher_money of "50" give 150.0. The same value is sent as the payment amount in
     * click().
     */
    private double total;
    /**
     * Current account balance, last read from LibSharePreference or from a Message on mHandler;
     * compared with total to choose between top-up and pay.
     */
    private double yue;
    /**
     * Request code for the top-up activity; onActivityResult only acts on this code together with
     * RESULT_OK.
     */
    private static final int REQUEST_CZ = 3000;
    private ProgressBar loadingView;
    private LoginHelper mLoginHelper;
    private ParseTeacherBean parseTeacherBean;
    private String TAG = CashierOneActivity.class.getSimpleName();
    private AlertDialog mAlertDialog;
    private FriendProfile profile;
    private FriendshipManagerPresenter friendshipManagerPresenter;

    private PayPresenter mPayPresenter;
    private FreshInfoPresenter mFreshInfoPresenter;
    /**
     * Applies a new balance carried in msg.obj: shows it, then sets payMethod to 1 (top up) when
     * yue is below total, else 2 (pay). onActivityResult and complateFresh both post here, so
     * balance changes from either source go through this one path on the thread that created the
     * activity.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The cast unboxes a Double, so senders must put a Double in obj or this throws
            // ClassCastException.
            yue = (double) msg.obj;
            Log.e("Handler", "" + yue);
            tvYue.setText(yue + "元");
            // A balance equal to total counts as enough: yue 150.0 and total 150.0 give 0, so
            // payMethod becomes 2.
            if ((yue - total) < 0) {
                payMethod = 1;
                btnPay.setText("去充值");
            } else {
                payMethod = 2;
                btnPay.setText("立即支付");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.calravia.stu.R.layout.activity_cashier_one);
        // The returned unbinder holds the view bindings and the pay_sure click wiring made by
        // CashierOneActivity_ViewBinding.
        unbinder = ButterKnife.bind(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initContenViewAndBack(com.calravia.stu.R.string.student_cashier);
        mPayPresenter = new PayPresenter(this);
        mLoginHelper = new LoginHelper(this);
        //登录IM
        String uid = LibSharePreference.getUserNum(this);
        String userSig = LibSharePreference.getUserSig(this);
        // IM login happens here, before any payment; getTeacherInfo later relies on the IM SDK to
        // send a message to the teacher.
        mLoginHelper.iLiveLogin(uid, userSig);
        mFreshInfoPresenter = new FreshInfoPresenter(this);
        // Both extras are required: a missing selectlist or teacher leads to a
        // NullPointerException a few lines below.
        selectList = (List<TimerBean>) getIntent().getSerializableExtra("selectlist");
        mTeachersBean = (TeachersBean) getIntent().getSerializableExtra("teacher");
        String per = mTeachersBean.getTeacher_money();
        // teacher_money must parse as a number, otherwise parseDouble throws NumberFormatException
        // and the screen fails to open.
        double price = Double.parseDouble(per);
        total = selectList.size() * price;

        friendshipManagerPresenter = new FriendshipManagerPresenter(this);


    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("start", "start");
        // The balance is reloaded from preferences every time the screen becomes visible, before
        // initView uses it; the stored money string must parse as a double.
        yue = Double.parseDouble(LibSharePreference.getUserMoney(this));
        // initView runs on every onStart, so labels and the list adapter are rebuilt each time the
        // activity returns to the foreground.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the server for fresh user info; when that finishes complateFresh posts the stored
        // balance to mHandler. Until then the locally stored balance is shown and checked right
        // away.
        mFreshInfoPresenter.freshInfo(LibSharePreference.getUserId(this), this);
        tvYue.setText(LibSharePreference.getUserMoney(this) + "元");
        yue = Double.parseDouble(LibSharePreference.getUserMoney(this));
        if ((yue - total) < 0) {
            payMethod = 1;
            btnPay.setText("去充值");
        } else {
            payMethod = 2;
            btnPay.setText("立即支付");
        }

    }

    /**
     * 布局
     */
    private void initView() {
        headerView.setVisibility(View.VISIBLE);
        headerView.setTitleName(com.calravia.stu.R.string.student_cashier);
        // loadingView is looked up here rather than injected, so showLoading and dismissLoading
        // only work after the first onStart.
        loadingView = (ProgressBar) findViewById(com.calravia.stu.R.id.loading_view);
        loadingView.setVisibility(View.GONE);
        List<SSubjectBean> subList = LibSharePreference.getSubjects(this);
        List<SGradeBean> gradeList = LibSharePreference.getGrades(this);
        String header = mTeachersBean.getTeacher_avatar();
        ConvertUtils.showCircleIcon(imgHead, header, this);
        String teacherName = mTeachersBean.getTeacher_name();
        tvTeacherName.setText(teacherName);
        // Subject and grade ids are comma-separated strings matched against the cached lists by
        // string comparison; e.g. subject_ids "2,5" with cached ids 2 and 5 appends both subject
        // names, each followed by a space, then "/" and the grade names. Ids without a cached
        // match are skipped.
        String[] subjectIds = mTeachersBean.getSubject_ids().split(",");
        String[] gradeIds = mTeachersBean.getGrade_ids().split(",");
        Log.e("grades", mTeachersBean.getGrade_ids());
        StringBuilder builder1 = new StringBuilder();
        //科目和年级
        for (int i = 0; i < subjectIds.length; i++) {
            for (int j = 0; j < subList.size(); j++) {
                if (subjectIds[i].equals("" + subList.get(j).getId())) {
                    builder1.append(subList.get(j).getSubject_name() + " ");
                }
            }
        }
        builder1.append("/");
        for (int i = 0; i < gradeIds.length; i++) {
            for (int j = 0; j < gradeList.size(); j++) {
                if (gradeIds[i].equals("" + gradeList.get(j).getId())) {
                    builder1.append(gradeList.get(j).getGrade_name() + " ");
                }
            }
        }
        tvSubjectAndGrade.setText(builder1.toString());


        // A new adapter is created over the same selectList on every onStart.
        mAdapter = new C2CBuyListAdapter(selectList, this);
        payContent.setAdapter(mAdapter);

        int count = selectList.size();
        tvPaynum.setText("" + count);
        tvTotalMoney.setText("" + total);
        tvNeedPay.setText(total + "元");
        tvYue.setText(yue + "元");
        if (yue < total) {
            payMethod = 1;
            btnPay.setText("去充值");
        } else {
            payMethod = 2;
            btnPay.setText("立即支付");
        }
    }

    @Override
    protected void initPresenter() {

    }

    /**
     * Dispatches on payMethod: 1 opens the top-up screen for result under REQUEST_CZ, 2 submits
     * the payment.
     */
    @OnClick(com.calravia.stu.R.id.pay_sure)
    void click(View view) {
        switch (payMethod) {
            case 1:
                Intent intent = new Intent(this, ChZhiDialogActivity.class);
                startActivityForResult(intent, REQUEST_CZ);
                break;
            case 2:
                String uid = LibSharePreference.getUserId(this);
                LibSharePreference.getUserSig(this);
                StringBuilder sb = new StringBuilder();
                // Joins slot ids with commas and no trailing comma; e.g. ids 11, 12, 13 give
                // "11,12,13".
                for (int i = 0; i < selectList.size(); i++) {
                    if (i == selectList.size() - 1) {
                        sb.append("" + selectList.get(i).getId());
                    } else {
                        sb.append(selectList.get(i).getId() + ",");
                    }
                }
                String courseIds = sb.toString();
                // The amount is the double's string form, e.g. "150.0".
                String paymoney = "" + total;
                String teacherid = "" + mTeachersBean.getId();
                // Payment is only requested when all four strings are non-empty; an empty
                // selectList gives empty courseIds, so the click then does nothing.
                if (!TextUtils.isEmpty(uid) &&
                        !TextUtils.isEmpty(courseIds) &&
                        !TextUtils.isEmpty(paymoney) &&
                        !TextUtils.isEmpty(teacherid)) {
                    mPayPresenter.goPay(uid, courseIds, paymoney, teacherid);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CZ:
                    // The top-up activity returns the new balance in the newyue extra, with 0 used
                    // if it is absent; only the screen state is updated from it here.
                    double newyue = data.getDoubleExtra("newyue", 0);
                    Log.e("newYue", "newyue:" + newyue);
                    Message message = Message.obtain();
                    // Boxed as a Double to match the cast in handleMessage.
                    message.obj = newyue;
                    mHandler.sendMessage(message);
                    break;
            }
        }
    }

    @Override
    public void setPresenter(O2OPayContract.Presenter presenter) {

    }

    /**
     * 支付成功
     */
    @Override
    public void paySuccess(String usermoney) {
        // Called by PayPresenter once payment goes through. It closes CalendarActivity through its
        // static instance, starts the teacher follow-up in getTeacherInfo, then shows a dialog
        // whose two buttons each open another screen and finish this one.
        UtilToast.show(CashierOneActivity.this, "支付成功");
        String teacher_id = "" + mTeachersBean.getId();
        CalendarActivity.instance.finish();
        getTeacherInfo(teacher_id);
        View view = LayoutInflater.from(CashierOneActivity.this).inflate(com.calravia.stu.R.layout.dialog_paysuccess, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(CashierOneActivity.this).create();
        alertDialog.setView(view);
        // Not cancelable, so the dialog is left only through one of its two buttons.
        alertDialog.setCancelable(false);
        alertDialog.show();
        final Button btnBuyAgain = (Button) view.findViewById(com.calravia.stu.R.id.btn_buyagain);
        Button btnOrderDetail = (Button) view.findViewById(com.calravia.stu.R.id.btn_orderdetail);
        btnBuyAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent intent = new Intent(CashierOneActivity.this, StuHomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
        btnOrderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent intent = new Intent(CashierOneActivity.this, OtoMyOrderActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     *
     * 支付失败
     */
    @Override
    public void payFailed(String errorMsg) {
        UtilToast.show(CashierOneActivity.this, errorMsg);
        View view = LayoutInflater.from(CashierOneActivity.this).inflate(com.calravia.stu.R.layout.dialog_payfailed, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(CashierOneActivity.this).create();
        alertDialog.setView(view);
        alertDialog.setCancelable(true);
    }

    /**
     * 刷新完成
     */
    @Override
    public void complateFresh() {
        // Reads the balance back from preferences after the refresh and posts it to mHandler 300
        // ms later, which redoes the pay or top-up choice.
        String mYu = LibSharePreference.getUserMoney(this);
        Log.e("tag", mYu);
        double newyue = Double.parseDouble(mYu);
        Message message = Message.obtain();
        message.obj = newyue;
        mHandler.sendMessageDelayed(message, 300);
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * FriendshipManageView callbacks for friend requests made through friendshipManagerPresenter;
     * none of them acts on the result.
     */
    @Override
    public void onAddFriend(TIMFriendStatus status) {

    }

    @Override
    public void onDelFriend(TIMFriendStatus status) {

    }

    @Override
    public void onChangeGroup(TIMFriendStatus status, String groupName) {

    }


    /**
     * Posts teacher_id to the teacher-info endpoint. On a code "200" reply it takes the first data
     * entry's phone and name, opens a C2C conversation keyed by that phone, sends a fixed text,
     * and adds the teacher as a friend unless already one. Request errors are ignored.
     */
    private void getTeacherInfo(String teacher_id) {
        OkHttpUtils
                .post()
                .url("http://api.tutoring.example/public/index.php/interfaces/two/teacher/getteacherinfobytid")
                .addParams("teacher_id", teacher_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseTeacherBean = ParseTeacherBean.parse(response);
                        // Any code other than "200" ends here with no action; get(0) below needs
                        // at least one entry in data.
                        if (parseTeacherBean.getCode().equals("200")) {

                            String teacher_phone = parseTeacherBean.getData().get(0).getPhone();
                            String teacher_name = parseTeacherBean.getData().get(0).getTeacher_name();
                            profile = FriendshipInfo.getInstance().getProfile(teacher_phone);
                            //创建会话
                            TIMConversation conversation = TIMManager.getInstance().getConversation(
                                    TIMConversationType.C2C,    //会话类型：单聊
                                    teacher_phone);    //会话对方用户帐号(对方为自己老师)
                            //构造一条消息
                            TIMMessage msg = new TIMMessage();
                            //添加文本内容
                            TIMTextElem elem = new TIMTextElem();
                            elem.setText("我已经购买您的课程");
                            //将elem添加到消息
                            if (msg.addElement(elem) == 0) {
                                conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
                                    @Override
                                    public void onError(int code, String desc) {//发送消息失败
                                        //错误码code和错误描述desc，可用于定位请求失败原因
                                        //错误码code含义请参见错误码表
                                        Log.e(TAG, "send message failed. code: " + code + " errmsg: " + desc);
                                    }

                                    @Override
                                    public void onSuccess(TIMMessage msg) {//发送消息成功
                                        Log.e(TAG, "自定义onSuccess: 发送成功");
                                    }
                                });

                                // The friend check runs right after sendMessage is called and does
                                // not wait for its callback, so the friend request goes out
                                // whether or not the message is delivered.
                                if (!FriendshipInfo.getInstance().isFriend(teacher_phone)) {
                                    friendshipManagerPresenter.addFriend(teacher_phone,
                                            teacher_name, "", "");
                                    Log.e(TAG, "paySuccess: " + teacher_phone);
                                } else {
                                    Log.e(TAG, "notaddfriend: " + teacher_phone + "已关注");
                                }
                            }
                        }

                    }
                });


    }


}
