package com.calravia.stu.imlib.presentation.event;

import java.util.Observable;

/**
 * Tells its observers that the stored messages changed, so message and conversation lists are
 * redrawn.
 */
public class RefreshEvent extends Observable {
    private static RefreshEvent instance;

    public static synchronized RefreshEvent getInstance() {
        if (instance == null) {
            instance = new RefreshEvent();
        }
        return instance;
    }

    private RefreshEvent() {
    }

    public void onRefresh() {
        setChanged();
        notifyObservers();
    }
}
