package com.example.administrator.crossingschool.entity;

import java.util.List;

/**
 * A comment on a work, or a reply to one (then parentId is the top-level comment's id).
 */
public class FeedsCommentEntity {
    public String id;
    public String parentId;
    public String recordId;         //作品id
    public String userId;
    public String userName;
    public String userAvatar;
    public String replyUserName;    //被回复人
    public String content;
    public String createTime;
    public int replyNum;
    /** 已加载的回复，只在本地 */
    public List<FeedsCommentEntity> replyList;
}
