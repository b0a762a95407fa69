/*
 * Paging request for templates with a page number, a search condition, a category id and a
 * child-category flag. Every field is a boxed type, so any field that is never set stays null
 * instead of taking 0 or false.
 */
package com.example.administrator.crossingschool.ALVideos.ApiEntity;

/**
 * 模板分页请求（为 null 的字段不会写进 JSON）
 */
public class SendEntity {
    private Integer page;
    private String condition;
    private Integer cId;
    private Boolean hasChildren;

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setcId(Integer cId) {
        this.cId = cId;
    }

    public void setHasChildren(Boolean hasChildren) {
        this.hasChildren = hasChildren;
    }
}
