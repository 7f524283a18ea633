/*
 * Pairs a view that shows a loading state and a list of C2CBean results with a presenter that
 * commits a time given as a message string.
 */
package com.calravia.stu.presenter.contract;

import com.calravia.stu.base.BasePresenter;
import com.calravia.stu.base.BaseView;
import com.calravia.stu.model.bean.C2CBean;

import java.util.List;

public class ChooseTimeContract {
    public interface View extends BaseView<Presenter> {
        void showLoading();
        void showResult(List<C2CBean> mData);
    }

    public interface Presenter extends BasePresenter {
        void commitTime(String message);
    }
}
