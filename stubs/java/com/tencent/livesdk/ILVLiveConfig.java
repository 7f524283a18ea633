// Stand-in for Tencent's live SDK configuration (never on a registry): plain, keeps the
// message listener that the live manager hands room messages to.
package com.tencent.livesdk;

public class ILVLiveConfig {
    ILVLiveMsgListener listener;

    public ILVLiveConfig messageListener(ILVLiveMsgListener listener) {
        this.listener = listener;
        return this;
    }

    public interface ILVLiveMsgListener {
        void onNewTextMsg(String text, String sender);
    }
}
