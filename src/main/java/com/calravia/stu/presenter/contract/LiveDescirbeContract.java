/*
 * Pairs a view that shows a web page by URL, with loading toggles, and a presenter that resolves
 * that URL from a C2GpLivesBean.
 */
package com.calravia.stu.presenter.contract;

import com.calravia.stu.base.BasePresenter;
import com.calravia.stu.base.BaseView;
import com.calravia.stu.model.bean.C2GpLivesBean;

public class LiveDescirbeContract {
    public interface View extends BaseView<Presenter> {
        void showloading();
        void showWeb(String url);
        void dismissload();
    }
    public interface Presenter extends BasePresenter {
        void getUrl(C2GpLivesBean live);
    }
}
