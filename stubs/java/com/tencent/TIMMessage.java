// Stand-in for Tencent IM's message (not served): a list of elements, stamped by the conversation that carries it.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    private TIMConversation conversation;
    private String sender = "";
    /** Seconds since the epoch; set when the message is sent or received. */
    private long timestamp = System.currentTimeMillis() / 1000;

    /**
     * 0 on success, 1 when elem is null.
     */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender;
    }

    public long timestamp() {
        return timestamp;
    }

    void stamp(TIMConversation conversation, String sender) {
        this.conversation = conversation;
        this.sender = sender == null ? "" : sender;
        this.timestamp = System.currentTimeMillis() / 1000;
    }
}
