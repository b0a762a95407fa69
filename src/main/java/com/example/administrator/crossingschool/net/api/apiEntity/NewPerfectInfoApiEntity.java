package com.example.administrator.crossingschool.net.api.apiEntity;

/**
 * JSON body of POST /app/user/information. Fields left unset stay null and Gson leaves them out,
 * so the server changes only what was sent.
 */
public class NewPerfectInfoApiEntity {
    private Integer userId;
    private String userName;
    private String showName;
    private String userBirthday;
    private Integer sex;
    private Integer level;
    private Integer age;
    private String picImg;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setUserBirthday(String userBirthday) {
        this.userBirthday = userBirthday;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setPicImg(String picImg) {
        this.picImg = picImg;
    }
}
