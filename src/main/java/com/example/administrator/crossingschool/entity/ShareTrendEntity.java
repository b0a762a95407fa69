package com.example.administrator.crossingschool.entity;

import java.util.List;

/**
 * Class or school trend: its name, student count, how many students shared, the share stars and a
 * page of the works.
 */
public class ShareTrendEntity {
    public String name;
    public int studentNum;
    public int feedsNum;
    public List<FeedsUserEntity> studentList;
    public List<FeedsEntity> feedsList;
    public PageEntity page;
}
