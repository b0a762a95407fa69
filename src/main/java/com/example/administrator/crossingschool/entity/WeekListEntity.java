package com.example.administrator.crossingschool.entity;

/**
 * Type argument of WeekListActivity's WeekViewInter; its showData only logs what it gets.
 */
public class WeekListEntity {

    public static class EntityBean {
    }
}
