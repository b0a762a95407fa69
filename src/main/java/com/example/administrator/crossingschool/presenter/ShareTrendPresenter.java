/*
 * Pages through the class or school feed list for one id, ten items a page, and feeds each page to
 * the TrendView. A fresh request resets the counter to 1, while a load-more request reuses it. On
 * success the view gets the items, the total result count and the page object. An unsuccessful
 * reply or an error only shows a message.
 */
package com.example.administrator.crossingschool.presenter;

import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.contract.ShareTrendContract;
import com.example.administrator.crossingschool.net.api.FeedsApi;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 班级 / 学校动态。The page counter moves on only after a page has arrived.
 */
public class ShareTrendPresenter extends BasePresenter<ShareTrendContract.TrendView, FeedsApi> {

    private static final int PAGE_SIZE = 10;

    /**
     * Next page to ask for. It is shared by refresh and load-more, so a failed load-more asks for
     * the same page again next time.
     */
    private int mPageIndex = 1;

    public ShareTrendPresenter(ShareTrendContract.TrendView view) {
        super(view);
    }

    /**
     * @param type   class | school
     * @param infoId 班级或学校id
     */
    public void requestTrendList(String type, int infoId, boolean isLoadMore) {
        if (!isLoadMore) {
            mPageIndex = 1;
        }
        mModel.requestTrendList(type, infoId, mPageIndex, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.success) {
                        // Example: a refresh asks for page 1 and sets the counter to 2. The next
                        // load-more asks for page 2 and sets it to 3.
                        mPageIndex++;
                        mView.fillData(result.entity, isLoadMore);
                        mView.setupFeedNum(result.entity.page.totalResultSize);
                        mView.requestCompleted(result.entity.page);
                    } else {
                        mView.showMessage(result.message);
                    }
                }, throwable -> mView.showMessage(throwable.getMessage()));
    }

    @Override
    protected void onResume() {

    }

    @Override
    protected FeedsApi initModel() {
        return RetrofitClient.getInstance(FeedsApi.class, "");
    }
}
