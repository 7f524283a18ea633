/*
 * Parses school/get for the region id held in a public field into a list of
 * PersonInfoActivity.IdentityList entries, one per element of the data array. A "200" code yields
 * an Info, with an empty list when data is missing, while other codes yield null. Info extends the
 * picker library's Smodel.
 */
package com.lc.tgxm.conn;

import com.bigkoo.pickerview.model.Smodel;
import com.lc.tgxm.activity.PersonInfoActivity;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 学校获取的接口
 */
@HttpInlet("school/get")
public class GetSchoolGet extends BaseAsyGet<GetSchoolGet.Info> {

    public String region_id;

    public GetSchoolGet(String region_id, AsyCallBack<GetSchoolGet.Info> listener) {
        super(listener);
        this.region_id = region_id;
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        Info info = null;
        if ("200".equals(t.optString("code"))) {
            info = new Info();
            JSONArray jsonArray = t.optJSONArray("data");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    PersonInfoActivity.IdentityList identityList = new PersonInfoActivity.IdentityList();
                    // The school's name key fills text and its id fills id, reusing the identity
                    // item type for schools.
                    identityList.text = jsonObject.optString("name");
                    identityList.id = jsonObject.optString("id");
                    info.schoolInfoList.add(identityList);
                }
            }
        }
        return info;

    }


    /**
     * Besides what Smodel provides, the school list is the only state added here.
     */
    public static class Info extends Smodel {
        public List<PersonInfoActivity.IdentityList> schoolInfoList = new ArrayList<>();
    }
}
