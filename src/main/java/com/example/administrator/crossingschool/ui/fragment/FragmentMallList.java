/*
 * Lists the goods of one store in a RecyclerView and opens GoodsInfoActivity for a tapped good,
 * but only after a membership check. initView builds the adapter over the shared goodsList.
 * initData then reads the "sellType" argument and, when the network is up, calls getMallList;
 * refreshData repeats that call once the adapter exists. getMallList fetches on the io scheduler
 * and delivers on the main thread, where onNext refills goodsList in place and notifies the
 * adapter, so the adapter and the click handler read the same list.
 */
package com.example.administrator.crossingschool.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.fragment.BaseFragment;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.entity.MallEntity;
import com.example.administrator.crossingschool.net.api.MallApi;
import com.example.administrator.crossingschool.net.imageloder.GlideImageLoader;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.ui.activity.GoodsInfoActivity;
import com.example.administrator.crossingschool.util.DialogUtil;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.Utils;
import com.example.administrator.crossingschool.util.levelUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 商城商品列表: the goods of one store (argument "sellType"); a tap opens the good's detail.
 */
public class FragmentMallList extends BaseFragment {

    private RecyclerView rvGoods;
    private MallListAdapter adapter;
    /**
     * One list object for the fragment's life: the adapter holds this same reference, so the list
     * is cleared and refilled, never reassigned.
     */
    private final List<MallEntity.EntityBean.CourseListBean> goodsList = new ArrayList<>();
    /**
     * Store selector sent with getMallList and also read by the adapter to choose credit or money
     * pricing; null when no argument was given.
     */
    private String sellType;

    public static FragmentMallList newInstance() {
        return new FragmentMallList();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_mall_list;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        rvGoods = rootView.findViewById(R.id.rv_goods);
        adapter = new MallListAdapter(goodsList);
        rvGoods.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same rule as the banner: goods open for members only.
                if (TextUtils.equals(SPUtil.getStringExtra(mContext, "user_hasmember", "no"), "no")) {
                    // The stored flag defaults to "no", so a user with no stored value counts as a
                    // non-member and gets only the activation dialog.
                    DialogUtil.showSingleButtonDialog(mContext, null, "激活会员", "确定", null);
                    return;
                }
                Intent intent = new Intent(mContext, GoodsInfoActivity.class);
                // position indexes goodsList directly; this matches the adapter's rows because
                // both share the list.
                intent.putExtra("courseId", goodsList.get(position).getCourseId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        sellType = getArguments() == null ? null : getArguments().getString("sellType");
        // Without a network the first load is skipped, and the list stays empty until refreshData
        // is called.
        if (Utils.isNetworkAvailable(mContext)) {
            getMallList();
        }
    }

    /**
     * Reloads the list; called by the mall's pull-to-refresh.
     */
    public void refreshData() {
        // adapter is set in initView, so a refresh that comes before the view exists sends no
        // request.
        if (adapter != null) {
            getMallList();
        }
    }

    private void getMallList() {
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // onNext may touch the adapter and show toasts.
        RetrofitClient.getInstance(MallApi.class, null)
                .getMallList(sellType, Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MallEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                    }

                    @Override
                    public void onNext(MallEntity mallEntity) {
                        // A success with an entity replaces the list even when courseList is null,
                        // which leaves it empty; any other reply keeps the old rows.
                        if (mallEntity.isSuccess() && mallEntity.getEntity() != null) {
                            goodsList.clear();
                            if (mallEntity.getEntity().getCourseList() != null) {
                                goodsList.addAll(mallEntity.getEntity().getCourseList());
                            }
                            adapter.notifyDataSetChanged();
                        } else if (isAdded()) {
                            Toast.makeText(mContext, mallEntity.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * One good per row: picture, name, price (in credits for the credit store) and how many sold.
     */
    class MallListAdapter extends BaseQuickAdapter<MallEntity.EntityBean.CourseListBean, BaseViewHolder> {

        MallListAdapter(List<MallEntity.EntityBean.CourseListBean> data) {
            super(R.layout.item_mall_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MallEntity.EntityBean.CourseListBean item) {
            ImageView image = helper.getView(R.id.iv_goods_img);
            // A null logo becomes an empty path before RetrofitClient.appFile builds the image
            // address.
            GlideImageLoader.loadImage(mContext, image, RetrofitClient.appFile(item.getLogo() == null ? "" : item.getLogo()));
            String price;
            // For example, with sellType "scoreStore" and credit 200 the price reads "200U币" when
            // levelUtil.live is true and "200学分" otherwise; any other store shows "¥" plus the
            // current price.
            if (TextUtils.equals(sellType, "scoreStore")) {
                price = item.getCredit() + (levelUtil.live ? "U币" : "学分");
            } else {
                price = "¥" + item.getCurrentPrice();
            }
            helper.setText(R.id.tv_goods_name, item.getCourseName())
                    .setText(R.id.tv_goods_price, price)
                    .setText(R.id.tv_goods_count, "已售" + item.getPageBuycount());
        }
    }
}
