package com.example.administrator.crossingschool.base.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.util.DialogUtil;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base fragment: inflates getLayoutResource(), binds ButterKnife into mViewBinder, then presenter,
 * initView() and initData(). Subclasses that need it unbind mViewBinder themselves.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment {

    protected Context mContext;
    protected P presenter;
    protected View rootView;
    protected Unbinder mViewBinder;
    private Dialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResource(), container, false);
        mViewBinder = ButterKnife.bind(this, rootView);
        presenter = initPresenter();
        initView();
        initData(savedInstanceState);
        return rootView;
    }

    protected abstract int getLayoutResource();

    protected abstract P initPresenter();

    protected abstract void initView();

    protected abstract void initData(Bundle savedInstanceState);

    public void showLoadingDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = DialogUtil.ShowDefaultProDialog(getActivity());
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    public void onDestroyView() {
        dismissLoadingDialog();
        super.onDestroyView();
    }
}
