/*
 * Shows a three-page guide built from the item_guide layouts. When the guide view reports its end,
 * it records that the guide has been seen, opens LoginActivityTwo through startVerifyActivity and
 * finishes, so back does not return to the guide.
 */
package com.lc.tgxm.activity;

import android.os.Bundle;

import com.lc.tgxm.BaseApplication;
import com.lc.tgxm.R;
import com.lc.tgxm.widget.GuideView;
import com.fenrilio.helper.pager.Guide;

public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_guide);

        GuideView guideView = (GuideView) findViewById(R.id.guide_guide_view);
        guideView.addLayoutId(R.layout.item_guide_one, R.layout.item_guide_two,
                R.layout.item_guide_three);
        guideView.setOnEndListener(new Guide.OnEndListener() {
            @Override
            public void onEnd() {
                BaseApplication.BasePreferences.saveIsGuide(true);
                startVerifyActivity(LoginActivityTwo.class);
                finish();
            }
        });
    }

}
