/*
 * Holds the team article advertisement list in a static field, shared by reference across the app,
 * so it stays null until setListURL is called.
 */
package com.example.administrator.crossingschool.Utils;

import com.example.administrator.crossingschool.my.AdvertisementEntity;

import java.util.List;

/**
 * 全局变量:团队文章
 */

public class TeamUtil {
    public static List<AdvertisementEntity.AdvertisementBean> listURL;

    public static List<AdvertisementEntity.AdvertisementBean> getListURL() {
        return listURL;
    }

    public static void setListURL(List<AdvertisementEntity.AdvertisementBean> listURLS) {
        listURL = listURLS;
    }
}
