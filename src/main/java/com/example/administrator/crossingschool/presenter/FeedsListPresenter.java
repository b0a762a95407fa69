/*
 * Pages one feed list for a given user, choosing by select type between that user's own, liked or
 * browsed works and the hot or new feeds, and can also delete a work. All five list kinds share a
 * single page index: a non-scroll request resets it to 1 and each successful response advances it,
 * so a new kind should be started with a non-scroll call. Every list request ends with the view's
 * requestComplete, whether the response succeeded, reported failure or the call threw. The
 * signed-in user id comes from shared preferences, with -1 when absent.
 */
package com.example.administrator.crossingschool.presenter;

import android.text.TextUtils;

import com.baijiayun.plugins.database.utils.LogUtils;
import com.example.administrator.crossingschool.base.BaseApplication;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.contract.FeedsListContract;
import com.example.administrator.crossingschool.entity.PageEntity;
import com.example.administrator.crossingschool.model.FeedsListModel;
import com.example.administrator.crossingschool.util.SPUtil;
import com.example.administrator.crossingschool.util.ToastUtils;

public class FeedsListPresenter extends BasePresenter<FeedsListContract.FeedsListView, FeedsListContract.FeedsListModel>{

    private static final int PAGE_SIZE = 10;

    /**
     * Next page to request; holds 0 until a non-scroll call sets it to 1.
     */
    private int mPageIndex;

    public FeedsListPresenter(FeedsListContract.FeedsListView view) {
        super(view);
    }

    // selectType: 1 = own, 2 = liked, 3 = browsed, 4 = hot, 5 = new
    public void requestFeeds(String userId, int selectType,  boolean isScroll) {
        // An empty or null user id returns with no request and no requestComplete, so the view's
        // loading state is left as it was.
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        // A select type outside 1 to 5 matches no case and does nothing.
        switch (selectType) {
            case 1:
            case 2:
            case 3:
                requestUserFeeds(userId, selectType, isScroll);
                break;
            case 4:
                requestHotFeeds(userId, isScroll);
                break;
            case 5:
                requestNewFeeds(userId, isScroll);
                break;
        }
    }

    private void requestUserFeeds(String userId, int selectType, boolean isScroll) {

        if (!isScroll) {
            mPageIndex = 1;
        }

        String type;
        // Maps the select type to the server's type name; only 1 to 3 reach this method, so
        // default stands for 3.
        switch (selectType) {
            case 1:
                type = "myWork";
                break;
            case 2:
                type = "likeWork";
                break;
            default:
                type = "browseWork";
                break;
        }

        // The signed-in user is sent alongside the user whose feeds are listed, and the two may
        // differ.
        int currentUserId = SPUtil.getIntExtra(BaseApplication.applicationContext,
                "user_id", -1 );
         mModel.requestUserFeeds(String.valueOf(currentUserId), userId, type, mPageIndex, PAGE_SIZE)
                .subscribe(result -> {
                    if (result.success) {
                        mPageIndex++;
                        // The response carries a separate list per kind, so the same select type
                        // picks which one the view gets; for example select type 2 fills from
                        // likeFeeds.
                        switch (selectType) {
                            case 1:
                                mView.fillData(result.entity.shareFeeds, isScroll);
                                break;
                            case 2:
                               mView.fillData(result.entity.likeFeeds, isScroll);
                                break;
                            case 3:
                                mView.fillData(result.entity.historyFeeds, isScroll);
                                break;
                        }
                    }
                    // Runs on success and on a failed response alike, so the view always leaves
                    // its loading state.
                    mView.requestComplete(result.entity.page);
                }, this::requestFailed);
    }

    private void requestHotFeeds(String userId, boolean isScroll) {
        if (!isScroll) {
            mPageIndex = 1;
        }

        // Same paging as the user feeds: reset on a fresh load, advance only on success.
        mModel.requestHotFeeds(String.valueOf(userId), mPageIndex, PAGE_SIZE)
                .subscribe(result -> {
                    if (result.success) {
                        mPageIndex++;
                        mView.fillData(result.entity.feeds, isScroll);
                    }
                    mView.requestComplete(result.entity.page);
                }, this::requestFailed);
    }

    private void requestNewFeeds(String userId, boolean isScroll) {
        if (!isScroll) {
            mPageIndex = 1;
        }

        mModel.requestNewsFeeds(String.valueOf(userId), mPageIndex, PAGE_SIZE)
                .subscribe(result -> {
                    if (result.success) {
                        mPageIndex++;
                        mView.fillData(result.entity.feeds, isScroll);
                    }
                    mView.requestComplete(result.entity.page);
                }, this::requestFailed);
    }

    /**
     * Ends the loading state; the page index is unchanged, so the same page is asked for again.
     */
    private void requestFailed(Throwable throwable) {
        LogUtils.e(throwable.getMessage());
        // An empty page entity is passed because no page info arrived from the server.
        mView.requestComplete(new PageEntity());
    }

    @Override
    protected void onResume() {

    }

    @Override
    protected FeedsListContract.FeedsListModel initModel() {
        return new FeedsListModel();
    }

    /**
     * The toast shows the server message on both outcomes, but only success notifies the view.
     * Errors show their message in a toast.
     */
    public void requestDeletaFeeds(String workId) {
        // The deletion is reported through the view's notifyUploadSuccess, the same callback used
        // for upload results.
        int currentUserId = SPUtil.getIntExtra(BaseApplication.applicationContext,
                "user_id", -1 );
         mModel.requestDeleteFeeds(String.valueOf(currentUserId), workId)
                .subscribe(response -> {
                    if(response.success){
                        mView.notifyUploadSuccess();
                    }
                     ToastUtils.showShort(response.message);
                }, throwable ->{
                    LogUtils.e(throwable.getMessage());
                    ToastUtils.showShort(throwable.getMessage());
                });
    }
}
