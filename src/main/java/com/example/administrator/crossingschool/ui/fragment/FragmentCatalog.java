/*
 * Lists the weeks of a theme in a vertical RecyclerView. The data comes from the serialized
 * "catalog" entity in the fragment's arguments. A child-view click on a row opens
 * CourseListActivity with that week's id and the themeId argument.
 */
package com.example.administrator.crossingschool.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.fragment.BaseFragment;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.entity.NewToWeekListEntity;
import com.example.administrator.crossingschool.ui.activity.CourseListActivity;
import com.example.administrator.crossingschool.ui.adapter.CatalogAdapter;

/**
 * 介绍：课程目录
 */
public class FragmentCatalog extends BaseFragment {


    /**
     * Assigned outside this class; initData uses it without a check.
     */
    RecyclerView rlContent;

    public FragmentCatalog() {

    }

    public static FragmentCatalog newInstance() {
        return new FragmentCatalog();
    }

    @Override
    protected void initData(Bundle bundle) {
        // Arguments must hold a "catalog" NewToWeekListEntity whose data and week list are
        // non-null; "themeId" falls back to 0.
        Bundle args = getArguments();
        int themeId = args.getInt("themeId", 0);
        NewToWeekListEntity entity = (NewToWeekListEntity) args.getSerializable("catalog");
        CatalogAdapter adapter = new CatalogAdapter(R.layout.item_week_catalog, entity.getData().getCourseWeekDtoList());
        rlContent.setLayoutManager(new LinearLayoutManager(mContext));
        rlContent.setAdapter(adapter);
        // This fires for clicks on registered child views, not on whole rows. The position indexes
        // the same week list given to the adapter.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, CourseListActivity.class);
                intent.putExtra("weekId", entity.getData().getCourseWeekDtoList().get(position).getWeekId());
                intent.putExtra("themeId", themeId);
                // Started from mContext rather than the fragment, so no result comes back to this
                // fragment.
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_catalog;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {

    }
}
