/*
 * Loads the community home data and two separately paged feed lists, hot and new, for the user id
 * stored in shared preferences, and passes results or messages to the view. Each feed list keeps
 * its own next-page index: a non-scroll call resets it to 1, and each successful response advances
 * it by one, so repeated scroll calls walk forward page by page. Every request wraps the view's
 * wait indicator around subscription and termination.
 */
package com.example.administrator.crossingschool.presenter;

import android.util.Log;

import com.example.administrator.crossingschool.base.BaseApplication;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.contract.CommunityContract;
import com.example.administrator.crossingschool.model.CommunityModel;
import com.example.administrator.crossingschool.util.SPUtil;

public class CommunityPresenter extends BasePresenter<CommunityContract.CommunityViewInter, CommunityContract.CommunityModelInter> {
    /**
     * Items requested per page for both feed lists.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Next page to request for the hot list; only requestHotFeeds reads or changes it,
     * independently of the new list's index.
     */
    private int mHotPageIndex = 1;
    private int mNewPageIndex = 1;

    public CommunityPresenter(CommunityContract.CommunityViewInter view) {
        super(view);
    }

    @Override
    protected void onResume() {

    }

    public void requestHomeData() {
        // Falls back to 0 when no user id is stored, so the request is still sent, with the id
        // "0".
        int userId = SPUtil.getIntExtra(BaseApplication.getApplication(),
                "user_id", 0);
        // The wait indicator is shown on subscribe and hidden on terminate, which covers both
        // success and error; a failed response shows the server message instead of filling data.
        mModel.requestHomeData(String.valueOf(userId))
                .doOnSubscribe(() -> mView.showWait())
                .doOnTerminate(() -> mView.dismissWait())
                .subscribe(result -> {
                    if (result.success) {
                        mView.fillData(result.entity);
                    } else {
                        mView.showMessage(result.message);
                    }
                }, throwable -> {
                    mView.showMessage(throwable.getMessage());
                });
    }

    public void requestHotFeeds( boolean isScroll){
        int userId = SPUtil.getIntExtra(BaseApplication.getApplication(),
                "user_id", 0);
        // A fresh load restarts at page 1, while a scroll load keeps the index left by the last
        // success. Example: after two successful loads the index is 3, so a scroll call asks for
        // page 3.
        if (!isScroll) {
            mHotPageIndex = 1;
        }
        mModel.requestHotFeeds(String.valueOf(userId), mHotPageIndex, PAGE_SIZE)
                .doOnSubscribe(() -> mView.showWait())
                .doOnTerminate(() -> mView.dismissWait())
                .subscribe(result -> {
                    if (result.success) {
                        // The index advances only on success, so a failed response leaves it on
                        // the same page for the next scroll.
                        mHotPageIndex++;
                        mView.fillHotData(result.entity.feeds, isScroll);
                    }
                    // Called whether or not the response succeeded, so the view can end its
                    // refresh or load-more state with the returned page info.
                    mView.requestComplete(result.entity.page);
                }, throwable -> {
                   mView.showMessage(throwable.getMessage());
                });

    }

    public void requestNewFeeds(boolean isScroll) {
        int userId = SPUtil.getIntExtra(BaseApplication.getApplication(),
                "user_id", 0);
        Log.e("TAGselectType","b");
        // Same paging rules as the hot list, but on mNewPageIndex.
        if (!isScroll) {
            mNewPageIndex = 1;
        }
        Log.e("TAGselectType","a");
        mModel.requestNewsFeeds(String.valueOf(userId), mNewPageIndex, PAGE_SIZE)
                .doOnSubscribe(() -> mView.showWait())
                .doOnTerminate(() -> mView.dismissWait())
                .subscribe(result -> {
                    if (result.success) {
                        mNewPageIndex++;
                        mView.fillNewData(result.entity.feeds, isScroll);
                    }
                    mView.requestComplete(result.entity.page);
                }, throwable -> {
                   mView.showMessage(throwable.getMessage());
                });

    }

    /**
     * Makes no request; it only calls the view's DouYin method.
     */
    public void requestDouYinFeeds() {
         mView.DouYin();
    }

    @Override
    protected CommunityContract.CommunityModelInter initModel() {
        return new CommunityModel();
    }
}
