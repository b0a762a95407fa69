/*
 * Plain holder of the four share values, filled field by field by callers.
 */
package com.example.administrator.crossingschool.util.mobSdk;

/**
 * 分享内容：标题、文字、点开的链接、图片地址
 */
public class ShareBuilder {
    public String title;
    public String content;
    public String clickLink;
    public String imgUrl;
}
