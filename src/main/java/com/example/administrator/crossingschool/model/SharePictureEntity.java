package com.example.administrator.crossingschool.model;

/**
 * One screenshot or recording offered on the course card; isChecked marks it for sharing.
 */
public class SharePictureEntity {
    public String imgPath;
    public boolean isChecked;
}
