/*
 * Pairs a view that shows a web page by URL, with loading toggles, and a presenter that resolves
 * that URL from a TeachersBean.
 */
package com.calravia.stu.presenter.contract;

import com.calravia.stu.base.BasePresenter;
import com.calravia.stu.base.BaseView;
import com.calravia.stu.model.bean.TeachersBean;

public class OneDescirbeContract {
    public interface View extends BaseView<Presenter> {
        void showloading();

        void showWeb(String url);

        void dismissload();
    }

    public interface Presenter extends BasePresenter {
        void getUrl(TeachersBean bean);
    }
}
