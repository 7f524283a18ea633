/*
 * One shared Observable that takes the live SDK's text messages and passes each message's text,
 * without its sender, to every registered observer.
 */
package com.calravia.stu.livelib.presenters;

import com.tencent.livesdk.ILVLiveConfig;

import java.util.Observable;

/**
 * Hands each live-room message on to the screens that observe it.
 */
public class MessageEvent extends Observable implements ILVLiveConfig.ILVLiveMsgListener {
    private static MessageEvent instance;

    public static synchronized MessageEvent getInstance() {
        if (instance == null) {
            instance = new MessageEvent();
        }
        return instance;
    }

    @Override
    public void onNewTextMsg(String text, String sender) {
        // Must come first: notifyObservers does nothing while the changed flag is unset.
        setChanged();
        notifyObservers(text);
    }

    private MessageEvent() {
    }
}
