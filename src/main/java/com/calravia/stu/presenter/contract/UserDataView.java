/*
 * Callbacks that set a user's avatar string and nickname on a view.
 */
package com.calravia.stu.presenter.contract;

public interface UserDataView {
    void setAvatar(String avatar);

    void setNickName(String nickName);
}
