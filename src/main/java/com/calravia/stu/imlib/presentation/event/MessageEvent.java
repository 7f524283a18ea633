package com.calravia.stu.imlib.presentation.event;

import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.List;
import java.util.Observable;

/**
 * Hands each IM message that arrives on to its observers, one TIMMessage per notification.
 * Not the live-room MessageEvent in livelib.presenters, which carries room text.
 */
public class MessageEvent extends Observable implements TIMMessageListener {
    private static MessageEvent instance;

    public static synchronized MessageEvent getInstance() {
        if (instance == null) {
            instance = new MessageEvent();
            TIMManager.getInstance().addMessageListener(instance);
        }
        return instance;
    }

    private MessageEvent() {
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            setChanged();
            notifyObservers(msg);
        }
        // other listeners still get the messages
        return false;
    }
}
