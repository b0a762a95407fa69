package com.example.administrator.crossingschool.contract;

import com.example.administrator.crossingschool.base.inter.BaseModelInter;
import com.example.administrator.crossingschool.entity.MyHonorRankingEntity;

import rx.Observer;

/**
 * Honour ranking: the model hands the reply to the given Observer.
 */
public interface MyHonorRankingContract {

    interface RankingInter extends BaseModelInter {
        void getRankingNetData(int userId, String token, String timeSign, String schoolId, String sort,
                               Observer<MyHonorRankingEntity> observer);
    }
}
