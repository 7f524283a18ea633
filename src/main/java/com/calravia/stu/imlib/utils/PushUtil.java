/*
 * Listens to MessageEvent and stores each one-to-one or system message that has text into
 * LibSharePreference's message lists. Every append is a read, copy, append and save done under the
 * instance lock, so two messages arriving together cannot drop each other's entry. A notification
 * id is taken for every stored message, but a notification is only shown while Foreground reports
 * the app in the background. RefreshEvent is then fired so open lists redraw.
 */
package com.calravia.stu.imlib.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.calravia.stu.app.LibSharePreference;
import com.calravia.stu.imlib.presentation.event.MessageEvent;
import com.calravia.stu.imlib.presentation.event.RefreshEvent;
import com.calravia.stu.model.bean.MessageBean;
import com.calravia.stu.utils.TimeUtils;
import com.oblerel.publiclib.MyApplication;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Files each IM message that arrives into the message lists LibSharePreference keeps: one-to-one
 * messages into the personal list, system notices into the system list, each appended unread.
 * When the app is in the background a status-bar notification is shown too; its id is stored in
 * the MessageBean.
 */
public class PushUtil implements Observer {
    /** MessageBean.type of a one-to-one message. */
    public static final int TYPE_PERSONAL = 1;
    /** MessageBean.type of a system notice. */
    public static final int TYPE_SYSTEM = 2;

    private static final String CHANNEL_ID = "im_push";
    private static PushUtil instance;

    /**
     * Starts from the current second modulo 100000, a value in 0..99999. For example,
     * 12,345,678,000 ms is 12,345,678 s, which gives 45,678. Each call to nextNotificationId()
     * then counts up from there.
     */
    private int nextNotificationId = (int) (System.currentTimeMillis() / 1000 % 100000);

    public static synchronized PushUtil getInstance() {
        if (instance == null) {
            instance = new PushUtil();
        }
        return instance;
    }

    private PushUtil() {
        // Registering in the constructor means that only getInstance() makes filing start, and it
        // happens once.
        MessageEvent.getInstance().addObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof MessageEvent && data instanceof TIMMessage) {
            file((TIMMessage) data);
        }
    }

    private void file(TIMMessage msg) {
        Context context = MyApplication.getContext();
        TIMConversation conversation = msg.getConversation();
        // A message is dropped without an application context or a conversation.
        if (context == null || conversation == null) {
            return;
        }
        TIMConversationType type = conversation.getType();
        if (type != TIMConversationType.C2C && type != TIMConversationType.System) {
            return;
        }
        String content = textOf(msg);
        // Messages with no text element, such as ones carrying only other element types, are not
        // stored.
        if (content.length() == 0) {
            return;
        }
        // The message timestamp is in seconds and is scaled to milliseconds before formatting.
        String date = TimeUtils.millis2String(msg.timestamp() * 1000, TimeUtils.DEFAULT_PATTERN);
        int notificationId = nextNotificationId();
        // Serialises the read-modify-write of the stored lists across the IM callback threads.
        synchronized (this) {
            if (type == TIMConversationType.C2C) {
                List<MessageBean> list = copyOf(LibSharePreference.getPersonalList(context));
                list.add(new MessageBean(TYPE_PERSONAL, date, content, null, false, notificationId));
                LibSharePreference.savePersonalMsgList(list, context);
            } else {
                List<MessageBean> list = copyOf(LibSharePreference.getSystemList(context));
                list.add(new MessageBean(TYPE_SYSTEM, date, content, null, false, notificationId));
                LibSharePreference.saveSystemMsgList(list, context);
            }
        }
        if (!Foreground.isForeground()) {
            notify(context, notificationId, content);
        }
        RefreshEvent.getInstance().onRefresh();
    }

    /**
     * synchronized makes the post-increment atomic, so concurrent messages get distinct ids.
     */
    private synchronized int nextNotificationId() {
        return nextNotificationId++;
    }

    /**
     * The text elements of msg joined together; other elements are left out.
     */
    private static String textOf(TIMMessage msg) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            if (elem instanceof TIMTextElem) {
                builder.append(((TIMTextElem) elem).getText());
            }
        }
        return builder.toString();
    }

    private static List<MessageBean> copyOf(List<MessageBean> stored) {
        // A missing stored list becomes an empty one. A stored list is copied so it is not changed
        // before the save.
        return stored == null ? new ArrayList<MessageBean>() : new ArrayList<>(stored);
    }

    /**
     * Tapping the notification opens the app at its launch screen.
     */
    private static void notify(Context context, int id, String content) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            // Without the notification service, nothing is shown; the message is still stored.
            return;
        }
        CharSequence title = context.getApplicationInfo().loadLabel(context.getPackageManager());
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from Android O. Creating the channel again on each call with
            // the same id is allowed.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title,
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // The notification id is used as the request code, so each notification gets its own
            // PendingIntent. FLAG_IMMUTABLE is only defined from Android M.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            // When no launch intent exists, the notification is shown without a tap action.
            builder.setContentIntent(PendingIntent.getActivity(context, id, launch, flags));
        }
        manager.notify(id, builder.build());
    }
}
