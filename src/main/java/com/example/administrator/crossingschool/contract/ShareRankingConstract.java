/*
 * Declares only the model of the share ranking: one request that returns the ranking wrapped in
 * BaseResponse.
 */
package com.example.administrator.crossingschool.contract;

import com.example.administrator.crossingschool.base.inter.BaseModelInter;
import com.example.administrator.crossingschool.entity.BaseResponse;
import com.example.administrator.crossingschool.entity.FeedsRankingEntity;

import rx.Observable;

/**
 * 分享排行榜
 */
public interface ShareRankingConstract {

    /**
     * The reply's FeedsRankingEntity carries the caller's own place next to the ranked list, so
     * one request fills both.
     */
    interface ShareRankingModel extends BaseModelInter {

        /**
         * @param timeFilter 1 总榜，2 月榜，3 周榜
         * @param order      1 作品，2 围观，3 点赞
         */
        Observable<BaseResponse<FeedsRankingEntity>> requestRanking(String list, String districtId, String schoolId, int timeFilter, int order);
    }
}
