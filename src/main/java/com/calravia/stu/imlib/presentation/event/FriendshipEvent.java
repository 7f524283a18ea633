package com.calravia.stu.imlib.presentation.event;

import java.util.Observable;

/**
 * Tells its observers that the IM friend list changed, so cached friend data is read again.
 * The argument is the account that changed, or null when everything should be reloaded.
 */
public class FriendshipEvent extends Observable {
    private static FriendshipEvent instance;

    public static synchronized FriendshipEvent getInstance() {
        if (instance == null) {
            instance = new FriendshipEvent();
        }
        return instance;
    }

    private FriendshipEvent() {
    }

    /**
     * Called once the IM is set up; observers reload the whole friend list.
     */
    public void init() {
        setChanged();
        notifyObservers(null);
    }

    /**
     * A friend was added to the list.
     */
    public void onAddFriend(String identifier) {
        setChanged();
        notifyObservers(identifier);
    }
}
