/*
 * Pairs a view that lists live classes as C2GpLivesBean items, with loading toggles, and a
 * presenter whose getData starts the load.
 */
package com.calravia.stu.presenter.contract;

import com.calravia.stu.base.BasePresenter;
import com.calravia.stu.base.BaseView;
import com.calravia.stu.model.bean.C2GpLivesBean;

import java.util.List;

public class LiveClassContract {
    public interface View extends BaseView<Presenter> {
        void showContent(List<C2GpLivesBean> lives);

        void showLoading();

        void dismissLoading();
    }

    public interface Presenter extends BasePresenter {
        void getData();
    }
}
