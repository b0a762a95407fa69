/*
 * Shows the resources screen: a recommended list whose header holds a search box and a four-column
 * grid of weekly resources. initData and the refresh callbacks ask the presenter for data, and
 * showResourse rebuilds both adapters from the result. The grid shows at most eight weekly items
 * until the more button expands it to the full list. Grid taps open the resource list by week id,
 * and recommended-item taps open details only when the stored membership flag is not "no".
 * Searching by icon or keyboard opens the same list activity with a keyword, and an input filter
 * limits what can be typed.
 */
package com.example.administrator.crossingschool.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.fragment.BaseFragment;
import com.example.administrator.crossingschool.contract.ResourseContract;
import com.example.administrator.crossingschool.entity.ResourseEntity;
import com.example.administrator.crossingschool.entity.extract.ResourseBean;
import com.example.administrator.crossingschool.presenter.ResoursePresenter;
import com.example.administrator.crossingschool.ui.activity.ResourseInfoActivity;
import com.example.administrator.crossingschool.ui.activity.ResourseListActivity;
import com.example.administrator.crossingschool.ui.adapter.ResourseAdapter;
import com.example.administrator.crossingschool.ui.adapter.ResourseListAdapter;
import com.example.administrator.crossingschool.util.DialogUtil;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.ToastUtils;
import com.example.administrator.crossingschool.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One onItemClick serves both the header grid adapter and the recommended-list adapter, telling
 * them apart by adapter type.
 */
public class FragmentResourse extends BaseFragment<ResoursePresenter> implements ResourseContract.ResourseViewInter, View.OnClickListener, BaseQuickAdapter.OnItemClickListener, TextView.OnEditorActionListener {
    private RecyclerView rl_content;// 热门列表
    private EasyRefreshLayout easyRefreshCourse;
    private List<ResourseBean> recommendList; // 热门推荐list
    /**
     * Full weekly list from the last response; list below is the subset actually backing
     * listAdapter.
     */
    private List<ResourseEntity.EntityBean.ResourceListBean> resourceList; // 各周资料list
    private boolean isExpand;  // 是否展开 默认不展开
    private ResourseListAdapter listAdapter;
    /**
     * Mutated in place by the expand button and then notified, so it must stay the same object
     * that listAdapter was built with.
     */
    private List<ResourseEntity.EntityBean.ResourceListBean> list;  // 各周资料 根据逻辑展示一部分或全部
    private TextView tv_more_list;
    private EditText et_name; // 搜索名字

    /**
     * Zero when no user id has been stored; it is still sent to the presenter.
     */
    private int userId = 0;

    public static FragmentResourse newInstance() {
        return new FragmentResourse();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_resourse_course;
    }

    @Override
    protected ResoursePresenter initPresenter() {
        return new ResoursePresenter(this);
    }

    @Override
    protected void initView() {
        rl_content = rootView.findViewById(R.id.rl_content);
        easyRefreshCourse = rootView.findViewById(R.id.easy_refresh_course);
        // 设置刷新回调
        easyRefreshCourse.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                initLoadData(true);
            }

