package com.example.administrator.crossingschool.weex.util;

import com.example.administrator.crossingschool.weex.Entity.ShareStudyEntity;

/**
 * 分享课卡内容
 */
public class CourseCardUtil {
    /** 课卡内容*/
    public static ShareStudyEntity.ShareBean shareBean;
}
