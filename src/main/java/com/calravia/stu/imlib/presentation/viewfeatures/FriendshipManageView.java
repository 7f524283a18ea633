package com.calravia.stu.imlib.presentation.viewfeatures;

import com.tencent.TIMFriendStatus;

/**
 * Told by FriendshipManagerPresenter how a friendship change ended.
 */
public interface FriendshipManageView {

    void onAddFriend(TIMFriendStatus status);

    void onDelFriend(TIMFriendStatus status);

    void onChangeGroup(TIMFriendStatus status, String groupName);
}
