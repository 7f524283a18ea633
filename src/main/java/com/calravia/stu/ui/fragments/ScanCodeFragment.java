/*
 * A scan screen whose scan image opens QrCodeActivity and whose back image closes the hosting
 * activity.
 */
package com.calravia.stu.ui.fragments;

import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.ImageView;

import butterknife.BindView;

import com.lc.tgxm.R;
import com.calravia.qrcode.QrCodeActivity;
import com.calravia.stu.base.BaseFragment;

/**
 * 扫一扫界面
 */

public class ScanCodeFragment extends BaseFragment {

    /**
     * Injected by ButterKnife from this id before initView runs. A click here starts the scanner.
     */
    @BindView(R.id.GLViewContainer)
    ImageView btnScan;
    @BindView(R.id.oto_tv_ps_useid)
    ImageView back;

    @Override
    protected int getLayout() {
        return com.calravia.stu.R.layout.fragment_scan_topic;
    }

    @Override
    protected void initView(LayoutInflater inflater) {

        // Starts QrCodeActivity on top of the current activity without expecting a result.
        btnScan.setOnClickListener(v -> {
                    Intent intent = new Intent(getActivity(), QrCodeActivity.class);
                    startActivity(intent);
                }
        );

        //返回键
        back.setOnClickListener(v -> getActivity().finish());

    }

    /**
     * Adds nothing beyond the base class behaviour.
     */
    @Override
    protected void lazyFetchData() {
        super.lazyFetchData();
    }

}
