/*
 * Shows an about screen: it sets the layout and a back title bar, finds the views and fills the
 * version label from the installed app, then runs one GetAbout request. The request's callback
 * fills the logo, description, company and ICP text from the server reply. The views must be found
 * before the request runs, because the callback writes into them.
 */
package com.lc.tgxm.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.tgxm.R;
import com.lc.tgxm.conn.GetAbout;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilApp;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private TextView about_version;
    private ImageView about_logo;
    private TextView about_content;
    private TextView about_company;
    private TextView about_copright;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initContenViewAndBack(R.layout.activity_about, R.string.about);
        initView();
        // The reply only fills views; nothing here handles a failed request, so the fields keep
        // their layout defaults in that case.
        new GetAbout(new AsyCallBack<GetAbout.AboutInfo>() {
            @Override
            public void onSuccess(String toast, int type, GetAbout.AboutInfo aboutInfo) throws Exception {
                super.onSuccess(toast, type, aboutInfo);
                // The bundled about_logo image is passed to the loader along with the logo address
                // from the reply.
                GlideLoader.getInstance().get(AboutActivity.this, aboutInfo.logo, about_logo, R.mipmap.about_logo);
                // The version is set again from local package info, not from the reply, so it
                // always matches the installed build.
                about_version.setText(UtilApp.versionName(AboutActivity.this));
                about_content.setText(aboutInfo.about_content);
                about_company.setText(aboutInfo.about_company);
                about_copright.setText(aboutInfo.about_icp);
            }
        }).execute(this);
    }


    private void initView(){
        about_version = (TextView) findViewById(R.id.about_version);
        // Set once before the request so the label shows even when the request never succeeds.
        about_version.setText(""+UtilApp.versionName(this));
        about_logo = (ImageView) findViewById(R.id.about_logo);
        about_content = (TextView) findViewById(R.id.about_content);
        about_company = (TextView) findViewById(R.id.about_company);
        about_copright = (TextView) findViewById(R.id.about_copright);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
