/*
 * Parses userinfo/get_userinfo into a UserInfo whose eleven string fields are each copied from the
 * same-named key of the data object. Any code other than numeric 200 returns null. Names and their
 * ids, such as grade and grade_id, region and region_id, school and school_id, come from separate
 * keys and are kept as separate fields.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("userinfo/get_userinfo")
public class GetUserInfo extends BaseAsyGet<GetUserInfo.UserInfo> {

    public String user_id;

    public GetUserInfo(String user_id, AsyCallBack<GetUserInfo.UserInfo> callBack) {
        super(callBack);
        this.user_id = user_id;
    }

    @Override
    protected UserInfo parser(JSONObject t) throws Exception {
        UserInfo info = null;
        if (t.optInt("code") == 200) {
            info = new UserInfo();
            // When the code is 200, data must be present; any key it lacks becomes an empty string
            // through optString.
            JSONObject jsonObject = t.optJSONObject("data");
            info.avatar = jsonObject.optString("avatar");
            info.nickname = jsonObject.optString("nickname");
            info.money = jsonObject.optString("money");
            info.grade = jsonObject.optString("grade");
            info.region = jsonObject.optString("region");
            info.school = jsonObject.optString("school");
            info.identity = jsonObject.optString("identity");
            info.grade_id = jsonObject.optString("grade_id");
            info.region_id = jsonObject.optString("region_id");
            info.school_id = jsonObject.optString("school_id");
            info.share_id = jsonObject.optString("share_id");
        }
        return info;
    }

    /**
     * A non-static inner class, so each instance belongs to the enclosing GetUserInfo that created
     * it.
     */
    public class UserInfo {
        public String avatar;
        public String nickname;
        public String money;
        public String grade;
        public String region;
        public String school;
        public String identity;
        public String grade_id;
        public String region_id;
        public String school_id;
        public String share_id;
    }
}
