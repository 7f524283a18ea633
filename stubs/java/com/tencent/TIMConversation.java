// Stand-in for Tencent IM's conversation (not served): keeps the messages sent in it in memory and reports success.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /**
     * Stores the message and calls onSuccess at once, unlike the SDK, which sends it and answers
     * asynchronously.
     */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        if (msg == null) {
            if (callBack != null) {
                callBack.onError(6017, "message is null");
            }
            return;
        }
        msg.stamp(this, TIMManager.getInstance().getLoginUser());
        synchronized (messages) {
            messages.add(msg);
        }
        if (callBack != null) {
            callBack.onSuccess(msg);
        }
    }
}
