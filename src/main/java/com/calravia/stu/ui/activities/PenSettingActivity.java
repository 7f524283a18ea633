/*
 * Lets the user connect or disconnect a pen through the shared PenClientCtrl over Bluetooth.
 * onCreate binds views, loads the stored pen MAC and calls initPen, which registers the broadcast
 * receiver and turns the adapter on. Clicking the switch toggles the connection to the stored MAC;
 * the other button opens BluetoothListActivity, and the picked address comes back in
 * onActivityResult, where it is connected to and saved through mHandler. The connection layer's
 * "action_pen_message" broadcasts drive the progress dialog, the switch image and the picker
 * button's visibility. mHandler can also check the pen with a server through CheckPenImpl, saving
 * the MAC on code 200 and otherwise disconnecting after 600 ms.
 */
package com.calravia.stu.ui.activities;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lc.tgxm.R;
import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.base.BaseActivity;
import com.calravia.stu.livelib.presenters.PenClientCtrl;
import com.calravia.stu.livelib.utils.Util;
import com.calravia.stu.model.Impl.CheckPenImpl;
import com.calravia.stu.utils.RxUtil;
import com.calravia.stu.widget.CustomProgressDialog;
import com.calravia.stu.widget.HeaderView;
import com.fenrilio.helper.util.UtilToast;

public class PenSettingActivity extends BaseActivity {
    /**
     * Request code that pairs the picker launched in click with the branch taken in
     * onActivityResult.
     */
    private static final int REQUEST_CONNECT_DEVICE_SECURE = 1228;
    @BindView(R.id.fl_framelayout)
    Button btnBluetooth;
    @BindView(com.calravia.stu.R.id.btnSend)
    HeaderView mHeaderView;

