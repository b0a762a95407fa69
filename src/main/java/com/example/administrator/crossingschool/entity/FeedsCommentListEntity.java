package com.example.administrator.crossingschool.entity;

import java.util.List;

/**
 * The top-level comments of one work, newest first, and whether the work takes comments.
 */
public class FeedsCommentListEntity {
    public boolean available;
    public int commentNum;
    public List<FeedsCommentEntity> commentList;
}
