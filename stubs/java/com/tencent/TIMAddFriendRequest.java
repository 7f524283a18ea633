// Stand-in for Tencent IM's add-friend request (not served): the account to add, with its remark, group and greeting.
package com.tencent;

public class TIMAddFriendRequest {
    private final String identifier;
    private String remark = "";
    private String friendGroup = "";
    private String addWording = "";

    public TIMAddFriendRequest(String identifier) {
        this.identifier = identifier;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setFriendGroup(String friendGroup) {
        this.friendGroup = friendGroup;
    }

    public void setAddWording(String addWording) {
        this.addWording = addWording;
    }

    String getIdentifier() {
        return identifier;
    }
}
