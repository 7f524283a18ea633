// Stand-in for Tencent IM's conversation kinds (not served): one-to-one chats and system notices.
package com.tencent;

public enum TIMConversationType {
    C2C,
    System
}
