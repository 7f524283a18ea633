/*
 * Pairs a teacher-list view with a presenter. The view shows TeachersBean items, loading, errors
 * and the end of a refresh. The presenter loads data and adds or cancels attention on a teacher by
 * name and id.
 */
package com.calravia.stu.presenter.contract;

import android.content.Context;

import com.calravia.stu.base.BasePresenter;
import com.calravia.stu.base.BaseView;
import com.calravia.stu.model.bean.TeachersBean;

import java.util.List;

public class OnetoneContract {
    public interface View extends BaseView<Presenter> {
        void showContent(List<TeachersBean> teachers);

        void showLoading();

        void dismissLoading();

        void showError();

        void refreshComplate(boolean refresh);
    }

    public interface Presenter extends BasePresenter {
        void getData();

        /**
         * A Context is passed in with the name and teacher id, so the presenter can use Android
         * resources for this call.
         */
        void addAttention(String name,String teacherId,Context context);

        void cancelAttention(String name, String teacherId, Context context);
    }
}
