package com.calravia.stu.livelib.presenters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 数码笔连接控制。One instance for the app, holding the application context. Every change of the
 * connection is sent as the broadcast "action_pen_message" with the int extra "message_type"
 * (1 connecting, 2 connected, 3 failed, 4 disconnected) and the pen address in "content".
 *
 * The pen device itself is not part of this build: the connection here is a plain stand-in that
 * counts any given address as a reachable pen.
 */
public class PenClientCtrl {
    private static final String ACTION_PEN_MESSAGE = "action_pen_message";
    private static final String EXTRA_MESSAGE_TYPE = "message_type";
    private static final String EXTRA_CONTENT = "content";

    private static final int MSG_CONNECTING = 1;
    private static final int MSG_CONNECTED = 2;
    private static final int MSG_CONNECT_FAILED = 3;
    private static final int MSG_DISCONNECTED = 4;

    private static PenClientCtrl instance;

    private final Context mContext;
    private boolean connected;
    private boolean leMode;
    private String penAddress;

    public static synchronized PenClientCtrl getInstance(Context context) {
        if (instance == null) {
            instance = new PenClientCtrl(context.getApplicationContext());
        }
        return instance;
    }

    private PenClientCtrl(Context context) {
        mContext = context;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * true for a Bluetooth LE pen, false for classic Bluetooth; used by the next connect.
     */
    public void setLeMode(boolean isLe) {
        leMode = isLe;
    }

    /**
     * Reports connecting, then connected for a given address. A null or empty address (no pen
     * saved yet) reports failed. A pen already connected is dropped first.
     */
    public void connect(String address) {
        if (connected) {
            disconnect();
        }
        sendPenMessage(MSG_CONNECTING, address);
        if (TextUtils.isEmpty(address)) {
            sendPenMessage(MSG_CONNECT_FAILED, address);
            return;
        }
        penAddress = address;
        connected = true;
        sendPenMessage(MSG_CONNECTED, address);
    }

    /**
     * Reports disconnected only when a pen was connected.
     */
    public void disconnect() {
        if (!connected) {
            return;
        }
        connected = false;
        String address = penAddress;
        penAddress = null;
        sendPenMessage(MSG_DISCONNECTED, address);
    }

    private void sendPenMessage(int type, String content) {
        Intent intent = new Intent(ACTION_PEN_MESSAGE);
        intent.putExtra(EXTRA_MESSAGE_TYPE, type);
        intent.putExtra(EXTRA_CONTENT, content);
        mContext.sendBroadcast(intent);
    }
}
