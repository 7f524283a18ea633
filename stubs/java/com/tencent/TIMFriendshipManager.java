// Stand-in for Tencent IM's friendship manager (not served): keeps the own nick and avatar and the friend list in memory and reports success.
package com.tencent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One shared instance keeps the nick, avatar and an insertion-ordered friend map in memory;
 * addFriend and getFriendList lock that map, and each non-null callback gets onSuccess before the
 * call returns.
 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();
    private final Map<String, TIMUserProfile> friends = new LinkedHashMap<>();
    private String nickName = "";
    private String faceUrl = "";

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    private TIMFriendshipManager() {
    }

    public void setNickName(String nickName, TIMCallBack callBack) {
        this.nickName = nickName == null ? "" : nickName;
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    public void setFaceUrl(String faceUrl, TIMCallBack callBack) {
        this.faceUrl = faceUrl == null ? "" : faceUrl;
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    /**
     * Every request with a non-empty account is accepted at once; an empty one comes back as
     * TIM_FRIEND_STATUS_UNKNOWN.
     */
    public void addFriend(List<TIMAddFriendRequest> requests, TIMValueCallBack<List<TIMFriendResult>> callBack) {
        List<TIMFriendResult> results = new ArrayList<>();
        synchronized (friends) {
            for (TIMAddFriendRequest request : requests) {
                String id = request.getIdentifier();
                if (id == null || id.isEmpty()) {
                    results.add(new TIMFriendResult(id, TIMFriendStatus.TIM_FRIEND_STATUS_UNKNOWN));
                } else {
                    if (!friends.containsKey(id)) {
                        friends.put(id, new TIMUserProfile(id));
                    }
                    results.add(new TIMFriendResult(id, TIMFriendStatus.TIM_FRIEND_STATUS_SUCC));
                }
            }
        }
        if (callBack != null) {
            callBack.onSuccess(results);
        }
    }

    public void getFriendList(TIMValueCallBack<List<TIMUserProfile>> callBack) {
        List<TIMUserProfile> list;
        synchronized (friends) {
            list = new ArrayList<>(friends.values());
        }
        if (callBack != null) {
            callBack.onSuccess(list);
        }
    }
}
