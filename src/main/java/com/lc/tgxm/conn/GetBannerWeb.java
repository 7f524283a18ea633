/*
 * Fetches about-page data from the banner_web endpoint and turns the JSON reply into an AboutInfo
 * holding five strings. parser builds a result only when the numeric code is 200 and returns null
 * for any other code.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index/banner_web")
public class GetBannerWeb extends BaseAsyGet<GetBannerWeb.AboutInfo> {

    public GetBannerWeb(AsyCallBack<AboutInfo> back) {
        super(back);
    }

    @Override
    protected AboutInfo parser(JSONObject t) throws Exception {
        AboutInfo userInfo = null;
        if (t.optInt("code") == 200) {
            userInfo = new AboutInfo();
            JSONObject obj = t.optJSONObject("data");
            // optString yields an empty string for a missing key, so absent fields become ""
            // rather than null.
            userInfo.about_icp = obj.optString("about_icp");
            userInfo.logo = obj.optString("logo");
            userInfo.versions = obj.optString("versions");
            userInfo.about_content = obj.optString("about_content");
            userInfo.about_company = obj.optString("about_company");
        }
        return userInfo;
    }

    /**
     * Inner (non-static) class, so each AboutInfo is created within a GetBannerWeb instance, as
     * parser does.
     */
    public class AboutInfo {
        public String about_icp;
        public String logo;
        public String versions;
        public String about_content;
        public String about_company;
    }
}
