package com.calravia.stu.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Desc   : 项目基础 Fragment
 * <p>
 * Inflates getLayout(), binds its views with Butter Knife, then calls initView. lazyFetchData
 * runs once per created view, when that view exists and the fragment is visible to the user (a
 * ViewPager page is visible only once it is selected).
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set by the subclass, usually in initView or setPresenter. It is detached when the view is
     * destroyed, which cancels its pending requests.
     */
    protected BasePresenter mPresenter;
    protected View mRootView;
    protected Unbinder unbinder;

    /** true between onViewCreated and onDestroyView. */
    private boolean isViewPrepared;
    /** true once lazyFetchData has run for the current view. */
    private boolean hasFetchData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayout(), container, false);
        // Binding comes first, so initView can use the bound fields.
        unbinder = ButterKnife.bind(this, mRootView);
        initView(inflater);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewPrepared = true;
        lazyFetchDataIfPrepared();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyFetchDataIfPrepared();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A tab host shows and hides its fragments instead of recreating them.
        if (!hidden) {
            lazyFetchDataIfPrepared();
        }
    }

    private void lazyFetchDataIfPrepared() {
        if (isViewPrepared && !hasFetchData && getUserVisibleHint() && !isHidden()) {
            hasFetchData = true;
            lazyFetchData();
        }
    }

    @Override
    public void onDestroyView() {
        // A new view fetches again, so both flags are reset with it.
        isViewPrepared = false;
        hasFetchData = false;
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    /**
     * 布局资源 id
     */
    protected abstract int getLayout();

    /**
     * 初始化控件，Butter Knife 绑定之后调用
     */
    protected void initView(LayoutInflater inflater) {

    }

    /**
     * 懒加载数据，界面可见时调用
     */
    protected void lazyFetchData() {

    }
}
