package com.example.administrator.crossingschool.entity;

/**
 * A student in a class or school trend (share star): avatar, name and number of works.
 */
public class FeedsUserEntity {
    public String userId;
    public String avatar;
    public String englishName;
    public String chineseName;
    public int feedsNum;
}
