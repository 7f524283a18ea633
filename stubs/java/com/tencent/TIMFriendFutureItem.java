// Stand-in for Tencent IM's pending friend request (not served): the stand-in IM has no pending requests.
package com.tencent;

public class TIMFriendFutureItem {
}
