package com.example.administrator.crossingschool.weex.yunzhisheng;

/**
 * 云知声口语评测结果（只取总分）
 */
public class YunZhiShengBean {
    private String score;

    public String getScore() {
        return score;
    }

    @Override
    public String toString() {
        return "YunZhiShengBean{score='" + score + "'}";
    }
}
