/*
 * Defines the community feed contract, where the model returns RxJava Observables instead of
 * taking Observers, so the caller decides when to subscribe. The view gets the home payload first
 * and then pages of hot or new feeds, each with a hasNext flag. It also gets wait indicators,
 * messages and a final call with the page entity.
 */
package com.example.administrator.crossingschool.contract;

import com.example.administrator.crossingschool.base.inter.BaseModelInter;
import com.example.administrator.crossingschool.base.inter.BaseViewInter;
import com.example.administrator.crossingschool.entity.BaseResponse;
import com.example.administrator.crossingschool.entity.FeedsEntity;
import com.example.administrator.crossingschool.entity.FeedsHomeEntiry;
import com.example.administrator.crossingschool.entity.PageEntity;

import java.util.List;

import rx.Observable;

public interface CommunityContract {


    interface CommunityModelInter extends BaseModelInter{

        Observable<BaseResponse<FeedsHomeEntiry>> requestHomeData(String userId);

        /**
         * page and size are passed through as given; page selects which slice of the feed to
         * load.
         */
        Observable<BaseResponse<FeedsHomeEntiry>> requestHotFeeds(String userId, int page, int size);

        /**
         * Takes the same paging parameters as requestHotFeeds, but for the new-feeds list.
         */
        Observable<BaseResponse<FeedsHomeEntiry>> requestNewsFeeds(String userId, int page, int size);
    }



    interface CommunityViewInter extends BaseViewInter{

        void fillData(FeedsHomeEntiry feedsEntity);

        /**
         * hasNext comes with each delivered page of entries, so the view can tell whether more may
         * follow.
         */
        void fillNewData(List<FeedsEntity> feedsEntities, boolean hasNext);

        void fillHotData(List<FeedsEntity> feedsEntities, boolean hasNext);

        /**
         * The message arrives as a String even though the parameter is named resId.
         */
        void showMessage(String resId);

        void showWait();

        void dismissWait();

        void DouYin();

        void requestComplete(PageEntity pageEntity);
    }


}
