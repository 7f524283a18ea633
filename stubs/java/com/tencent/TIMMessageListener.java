// Stand-in for Tencent IM's new-message listener (not served): told of messages that arrive.
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    /**
     * true stops the messages from going on to later listeners.
     */
    boolean onNewMessages(List<TIMMessage> msgs);
}
