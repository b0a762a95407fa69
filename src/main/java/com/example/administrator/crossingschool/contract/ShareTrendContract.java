/*
 * Declares only the view for class or school trends. It is filled with a ShareTrendEntity page,
 * told the total number of works, shown messages and given the paging state.
 */
package com.example.administrator.crossingschool.contract;

import com.example.administrator.crossingschool.base.inter.BaseViewInter;
import com.example.administrator.crossingschool.entity.PageEntity;
import com.example.administrator.crossingschool.entity.ShareTrendEntity;

/**
 * 班级 / 学校动态
 */
public interface ShareTrendContract {

    interface TrendView extends BaseViewInter {

        void fillData(ShareTrendEntity entity, boolean isLoadMore);

        /**
         * 作品总数
         */
        void setupFeedNum(int feedNum);

        void showMessage(String message);

        void requestCompleted(PageEntity entity);
    }
}
