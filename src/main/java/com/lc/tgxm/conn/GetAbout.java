/*
 * Fetches about-page data from URL_ABOUTGET and declares no request fields. On CODE_SUCCESS parser
 * returns an AboutInfo with about_icp, logo, versions, about_content and about_company read from
 * data. Any other code gives null, and TOAST is not set.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.URL_ABOUTGET)
public class GetAbout extends BaseAsyGet<GetAbout.AboutInfo> {
    public GetAbout(AsyCallBack<AboutInfo> asyCallBack) {
        super(asyCallBack);

    }

    @Override
    protected AboutInfo parser(JSONObject json) throws Exception {
        AboutInfo info = null;
        int code = json.optInt("code");
        if (code == Conn.CODE_SUCCESS) {
            info = new AboutInfo();
            JSONObject data = json.optJSONObject("data");
            info.about_icp = data.optString("about_icp");
            info.logo = data.optString("logo");
            info.versions = data.optString("versions");
            // optString gives an empty string for an absent key, so missing fields never appear as
            // null here.
            info.about_content = data.optString("about_content");
            info.about_company = data.optString("about_company");
        }
        return info;
    }

    /**
     * A non-static inner class, so each instance is tied to a GetAbout, which is how parser
     * creates it.
     */
    public class AboutInfo {
        public String about_icp;
        public String logo;
        public String versions;
        public String about_content;
        public String about_company;
    }
}
