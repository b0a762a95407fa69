/*
 * Loads the user's messages from MineApi.getNews into newsList, which NewsAdapter displays.
 * Pull-down sets currentPage to 1 and pull-up increments it before getNews runs, so each request
 * uses the field's current value. A failed or unsuccessful reply steps the page back. On success,
 * page 1 replaces the list and later pages append. Load-more is turned off once the reply's page
 * info says last or is missing, and an empty-state text shows whenever the list ends up empty.
 */
package com.example.administrator.crossingschool.ui.activity.myactivity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.crossingschool.R;
import com.example.administrator.crossingschool.base.activity.BaseActivity;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.entity.NewsEntity;
import com.example.administrator.crossingschool.net.api.MineApi;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.Utils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的消息: the user's messages, newest first, ten per page; pull down reloads, pull up loads more.
 */
public class NewsActivity extends BaseActivity {

    private RecyclerView rvNews;
    private EasyRefreshLayout easylayout;
    private TextView tvEmpty;
    /**
     * This list is the adapter's data, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private final List<NewsEntity.EntityBean.LetterListBean> newsList = new ArrayList<>();
    private NewsAdapter adapter;
    private int userId;
    /**
     * The page being requested or last loaded. It never drops below 1, because the rollbacks only
     * decrement from above 1.
     */
    private int currentPage = 1;
    private final int pageSize = 10;

    @Override
    protected int getContentView() {
        return R.layout.activity_news;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void init() {
        ((TextView) findViewById(R.id.tv_title)).setText("我的消息");
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rvNews = findViewById(R.id.rv_news);
        easylayout = findViewById(R.id.easylayout);
        tvEmpty = findViewById(R.id.tv_empty);
        userId = SPUtil.getIntExtra(mContext, "user_id", 0);
        rvNews.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewsAdapter(newsList);
        rvNews.setAdapter(adapter);
        easylayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request and rolled back in both failure paths.
                currentPage++;
                getNews();
            }

            @Override
            public void onRefreshing() {
                currentPage = 1;
                getNews();
            }
        });
        // Only the first load checks connectivity; the pull gestures call getNews without that
        // check.
        if (Utils.isNetworkAvailable(this)) {
            getNews();
        } else {
            Toast.makeText(this, "网络不佳，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
    }

    private void getNews() {
        // The dialog is closed in onCompleted or onError, whichever ends the stream.
        showLoadingDialog();
        RetrofitClient.getInstance(MineApi.class, null).getNews(userId, pageSize, currentPage, Utils.getToken(), Utils.getCurTimeLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewsEntity>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stops both spinners and rolls the page back. For example, if a load-more
                        // from page 2 to 3 fails, the page returns to 2 and the next pull asks for
                        // 3 again.
                        dismissLoadingDialog();
                        easylayout.refreshComplete();
                        easylayout.loadMoreComplete();
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        Logger.e(e.toString());
                    }

                    @Override
                    public void onNext(NewsEntity newsEntity) {
                        // Both spinners are stopped before the reply is checked, so they stop
                        // whether or not the reply is usable.
                        easylayout.refreshComplete();
                        easylayout.loadMoreComplete();
                        if (!newsEntity.isSuccess() || newsEntity.getEntity() == null) {
                            if (currentPage > 1) {
                                currentPage--;
                            }
                            Toast.makeText(mContext, newsEntity.getMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Page 1 clears the list first so a refresh does not duplicate rows.
                        if (currentPage == 1) {
                            newsList.clear();
                        }
                        if (newsEntity.getEntity().getLetterList() != null) {
                            newsList.addAll(newsEntity.getEntity().getLetterList());
                        }
                        adapter.notifyDataSetChanged();
                        NewsEntity.EntityBean.PageBean page = newsEntity.getEntity().getPage();
                        // LoadModel.NONE turns off pull-up once the server reports the last page
                        // or sends no page info.
                        easylayout.setLoadMoreModel(page == null || page.isLast() ? LoadModel.NONE : LoadModel.COMMON_MODEL);
                        // The empty-state check runs after the list is updated, so a refresh that
                        // returns nothing shows it.
                        tvEmpty.setVisibility(newsList.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * Declared static, so it holds no reference to the activity and keeps only the list it was
     * given.
     */
    static class NewsAdapter extends BaseQuickAdapter<NewsEntity.EntityBean.LetterListBean, BaseViewHolder> {

        NewsAdapter(List<NewsEntity.EntityBean.LetterListBean> data) {
            super(R.layout.item_news, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, NewsEntity.EntityBean.LetterListBean item) {
            // Fills each row with the message's title, content and add time.
            helper.setText(R.id.tv_news_title, item.getTitle())
                    .setText(R.id.tv_news_content, item.getContent())
                    .setText(R.id.tv_news_time, item.getAddTime());
        }
    }
}
