package com.example.administrator.crossingschool.entity;

import java.util.List;

/**
 * A share ranking (total, month or week; by works, views or likes): the asking user's own place
 * and the ranked list.
 */
public class FeedsRankingEntity {
    public RankingBean self;
    public List<RankingBean> rankingList;

    public static class RankingBean {
        public String userId;
        public int ranking;         //名次，0 = 未上榜
        public String avatar;
        public String englishName;
        public String chineseName;
        public String className;
        public String faction;      //blue | red
        public int num;             //作品数、浏览数或获赞数
        public int feedsNum;
    }
}