            @Override
            public void onRefreshing() {
                initLoadData(false);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        userId = SPUtil.getIntExtra(mContext, "user_id", 0);
        list = new ArrayList<>();
        // Without a network nothing is requested, so the screen keeps its previous content and
        // only a toast appears.
        if (Utils.isNetworkAvailable(mContext)) {
            presenter.getResourseData(userId);
        } else {
            Toast.makeText(mContext, "网络不佳，请检查网络设置", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void showResourse(ResourseEntity.EntityBean data) {
        recommendList = data.getRecommendList();
        resourceList = data.getResourceList();
        if (resourceList == null) {
            resourceList = new ArrayList<>();
        }
        // A fresh list is used so the new adapter is filled from empty.
        list = new ArrayList<>();
        // A new header is inflated below with the collapsed label from its layout, so the flag is
        // reset to match it.
        isExpand = false;
        ResourseAdapter adapter = new ResourseAdapter(R.layout.item_resourse, recommendList);

        rl_content.setLayoutManager(new LinearLayoutManager(mContext));
        rl_content.setAdapter(adapter);
        // The header is inflated again on each response, so et_name and tv_more_list always refer
        // to the newest header's views.
        View headView = android.view.View.inflate(mContext, R.layout.header_resourse, null);
        RecyclerView rv_resourse_list = headView.findViewById(R.id.rv_resourse_list);
        tv_more_list = headView.findViewById(R.id.tv_more_list);
        ImageView iv_search = headView.findViewById(R.id.iv_search);
        et_name = headView.findViewById(R.id.et_name);
        et_name.setFilters(new android.text.InputFilter[]{inputFilter});
        iv_search.setOnClickListener(this);
        et_name.setOnEditorActionListener(this);
        // The null check always passes after the reset above. With 5 items all 5 show and the
        // button hides; with 20 items the first 8 show and the button stays visible.
        if (resourceList != null && resourceList.size() <= 8) { // 不超过8项 展示全部内容
            tv_more_list.setVisibility(View.GONE);
            list.addAll(resourceList);
        } else {  // 否则 默认只显示前8项
            // subList is only a view of resourceList; addAll copies its eight elements into list.
            list.addAll(resourceList.subList(0, 8));
        }
        tv_more_list.setOnClickListener(this);
        // With 4 columns, the collapsed eight items fill exactly two rows.
        rv_resourse_list.setLayoutManager(new GridLayoutManager(mContext, 4));
        rv_resourse_list.setAdapter(listAdapter = new ResourseListAdapter(R.layout.item_resourse_list, list));
        listAdapter.setOnItemClickListener(this);
        // Added as a header of the recommended adapter, so the search box and grid scroll together
        // with the recommendations.
        adapter.addHeaderView(headView);
        adapter.setOnItemClickListener(this);
    }

    // 点击事件
    @Override
    public void onClick(android.view.View view) {
        switch (view.getId()) {
            case R.id.iv_search:  //  搜索事件
                if (!TextUtils.isEmpty(et_name.getText().toString())) {
                    startResourseListActivity("", et_name.getText().toString());
                } else {
                    Toast.makeText(mContext, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_more_list:   //  展开/收起
                // Both branches refill the same list object, so the adapter keeps its reference
                // and only needs a notify.
                list.clear();
                if (isExpand) { // 收起
                    isExpand = false;
                    tv_more_list.setText(R.string.more);
                    tv_more_list.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.ic_expand_more_black_24dp, 0);
                    // The button is hidden when there are 8 items or fewer, so this branch only
                    // runs with more than 8 and subList(0, 8) stays in range.
                    list.addAll(resourceList.subList(0, 8));// 收起后只显示前8项
                } else {// 展开
                    isExpand = true;
                    tv_more_list.setText(R.string.packup_list);
                    tv_more_list.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.ic_expand_less_black_24dp, 0);
                    list.addAll(resourceList);
                }
                listAdapter.notifyDataSetChanged();
        }
    }


    // adapter item事件
    @Override
    public void onItemClick(BaseQuickAdapter adapter, android.view.View view, int position) {
        if (adapter instanceof ResourseListAdapter) {  // 各周资料里的item事件
            // Guards against a position past the adapter's current items, for example after a
            // refresh replaced the data.
            if (listAdapter.getItemCount() > 0 && position < listAdapter.getItemCount()) {
                // The numeric week id is passed as a string, with an empty keyword so the list
                // activity filters by week.
                startResourseListActivity(listAdapter.getItem(position).getWeekId() + "", "");
            } else {
                ToastUtils.showShort("网络繁忙，稍后再试");
            }
        } else {  // 热门推荐

            // Any stored value other than "no" counts as membership; an unset flag defaults to
            // "no".
            String exclusive = SPUtil.getStringExtra(mContext, "user_hasmember", "no");
            if (!TextUtils.equals(exclusive, "no")) { // 为会员
                Intent intent = new Intent(mContext, ResourseInfoActivity.class);
                // The position is used directly as an index into recommendList.
                intent.putExtra("courseId", recommendList.get(position).getCourseId());
                startActivity(intent);
            } else {
                // Non-members only see a one-button dialog; no activity is started.
                DialogUtil.showSingleButtonDialog(mContext,
                        null, "激活会员", "确定", null);
            }
        }
    }

    /* 跳转到 资料列表页 */
    private void startResourseListActivity(String weekId, String keyword) {
        // Exactly one of weekId and name is non-empty in each caller, so the list activity
        // receives either a week filter or a search keyword.
        Intent intent = new Intent(mContext, ResourseListActivity.class);
        intent.putExtra("weekId", weekId);
        intent.putExtra("name", keyword);
        startActivity(intent);
    }

    // 只允许输入汉字、英文、数字和下划线
    InputFilter inputFilter = new InputFilter() {
        // Matches any single character outside ASCII letters, digits, underscore and the CJK range
        // U+4E00 to U+9FA5.
        Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_]");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The whole source is searched, not only start to end. If any character is disallowed,
            // returning "" drops the entire insertion, so pasting "ab c" is rejected because of
            // the space. Returning null keeps the input unchanged.
            Matcher matcher = pattern.matcher(source);
            if (matcher.find()) {
                Toast.makeText(mContext, "只能输入汉字,英文，数字", Toast.LENGTH_SHORT).show();
                return "";
            }
            return null;
        }
    };


    /**
     * 请求数据 - 加载
     *
     * @param b true 为加载更多，false 为下拉刷新
     */
    private void initLoadData(boolean b) {
        // The user id is read again so a login since the first load is picked up.
        userId = SPUtil.getIntExtra(mContext, "user_id", 0);
        if (Utils.isNetworkAvailable(mContext)) {
            presenter.getResourseData(userId);
        } else {
            Toast.makeText(mContext, "网络不佳，请检查网络设置", Toast.LENGTH_SHORT).show();
        }

        // The spinner is stopped right after the request is issued, not when showResourse receives
        // the data.
        if (!b) {
            easyRefreshCourse.refreshComplete();
        } else {
            easyRefreshCourse.loadMoreComplete();
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // Other editor actions, such as done or next, are ignored here.
        if (id == EditorInfo.IME_ACTION_SEARCH) {
            if (!TextUtils.isEmpty(et_name.getText().toString())) {
                startResourseListActivity("", et_name.getText().toString());
            } else {
                Toast.makeText(mContext, "请输入搜索内容", Toast.LENGTH_SHORT).show();
            }
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs after the search starts.
        return false;
    }
}
