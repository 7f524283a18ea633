/*
 * Loads one page of a user's friends from userinfo/get_friends and maps the paged reply into Info,
 * with one FriendInfo per entry. parser reads the paging numbers from data, rounds total up to
 * whole pages, and copies six string fields per entry. A 200 reply returns Info only when data is
 * an object; otherwise the result is null.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查看我的好友列表
 */
@HttpInlet("userinfo/get_friends")
public class GetGetFriends extends BaseAsyGet<GetGetFriends.Info> {
    public String user_id;
    public int page;

    public GetGetFriends(String user_id, int page, AsyCallBack<Info> back) {
        super(back);
        this.user_id = user_id;
        this.page = page;
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        Info info = null;
        if ("200".equals(t.optString("code"))) {
            info = new Info();
            JSONObject obj = t.optJSONObject("data");
            if (obj != null) {
                info.total = obj.optInt("total");
                info.per_page = obj.optInt("per_page");
                info.current_page = obj.optInt("current_page");
                // Ceiling division: total 7 with per_page 5 gives 1, plus 1 for the remainder, so
                // 2 pages.
                info.total_page = info.total % info.per_page == 0 ? info.total / info.per_page : info.total / info.per_page + 1;

                JSONArray dataArr = obj.optJSONArray("data");
                if (dataArr != null) {
                    for (int i = 0; i < dataArr.length(); i++) {
                        JSONObject jsonObject = dataArr.optJSONObject(i);

                        FriendInfo data = new FriendInfo();
                        // All six fields are read as strings from the entry itself; no nested
                        // object is involved.
                        data.user_id = jsonObject.optString("user_id");
                        data.origin = jsonObject.optString("origin");
                        data.state = jsonObject.optString("state");
                        data.avatar = jsonObject.optString("avatar");
                        data.username = jsonObject.optString("username");
                        data.times = jsonObject.optString("times");

                        info.friendInfoList.add(data);
                    }
                }
                return info;
            }
        }
        // Reached for a non-200 code or when data is not a JSON object.
        return null;
    }

    public static class Info {
        public int total;
        public int per_page;
        public int current_page;
        public int total_page;
        public List<FriendInfo> friendInfoList = new ArrayList<>();
    }

    /**
     * Inner class, so instances are created within a GetGetFriends, as parser does.
     */
    public class FriendInfo {
        public String user_id;
        public String origin;
        public String state;
        public String avatar;
        public String username;
        public String times;
    }
}
