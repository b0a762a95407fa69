/*
 * Describes the work list screens. The model has three paged list requests plus one delete
 * request, and the view takes a page of works, the paging state and the delete result. The user
 * list wraps its works in FeedsSelfEntity, while the hot and new lists share the FeedsHomeEntiry
 * shape.
 */
package com.example.administrator.crossingschool.contract;

import com.example.administrator.crossingschool.base.inter.BaseModelInter;
import com.example.administrator.crossingschool.base.inter.BaseViewInter;
import com.example.administrator.crossingschool.entity.BaseResponse;
import com.example.administrator.crossingschool.entity.FeedsEntity;
import com.example.administrator.crossingschool.entity.FeedsHomeEntiry;
import com.example.administrator.crossingschool.entity.FeedsSelfEntity;
import com.example.administrator.crossingschool.entity.PageEntity;

import java.util.List;

import rx.Observable;

/**
 * 作品列表：用户的作品、喜欢、历史，或热门、最新。The model returns Observables already set to
 * run on io and deliver on the main thread.
 */
public interface FeedsListContract {

    interface FeedsListModel extends BaseModelInter {

        /**
         * @param type myWork | likeWork | browseWork
         */
        Observable<BaseResponse<FeedsSelfEntity>> requestUserFeeds(String curUserId, String userId, String type, int page, int size);

        /**
         * page and size pick one page; the new list below takes the same arguments and reply type.
         */
        Observable<BaseResponse<FeedsHomeEntiry>> requestHotFeeds(String userId, int page, int size);

        Observable<BaseResponse<FeedsHomeEntiry>> requestNewsFeeds(String userId, int page, int size);

        /**
         * The reply is a raw BaseResponse with no typed entity.
         */
        Observable<BaseResponse> requestDeleteFeeds(String curUserId, String workId);
    }

    interface FeedsListView extends BaseViewInter {

        void fillData(List<FeedsEntity> dataEntity, boolean isLoadMore);

        void requestComplete(PageEntity entity);

        /**
         * 删除成功
         */
        void notifyUploadSuccess();
    }
}
