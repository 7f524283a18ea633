package com.calravia.stu.imlib.presentation.presenter;

import com.calravia.stu.imlib.presentation.event.FriendshipEvent;
import com.calravia.stu.imlib.presentation.viewfeatures.FriendshipManageView;
import com.calravia.stu.imlib.presentation.viewfeatures.FriendshipMessageView;
import com.tencent.TIMAddFriendRequest;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendStatus;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMValueCallBack;

import java.util.Collections;
import java.util.List;

/**
 * Friendship operations on the IM account: adding friends, and the own nick and avatar.
 */
public class FriendshipManagerPresenter {

    private FriendshipManageView friendshipManageView;
    private FriendshipMessageView friendshipMessageView;

    public FriendshipManagerPresenter(FriendshipManageView view) {
        this.friendshipManageView = view;
    }

    /**
     * For a screen that shows pending friend requests.
     */
    public FriendshipManagerPresenter(FriendshipMessageView view) {
        this.friendshipMessageView = view;
    }

    /**
     * Sets the own IM nick name.
     */
    public static void setMyNick(String nick, TIMCallBack callBack) {
        TIMFriendshipManager.getInstance().setNickName(nick, callBack);
    }

    /**
     * Sets the own IM avatar url.
     */
    public static void setAvatar(String url, TIMCallBack callBack) {
        TIMFriendshipManager.getInstance().setFaceUrl(url, callBack);
    }

    /**
     * Adds id as a friend. The view hears how it ended; on success FriendshipEvent tells the
     * cached friend list.
     *
     * @param id      IM account to add (the phone number)
     * @param remark  name to show for the friend
     * @param group   friend group, "" for none
     * @param message greeting sent with the request
     */
    public void addFriend(final String id, String remark, String group, String message) {
        TIMAddFriendRequest request = new TIMAddFriendRequest(id);
        request.setRemark(remark);
        request.setFriendGroup(group);
        request.setAddWording(message);
        TIMFriendshipManager.getInstance().addFriend(Collections.singletonList(request),
                new TIMValueCallBack<List<TIMFriendResult>>() {
                    @Override
                    public void onError(int code, String desc) {
                        if (friendshipManageView != null) {
                            friendshipManageView.onAddFriend(TIMFriendStatus.TIM_FRIEND_STATUS_UNKNOWN);
                        }
                    }

                    @Override
                    public void onSuccess(List<TIMFriendResult> results) {
                        for (TIMFriendResult result : results) {
                            if (id != null && id.equals(result.getIdentifier())) {
                                if (result.getStatus() == TIMFriendStatus.TIM_FRIEND_STATUS_SUCC) {
                                    FriendshipEvent.getInstance().onAddFriend(id);
                                }
                                if (friendshipManageView != null) {
                                    friendshipManageView.onAddFriend(result.getStatus());
                                }
                                return;
                            }
                        }
                        if (friendshipManageView != null) {
                            friendshipManageView.onAddFriend(TIMFriendStatus.TIM_FRIEND_STATUS_UNKNOWN);
                        }
                    }
                });
    }
}