    @BindView(R.id.class_content)
    ImageView ivSwitch;
    private BluetoothAdapter mBluetoothAdapter;
    private PenClientCtrl penClientCtrl;
    /**
     * MAC the switch connects to: read from preferences in onCreate and replaced by the address
     * picked in BluetoothListActivity.
     */
    private String penMac;
    /**
     * Set only after registerReceiver succeeds, so onDestroy unregisters only a registered
     * receiver; unregistering one that was never registered throws IllegalArgumentException.
     */
    private boolean isRegister;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.calravia.stu.R.layout.activity_pensetting);
        unbinder = ButterKnife.bind(this);
        initTitlebarBack(com.calravia.stu.R.string.connect_pen);
        penMac = LibSharePreference.getPenMac(this);
        initPen();
    }

    private void initPen() {
        penClientCtrl = PenClientCtrl.getInstance(getApplicationContext());

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Three actions are subscribed, but onReceive acts only on "action_pen_message";
        // "action_pen_dot" and "firmware_update" arrive and are ignored here.
        IntentFilter filter = new IntentFilter("action_pen_message");
        filter.addAction("action_pen_dot");
        filter.addAction("firmware_update");
        registerReceiver(mBroadcastReceiver, filter);
        isRegister = true;
        // getDefaultAdapter returns null on devices without Bluetooth, so the connect/disconnect
        // switch in click stays inert in that case.
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.enable();
            // The connection state lives in the application-wide PenClientCtrl, so a pen connected
            // earlier shows the switch on when this screen opens.
            if (penClientCtrl.isConnected()) {
                ivSwitch.setImageResource(com.calravia.stu.R.mipmap.switch_on);
                UtilToast.show(this,"数码笔已连接");
            }
        } else {
            UtilToast.show(this,"Bluetooth Unable");
        }
    }


    @OnClick({com.calravia.stu.R.id.iv_switch, com.calravia.stu.R.id.btn_bluetooth})
    void click(View v) {
        int id = v.getId();
        if (id == com.calravia.stu.R.id.iv_switch) {
            if (mBluetoothAdapter != null) {
                // Toggles by current state. The UI updates later, when the connection layer
                // broadcasts a message type that handleMsg handles.
                if (penClientCtrl.isConnected())
                    penClientCtrl.disconnect();
                else
                    penClientCtrl.connect(penMac);
            }
        } else if (id == com.calravia.stu.R.id.btn_bluetooth) {
            // The picker opens only while no pen is connected; the button is hidden after a
            // successful connect and shown again on failure or disconnect.
            if (!penClientCtrl.isConnected()) {
                Intent serverIntent = new Intent(this, BluetoothListActivity.class);
                startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE_SECURE);
            }
        }
    }


    @Override
    protected void initPresenter() {

    }


    @Override
    public void onDestroy() {
        if (mBroadcastReceiver != null) {
            if (isRegister)
                unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns here without touching the current connection or the stored
        // MAC.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE_SECURE:
                String address = data.getStringExtra(BluetoothListActivity.EXTRA_DEVICE_ADDRESS);
                if (address != null) {
                    // LE mode must be set before connect so the controller uses the transport the
                    // picker reported; it defaults to classic when the extra is absent.
                    boolean isLe = data.getBooleanExtra(BluetoothListActivity.EXTRA_IS_BLUETOOTH_LE, false);
                    penClientCtrl.setLeMode(isLe);
                    penClientCtrl.connect(address);
                    penMac = address;
                    //save mac
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = address;
                    mHandler.sendMessage(message);
                }
                break;
        }
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("action_pen_message".equals(action)) {
                // A missing type yields 0, which matches no case in handleMsg and is dropped.
                int penMsgType = intent.getIntExtra("message_type", 0);
                String content = intent.getStringExtra("content");
                handleMsg(penMsgType, content);
            }
        }
    };

    private void handleMsg(int penMsgType, String content) {

        // Maps message types: 1 connecting (shows a blocking progress dialog), 2 connected, 3
        // connect failed, 4 disconnected. Types 2 and 3 close the dialog; type 4 does not.
        switch (penMsgType) {
            case 1:
                CustomProgressDialog.show(this, "正在连接···", false, null);
                break;
            case 2:
                CustomProgressDialog.dimiss();
                Util.showToast(this, "数码笔连接成功！");
                ivSwitch.setImageResource(com.calravia.stu.R.mipmap.switch_on);
                btnBluetooth.setVisibility(View.GONE);
                break;
            case 3:
                CustomProgressDialog.dimiss();
                ivSwitch.setImageResource(com.calravia.stu.R.mipmap.switch_off);
                btnBluetooth.setVisibility(View.VISIBLE);
                Util.showToast(this, "数码笔连接失败,重试或者点击下方按键选择连接设备");
                break;
            case 4:
                Util.showToast(this, "蓝牙笔连接已断开");
                btnBluetooth.setVisibility(View.VISIBLE);
                ivSwitch.setImageResource(com.calravia.stu.R.mipmap.switch_off);
                break;
        }
    }

    /**
     * Runs on the thread that created the activity (the main thread), so the preference writes and
     * disconnects it performs are serialized with the UI.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String address = (String) msg.obj;
                    LibSharePreference.savePenMac(PenSettingActivity.this, address);
                    break;
                case 2:
                    // Server verification runs only while a pen is connected, using the current
                    // penMac.
                    if (penClientCtrl.isConnected())
                        checkPen(penMac);
                    break;
                case 3:
                    penClientCtrl.disconnect();
                    break;
            }
        }

    };

    private void checkPen(String mac) {
        // The request is run through RxUtil's scheduler helper before subscribing, and the result
        // is cast to CheckPenImpl.Info.
        new CheckPenImpl()
                .checknote(mac)
                .compose(RxUtil.rxScheduleHelper())
                .subscribe(o -> {
                    final CheckPenImpl.Info bean = (CheckPenImpl.Info) o;
                    int code = bean.code;
                    // Only code 200 saves the MAC; any other code shows the server message and
                    // schedules a disconnect.
                    if (200 == code) {
                        LibSharePreference.savePenMac(this, mac);
                    } else {
                        UtilToast.show(getApplicationContext(), bean.message);
                        // The 600 ms delay lets the toast appear before the pen is disconnected
                        // through mHandler's what 3 branch.
                        mHandler.sendEmptyMessageDelayed(3, 600);
                    }
                }, (throwable) -> {
                    // A network or parsing error is handled like a rejection: the pen is
                    // disconnected after the same delay.
                    mHandler.sendEmptyMessageDelayed(3, 600);
                    UtilToast.show(getApplicationContext(), "请检查网络");
                });
    }

}
