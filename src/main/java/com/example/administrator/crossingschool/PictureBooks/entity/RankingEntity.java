/*
 * Write-only request body for one page of a book's ranking. Set bookId and a pageNo counted from 1
 * before sending it.
 */
package com.example.administrator.crossingschool.PictureBooks.entity;

/**
 * 请求体 {"bookId","pageNo"}: 排行榜分页, pageNo 从 1 开始
 */
public class RankingEntity {
    private String bookId;
    /**
     * Stays 0 unless setPageNo is called, while the ranking pages start at 1.
     */
    private int pageNo;

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
