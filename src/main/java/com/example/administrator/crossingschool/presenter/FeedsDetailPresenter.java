/*
 * Drives the feed detail screen. Each public method issues one FeedsApi call through io, which
 * subscribes on the IO scheduler and delivers on the main thread, then passes a successful entity
 * to the view or shows the reply's or the error's message. Three lists keep their own page
 * counters: new feeds, class or school trends, and one user's works; hot feeds take their page
 * from the caller. The signed-in user id is read from SPUtil on every call. Adding a comment or a
 * reply also shows the view's wait indicator until the request ends.
 */
package com.example.administrator.crossingschool.presenter;

import com.example.administrator.crossingschool.base.BaseApplication;
import com.example.administrator.crossingschool.base.presenter.BasePresenter;
import com.example.administrator.crossingschool.contract.FeedsDetailContract;
import com.example.administrator.crossingschool.entity.BaseResponse;
import com.example.administrator.crossingschool.entity.FeedsEntity;
import com.example.administrator.crossingschool.entity.FeedsSelfEntity;
import com.example.administrator.crossingschool.entity.ShareTrendEntity;
import com.example.administrator.crossingschool.net.api.FeedsApi;
import com.example.administrator.crossingschool.net.retrofit.RetrofitClient;
import com.example.administrator.crossingschool.util.SPUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 作品详情：详情、点赞、评论和回复，以及详情页继续加载的各类列表。
 * The detail screen opens on a list already holding its first page, so each list's own counter
 * moves to the next page on load-more and back to 1 on a fresh load.
 */
public class FeedsDetailPresenter extends BasePresenter<FeedsDetailContract.FeedsDetailView, FeedsApi> {

    /**
     * Every list request asks for 10 items per page.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Each counter is moved before its request and stepped back by one on a failed reply or an
     * error, so a retried load-more asks for the same page again. Example: at 2, load-more sets 3;
     * on failure it returns to 2, and the next load-more asks for 3 again.
     */
    private int mNewPageIndex = 1;
    /**
     * Shared by the class and school lists, since both go through requestTrendList.
     */
    private int mTrendPageIndex = 1;
    private int mUserPageIndex = 1;

    public FeedsDetailPresenter(FeedsDetailContract.FeedsDetailView view) {
        super(view);
    }

    private String userId() {
        // With no stored id the default -1 is sent as the string "-1".
        return String.valueOf(SPUtil.getIntExtra(BaseApplication.applicationContext, "user_id", -1));
    }

