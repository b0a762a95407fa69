/*
 * Declares only the view side of the detail screen. The callbacks take one work, a trend page, or
 * hot or new lists to fill the pager. Others take the comment and reply lists, the results of
 * commenting, replying and liking, a share-count refresh, and control of the wait dialog.
 */
package com.example.administrator.crossingschool.contract;

import com.example.administrator.crossingschool.base.inter.BaseViewInter;
import com.example.administrator.crossingschool.entity.FeedsCommentEntity;
import com.example.administrator.crossingschool.entity.FeedsCommentListEntity;
import com.example.administrator.crossingschool.entity.FeedsEntity;
import com.example.administrator.crossingschool.entity.FeedsLikeEntity;
import com.example.administrator.crossingschool.entity.PageEntity;
import com.example.administrator.crossingschool.entity.ShareTrendEntity;

import java.util.List;

/**
 * 作品详情：一页一个作品，可点赞、评论、回复，滑到底加载同一列表的下一页。
 */
public interface FeedsDetailContract {

    interface FeedsDetailView extends BaseViewInter {

        /**
         * This overload fills a single work; the other fillData and the hot and new fillers take a
         * whole page of works.
         */
        void fillData(FeedsEntity feedsEntity);

        /**
         * isLoadMore separates a next-page result from a first load, matching the paging the pager
         * does at its end.
         */
        void fillData(ShareTrendEntity dataEntity, boolean isLoadMore);

        void fillHotData(List<FeedsEntity> dataEntity, boolean isLoadMore);

        void fillNewData(List<FeedsEntity> dataEntity, boolean isLoadMore);

        void fillComment(FeedsCommentListEntity entity);

        void fillReplyComment(List<FeedsCommentEntity> entity);

        void showMessage(String message);

        void requestFailedNeedFinish();

        void notifyCommentSuccess(FeedsCommentEntity entity);

        void notifyReplyCommentSuccess(FeedsCommentEntity entity);

        void availableComment(boolean available);

        void notifyLikeSuccess(FeedsLikeEntity likeEntity);

        /**
         * The whole work is passed; its shareNum int field carries the new count.
         */
        void refreshShareNum(FeedsEntity entity);

        /**
         * Called with the paging state before the page's data is filled in.
         */
        void requestComplete(PageEntity entity);

        void showWait();

        void dismissWait();
    }
}
