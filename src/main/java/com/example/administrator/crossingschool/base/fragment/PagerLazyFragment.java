package com.example.administrator.crossingschool.base.fragment;

import android.os.Bundle;

import com.example.administrator.crossingschool.base.presenter.BasePresenter;

/**
 * Fragment inside a ViewPager that asks for its data once, when its view exists and the page is
 * visible to the user.
 */
public abstract class PagerLazyFragment<P extends BasePresenter> extends BaseFragment<P> {

    private boolean isViewCreated;
    private boolean isDataRequested;

    @Override
    protected void initData(Bundle savedInstanceState) {
        isViewCreated = true;
        tryRequestData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryRequestData();
    }

    @Override
    public void onDestroyView() {
        isViewCreated = false;
        isDataRequested = false;
        super.onDestroyView();
    }

    private void tryRequestData() {
        if (isViewCreated && !isDataRequested && getUserVisibleHint()) {
            isDataRequested = true;
            lazyRequestData();
        }
    }

    public abstract void lazyRequestData();
}