    private <T> Observable<T> io(Observable<T> observable) {
        // Each request goes through here, so the network work runs on the IO scheduler and every
        // view callback runs on the main thread.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @param page 要加载的页
     */
    public void requestHotFeeds(boolean isLoadMore, int page) {
        // Keeps no page counter; the caller picks the page, so there is nothing to roll back on
        // failure.
        io(mModel.requestHotFeeds(userId(), page, PAGE_SIZE))
                .subscribe(result -> {
                    if (result.success) {
                        // The reply's page info reaches the view before the items do.
                        mView.requestComplete(result.entity.page);
                        mView.fillHotData(result.entity.feeds, isLoadMore);
                    } else {
                        mView.showMessage(result.message);
                    }
                }, throwable -> mView.showMessage(throwable.getMessage()));
    }

    public void requestNewFeeds(boolean isLoadMore) {
        // Example: a load-more from 1 asks for page 2; any fresh load asks for page 1.
        mNewPageIndex = isLoadMore ? mNewPageIndex + 1 : 1;
        io(mModel.requestNewsFeeds(userId(), mNewPageIndex, PAGE_SIZE))
                .subscribe(result -> {
                    if (result.success) {
                        mView.requestComplete(result.entity.page);
                        mView.fillNewData(result.entity.feeds, isLoadMore);
                    } else {
                        // The page did not load, so the counter steps back to the last page that
                        // did.
                        mNewPageIndex--;
                        mView.showMessage(result.message);
                    }
                }, throwable -> {
                    // The same step back for network or parsing errors.
                    mNewPageIndex--;
                    mView.showMessage(throwable.getMessage());
                });
    }

    public void requestClassTrendList(int classId, boolean isLoadMore) {
        // Passes "class" as the list type together with the class id.
        requestTrendList("class", classId, isLoadMore);
    }

    public void requestSchoolTrendList(int schoolId, boolean isLoadMore) {
        // Passes "school" as the list type together with the school id.
        requestTrendList("school", schoolId, isLoadMore);
    }

    private void requestTrendList(String type, int infoId, boolean isLoadMore) {
        mTrendPageIndex = isLoadMore ? mTrendPageIndex + 1 : 1;
        io(mModel.requestTrendList(type, infoId, mTrendPageIndex, PAGE_SIZE))
                .subscribe((BaseResponse<ShareTrendEntity> result) -> {
                    if (result.success) {
                        mView.requestComplete(result.entity.page);
                        mView.fillData(result.entity, isLoadMore);
                    } else {
                        mTrendPageIndex--;
                        mView.showMessage(result.message);
                    }
                }, throwable -> {
                    mTrendPageIndex--;
                    mView.showMessage(throwable.getMessage());
                });
    }

    /**
     * 用户的作品
     */
    public void requestUserFeeds(int userId, boolean isLoadMore) {
        mUserPageIndex = isLoadMore ? mUserPageIndex + 1 : 1;
        // The first argument is the signed-in user and the second the user whose works are listed,
        // with the fixed list type "myWork".
        io(mModel.requestUserFeeds(userId(), String.valueOf(userId), "myWork", mUserPageIndex, PAGE_SIZE))
                .subscribe((BaseResponse<FeedsSelfEntity> result) -> {
                    if (result.success) {
                        mView.requestComplete(result.entity.page);
                        // The user's works are filled through fillNewData, the same method that
                        // fills the new feeds list.
                        mView.fillNewData(result.entity.shareFeeds, isLoadMore);
                    } else {
                        mUserPageIndex--;
                        mView.showMessage(result.message);
                    }
                }, throwable -> {
                    mUserPageIndex--;
                    mView.showMessage(throwable.getMessage());
                });
    }

    /**
     * 作品详情（点赞状态、审核状态、分享链接）；作品已不存在时关闭页面。
     */
    public void requestFeedDetail(String id) {
        io(mModel.requestFeedDetail(userId(), id))
                .subscribe((BaseResponse<FeedsEntity> result) -> {
                    if (result.success) {
                        mView.fillData(result.entity);
                    } else {
                        mView.showMessage(result.message);
                        // Only a failed reply closes the screen; a network error just shows its
                        // message and the screen stays open.
                        mView.requestFailedNeedFinish();
                    }
                }, throwable -> mView.showMessage(throwable.getMessage()));
    }

    public void requestLike(String id) {
        io(mModel.requestLike(userId(), id))
                .subscribe(result -> {
                    if (result.success) {
                        // The reply entity goes to the view; the presenter keeps no like state of
                        // its own.
                        mView.notifyLikeSuccess(result.entity);
                    } else {
                        mView.showMessage(result.message);
                    }
                }, throwable -> mView.showMessage(throwable.getMessage()));
    }

    public void requestComment(String id) {
        io(mModel.requestComment(userId(), id))
                .subscribe(result -> {
                    if (result.success) {
                        // Whether commenting is available is reported before the comments are
                        // filled.
                        mView.availableComment(result.entity.available);
                        mView.fillComment(result.entity);
                    } else {
                        mView.showMessage(result.message);
                    }
                }, throwable -> mView.showMessage(throwable.getMessage()));
    }

    public void requestCommentReply(String commentId) {
        // Sends only the comment id; unlike the other calls, no user id goes with it.
        io(mModel.requestCommentReply(commentId))
                .subscribe(result -> {
                    if (result.success) {
                        mView.fillReplyComment(result.entity);
                    } else {
                        mView.showMessage(result.message);
                    }
                }, throwable -> mView.showMessage(throwable.getMessage()));
    }

    public void requestAddComment(String recordId, String content) {
        // The wait indicator shows on subscribe and hides on terminate, which covers both success
        // and error.
        io(mModel.requestAddComment(userId(), recordId, content))
                .doOnSubscribe(() -> mView.showWait())
                .doOnTerminate(() -> mView.dismissWait())
                .subscribe(result -> {
                    if (result.success) {
                        mView.notifyCommentSuccess(result.entity);
                    } else {
                        mView.showMessage(result.message);
                    }
                }, throwable -> mView.showMessage(throwable.getMessage()));
    }

    public void requestAddReplyComment(String commentId, String replyCid, String content) {
        // Same wait handling as requestAddComment, for a reply to a comment.
        io(mModel.requestAddReplyComment(userId(), commentId, replyCid, content))
                .doOnSubscribe(() -> mView.showWait())
                .doOnTerminate(() -> mView.dismissWait())
                .subscribe(result -> {
                    if (result.success) {
                        mView.notifyReplyCommentSuccess(result.entity);
                    } else {
                        mView.showMessage(result.message);
                    }
                }, throwable -> mView.showMessage(throwable.getMessage()));
    }

    /**
     * Does nothing on resume; loads happen only when the request methods above are called.
     */
    @Override
    protected void onResume() {

    }

    @Override
    protected FeedsApi initModel() {
        // The model that every request above goes through is this FeedsApi Retrofit instance.
        return RetrofitClient.getInstance(FeedsApi.class, "");
    }
}
