/*
 * Plain address record with a getter and setter for each of its ten fields. Nothing is checked or
 * defaulted here, so a new instance has id and userId 0, check false and every String null until
 * set.
 */
package com.example.administrator.crossingschool.entity.extract;

import java.io.Serializable;

/**
 * One delivery address, as listed in the cart reply and sent as JSON to addUserAddress and
 * updateUserAddress (which answers with the saved address). check marks the chosen one on screen.
 */
public class UserAddressBean implements Serializable {
    /**
     * No serialVersionUID is declared, so Java serialization derives one from the class shape.
     * Adding, removing or retyping a field makes earlier serialized copies fail to deserialize.
     */
    private int id;
    private String name;
    private String tel;
    private String detail;
    private String postcode;
    private String proviceName;
    private String cityName;
    private String areaName;
    private int userId;
    /**
     * Travels with the rest of the object when serialized, since it is not transient.
     */
    private boolean check;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getProviceName() {
        return proviceName;
    }

    public void setProviceName(String proviceName) {
        this.proviceName = proviceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
