package com.calravia.stu.imlib.model;

import com.tencent.TIMUserProfile;

/**
 * One friend in the IM friend list.
 */
public class FriendProfile {
    private final TIMUserProfile profile;

    public FriendProfile(TIMUserProfile profile) {
        this.profile = profile;
    }

    /**
     * The friend's IM account, which is the phone number.
     */
    public String getIdentify() {
        return profile.getIdentifier();
    }
}
