package com.example.administrator.crossingschool.entity;

/**
 * Paging state of a list reply: last is true on the final page.
 */
public class PageEntity {
    public boolean last;
    public int currentPage;
    public int totalPageSize;
    public int totalResultSize;
}
