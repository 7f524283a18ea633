/*
 * Builds a web page URL for a given teacher and hands it to the attached view. The constructor
 * registers this presenter with the view and creates a OneDescribeImpl.
 */
package com.calravia.stu.presenter;

import com.calravia.stu.base.RxPresenter;
import com.calravia.stu.model.Impl.OneDescribeImpl;
import com.calravia.stu.model.bean.TeachersBean;
import com.calravia.stu.presenter.contract.OneDescirbeContract;

public class OneDescribePresenter extends RxPresenter implements OneDescirbeContract.Presenter {

    private OneDescirbeContract.View mView;
    private OneDescribeImpl mImpl;

    public OneDescribePresenter(OneDescirbeContract.View mView) {
        this.mView = mView;
        mView.setPresenter(this);
        mImpl = new OneDescribeImpl();
    }
    //获取webUrl
    @Override
    public void getUrl(TeachersBean info) {
        if(mView!=null){
            // info must be non-null whenever a view is attached, because getId is called on it to
            // fill the teacher_id query value.
            String url = "http://203.0.113.10/tr/ToLiveForTeacher.html?teacher_id="+info.getId()+"&user_id=";
            mView.showWeb(url);
        }

    }
}
