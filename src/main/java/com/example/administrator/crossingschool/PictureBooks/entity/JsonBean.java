/*
 * Models the index.json manifest: a theme title and an ordered list of jsonBean pages, each with
 * id, page number, image, video and text. Only content has a setter, so the page list can be
 * replaced after parsing while the title stays as it was read. toString nests each page's own
 * toString.
 */
package com.example.administrator.crossingschool.PictureBooks.entity;

import java.util.List;

/**
 * 绘本压缩包里的 index.json: 主题名和每一页(图片、领读视频、文字)
 */
public class JsonBean {
    private String themeTitle;
    /**
     * content is null if the manifest has no content array. List order follows the file, not the
     * page field.
     */
    private List<jsonBean> content;

    public String getThemeTitle() {
        return themeTitle;
    }

    public List<jsonBean> getContent() {
        return content;
    }

    public void setContent(List<jsonBean> content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "JsonBean{" +
                "themeTitle='" + themeTitle + '\'' +
                ", content=" + content +
                '}';
    }

    /**
     * The nested class name differs from the outer one only in case, so other code refers to it as
     * JsonBean.jsonBean.
     */
    public static class jsonBean {
        private String id;
        /**
         * page is a primitive int and reads 0 when the manifest omits it.
         */
        private int page;
        private String img;
        private String video;
        private String text;

        public String getId() {
            return id;
        }

        public int getPage() {
            return page;
        }

        public String getImg() {
            return img;
        }

        public String getVideo() {
            return video;
        }

        public String getText() {
            return text;
        }

        @Override
        public String toString() {
            return "jsonBean{" +
                    "id='" + id + '\'' +
                    ", page=" + page +
                    ", img='" + img + '\'' +
                    ", video='" + video + '\'' +
                    ", text='" + text + '\'' +
                    '}';
        }
    }
}
