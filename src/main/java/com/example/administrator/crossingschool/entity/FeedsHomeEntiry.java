package com.example.administrator.crossingschool.entity;

import java.util.List;

/**
 * Community home: the avatars of the ranking and trend shortcuts with the user's school and class
 * ids; the hot and new lists come in the same shape with feeds and page.
 */
public class FeedsHomeEntiry {
    public String totalImg;
    public String monthImg;
    public String weekImg;
    public String classImg;
    public String schoolImg;
    public int schoolId;
    public int classId;
    public List<FeedsEntity> feeds;
    public PageEntity page;
}
