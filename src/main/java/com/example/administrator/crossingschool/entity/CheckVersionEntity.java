package com.example.administrator.crossingschool.entity;

/**
 * Reply of the version check: whether a newer version exists, its name, notes and download address.
 */
public class CheckVersionEntity {
    public boolean isNewVersion;
    public String versionName;
    public String content;
    public String downloadUrl;
}
