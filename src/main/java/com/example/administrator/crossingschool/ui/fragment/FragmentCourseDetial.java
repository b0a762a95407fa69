/*
 * Fragment that shows the text passed in its "detail" argument, rendered through Html.fromHtml so
 * simple tags become styled text. initView must run before initData, since initData writes into
 * the tvDetail field that initView looks up.
 */
package com.example.administrator.crossingschool.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.fragment.BaseFragment;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;

/**
 * 详情 as text: shows the "detail" argument (plain or simple HTML text).
 */
public class FragmentCourseDetial extends BaseFragment {

    TextView tvDetail;

    public static FragmentCourseDetial newInstance() {
        return new FragmentCourseDetial();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_course_detial;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        tvDetail = rootView.findViewById(R.id.tv_detail);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String detail = args == null ? null : args.getString("detail");
        // A missing bundle or a missing key both give an empty label rather than passing null to
        // Html.fromHtml.
        tvDetail.setText(detail == null ? "" : Html.fromHtml(detail));
    }
}
