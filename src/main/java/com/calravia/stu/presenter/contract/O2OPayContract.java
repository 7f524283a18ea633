/*
 * Contract that PayPresenter implements: the view toggles loading and shows the payment outcome,
 * and the presenter starts paid or free payments.
 */
package com.calravia.stu.presenter.contract;

import com.calravia.stu.base.BasePresenter;
import com.calravia.stu.base.BaseView;

public class O2OPayContract {
    public interface View extends BaseView<Presenter> {
        void showLoading();

        void dismissLoading();

        /**
         * PayPresenter passes the returned user balance for a paid order, and an empty string for
         * a free one.
         */
        void paySuccess(String result);

        void payFailed(String result);
    }

    public interface Presenter extends BasePresenter {
        void goPay(String userId, String courses, String money, String teacherId);

        void goFreePay(String userId, String courseId, String phone);
    }
}
