package com.example.administrator.crossingschool.entity;

import java.util.List;

/**
 * A user's share home: the header info, and for the lists one of shareFeeds (works), likeFeeds or
 * historyFeeds with its page.
 */
public class FeedsSelfEntity {
    public UserInfo userInfo;
    public List<FeedsEntity> shareFeeds;
    public List<FeedsEntity> likeFeeds;
    public List<FeedsEntity> historyFeeds;
    public PageEntity page;

    public static class UserInfo {
        public String userId;
        public String avatar;
        public String englishName;
        public String name;
        public String schoolName;
        public String className;
        public String watchNum;
        public String likeNum;
    }
}
