/*
 * Holds the zip download folder and the template folder as static strings, built once at class
 * load from the application's external files directory. It also keeps a mobanPath value, which
 * stays empty until setMobanPath stores and logs a new one.
 */
package com.example.administrator.crossingschool.weex.util;

import android.util.Log;

import com.example.administrator.crossingschool.base.BaseApplication;

/**zip/下载路径和解压地址
 * */
public class DownloadUnzipAddressUtil {

    private static String ZipPath = BaseApplication.getApplication().getExternalFilesDir("")+"/UKidSchool"+"/UkschoolZip";

    //模板路径
    private static String TemplatePath  = BaseApplication.getApplication().getExternalFilesDir("")+"/UKidSchool"+"/Ukschool";
    //获取测评版本
    private static String mobanPath = "";
    public static String getMobanPath() {
        return mobanPath;
    }

    public static void setMobanPath(String mobanPath) {
        Log.e("获取到的版本",mobanPath);
        DownloadUnzipAddressUtil.mobanPath = mobanPath;
    }


    public static String getZipPath(){
        return ZipPath;
    }
    /**
     * This is an instance method, yet it overwrites the static path that every caller sees.
     */
    public void setZipPath(String zipPath){
        ZipPath = zipPath;
    }

    public static String getTemplatePath(){
        return TemplatePath;
    }
    public void setTemplatePath(String templatePath){
        TemplatePath = templatePath;
    }


}
