/*
 * Fragment subclass that supplies no view of its own: onCreateView returns null, so the framework
 * attaches no layout for it.
 */
package com.calravia.stu.alipay;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ExternalFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}
