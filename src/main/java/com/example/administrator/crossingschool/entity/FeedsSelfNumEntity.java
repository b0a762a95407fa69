package com.example.administrator.crossingschool.entity;

/**
 * How many works, liked works and viewed works a user has (the tab titles of the share home).
 */
public class FeedsSelfNumEntity {
    public int selfNum;
    public int likeNum;
    public int historyNum;
}
