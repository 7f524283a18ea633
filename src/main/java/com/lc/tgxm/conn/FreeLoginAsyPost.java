/*
 * Posts to URL_FREEUSER_LOGIN with nickname, phone and user_pass, which the caller sets after
 * construction. On CODE_SUCCESS it returns a User filled with user_id, valide_time and nickname
 * from data.
 */
package com.lc.tgxm.conn;

import com.lc.tgxm.model.User;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.URL_FREEUSER_LOGIN)
public class FreeLoginAsyPost extends BaseAsyPost<User> {

    public FreeLoginAsyPost( AsyCallBack<User> asyCallBack) {
        super( asyCallBack);
    }
  public String nickname;
    public String phone;
    public String user_pass;


    @Override
    protected User parser(JSONObject json) throws Exception {
        User user = new User();
        int code = json.optInt("code");
        if (code == Conn.CODE_SUCCESS) {
            JSONObject data = json.optJSONObject("data");
            user.uid = data.optInt("user_id");
            user.valide_time = data.optString("valide_time");
            user.nickname = data.optString("nickname");
        } else {
            // This request takes its failure message on CODE_ERR1, not CODE_ERR as the other User
            // requests do. Any other failure code returns null and leaves TOAST untouched.
            if (code == Conn.CODE_ERR1) {
                TOAST = json.optString("message");
            }
            user = null;
        }

        return user;
    }

}
