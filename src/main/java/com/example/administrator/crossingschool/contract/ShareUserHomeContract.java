/*
 * Declares only the view of a user's work home page. It fills the user's works, sets up the pager
 * from the counts entity and shows messages.
 */
package com.example.administrator.crossingschool.contract;

import com.example.administrator.crossingschool.base.inter.BaseViewInter;
import com.example.administrator.crossingschool.entity.FeedsSelfEntity;
import com.example.administrator.crossingschool.entity.FeedsSelfNumEntity;

/**
 * 用户作品主页
 */
public interface ShareUserHomeContract {

    interface ShareUserHomeView extends BaseViewInter {

        void fillData(FeedsSelfEntity info, boolean isFromLocal);

        void setupPager(FeedsSelfNumEntity info);

        void showMessage(String message);
    }
}
