/*
 * Keeps one shared in-memory map from IM account to friend, filled from TIMFriendshipManager's
 * friend list. The single instance registers itself with FriendshipEvent when first created and
 * reloads the whole list each time that event notifies it. Lookups read the map under the same
 * lock the reload holds. Until the first load succeeds, the map is empty.
 */
package com.calravia.stu.imlib.model;

import com.calravia.stu.imlib.presentation.event.FriendshipEvent;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * The IM friend list, kept in memory by account and read again whenever FriendshipEvent says it
 * changed.
 */
public class FriendshipInfo implements Observer {
    private static FriendshipInfo instance;

    /**
     * A LinkedHashMap keeps the order of the friend list; an account that appears twice keeps its
     * first position and the later profile.
     */
    private final Map<String, FriendProfile> friends = new LinkedHashMap<>();

    /**
     * Synchronized, so concurrent first calls create a single instance.
     */
    public static synchronized FriendshipInfo getInstance() {
        if (instance == null) {
            instance = new FriendshipInfo();
        }
        return instance;
    }

    private FriendshipInfo() {
        FriendshipEvent.getInstance().addObserver(this);
        refresh();
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof FriendshipEvent) {
            refresh();
        }
    }

    private void refresh() {
        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                // keep what was loaded before
            }

            @Override
            public void onSuccess(List<TIMUserProfile> profiles) {
                synchronized (friends) {
                    // Cleared before refilling, so friends removed on the server disappear; the
                    // lock keeps readers from seeing a half-built map.
                    friends.clear();
                    for (TIMUserProfile profile : profiles) {
                        FriendProfile friend = new FriendProfile(profile);
                        friends.put(friend.getIdentify(), friend);
                    }
                }
            }
        });
    }

    /**
     * The friend with this account, or null when it is not a friend.
     */
    public FriendProfile getProfile(String identify) {
        synchronized (friends) {
            return friends.get(identify);
        }
    }

    public boolean isFriend(String identify) {
        synchronized (friends) {
            return friends.containsKey(identify);
        }
    }
}
