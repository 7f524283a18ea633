// Stand-in for Tencent's iLive room manager (never on a registry): plain, joining any room always succeeds and the room's members are the users joined here, answered later on the main thread.
package com.tencent.ilivesdk.core;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ilivesdk.ILiveCallBack;

import java.util.ArrayList;
import java.util.List;

public class ILiveRoomManager {
    private static final ILiveRoomManager instance = new ILiveRoomManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<String> members = new ArrayList<>();
    private int roomNum = -1;

    public static ILiveRoomManager getInstance() {
        return instance;
    }

    private ILiveRoomManager() {
    }

    /**
     * Puts identifier into room roomNum, leaving the room joined before. The callback gets the
     * room number.
     */
    public void joinRoom(int roomNum, String identifier, ILiveCallBack<Integer> callBack) {
        synchronized (members) {
            if (this.roomNum != roomNum) {
                members.clear();
                this.roomNum = roomNum;
            }
            String id = identifier == null ? "" : identifier;
            if (!members.contains(id)) {
                members.add(id);
            }
        }
        if (callBack != null) {
            mainHandler.post(() -> callBack.onSuccess(roomNum));
        }
    }

    /**
     * Leaves the room joined last; the callback gets 0.
     */
    public void quitRoom(ILiveCallBack<Integer> callBack) {
        synchronized (members) {
            members.clear();
            roomNum = -1;
        }
        if (callBack != null) {
            mainHandler.post(() -> callBack.onSuccess(0));
        }
    }

    /**
     * The room joined last, or -1 outside a room.
     */
    public int getRoomNum() {
        synchronized (members) {
            return roomNum;
        }
    }

    /**
     * A copy of the accounts in the room joined last, in joining order.
     */
    public List<String> getRoomMembers() {
        synchronized (members) {
            return new ArrayList<>(members);
        }
    }
}
