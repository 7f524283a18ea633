package com.calravia.stu.model.Impl;

import android.text.TextUtils;
import android.util.Log;

import com.calravia.stu.model.net.Api;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;

import rx.Observable;

/**
 * 刷新用户信息（余额、头像、关注的老师等）
 */
public class FreshUserInfoImpl {

    public class OUserInfo {
        public int code;
        public String message;
        /**
         * Comma-separated ids of the followed teachers, "" when none.
         */
        public String collect_teacherids;
        public String agent_id;
        public String avatar;
        /**
         * Never empty: "0.0" when the server sends no balance, so it always parses as a number.
         */
        public String user_money;
        public String nickname;
    }

    /**
     * The data fields are filled only when code is 200; otherwise they stay null.
     */
    public Observable<OUserInfo> getUserInfo(String userId) {
        return Requests.send(callback -> OkHttpUtils.post()
                .url(Api.SERVICE + Api.STU_POST_USERIFO)
                .addParams("user_id", userId).build().execute(callback), response -> {
            Log.e("userinfo", response);
            JSONObject object = new JSONObject(response);
            OUserInfo info = new OUserInfo();
            info.code = object.optInt("code");
            info.message = object.optString("message");
            JSONObject data = object.optJSONObject("data");
            if (200 == info.code && data != null) {
                info.collect_teacherids = text(data, "collect_teacherids");
                info.agent_id = text(data, "agent_id");
                info.avatar = text(data, "avatar");
                info.nickname = text(data, "nickname");
                String money = text(data, "user_money");
                if (TextUtils.isEmpty(money)) {
                    money = "0.0";
                }
                info.user_money = money;
            }
            return info;
        });
    }

    /**
     * A missing key or a JSON null reads as "" rather than the text "null".
     */
    private static String text(JSONObject data, String key) {
        return data.isNull(key) ? "" : data.optString(key);
    }
}
