package com.calravia.stu.imlib.presentation.event;

import java.util.Observable;

/**
 * Tells its observers that the IM group data should be read again. Students join no IM groups
 * (group lessons run in live rooms), so only init() announces anything.
 */
public class GroupEvent extends Observable {
    private static GroupEvent instance;

    public static synchronized GroupEvent getInstance() {
        if (instance == null) {
            instance = new GroupEvent();
        }
        return instance;
    }

    private GroupEvent() {
    }

    /**
     * Called once the IM is set up; observers reload their group data.
     */
    public void init() {
        setChanged();
        notifyObservers(null);
    }
}
