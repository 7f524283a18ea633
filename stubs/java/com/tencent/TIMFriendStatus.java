// Stand-in for Tencent IM's friendship result codes (not served): success or an unknown failure.
package com.tencent;

public enum TIMFriendStatus {
    TIM_FRIEND_STATUS_SUCC,
    TIM_FRIEND_STATUS_UNKNOWN
}
