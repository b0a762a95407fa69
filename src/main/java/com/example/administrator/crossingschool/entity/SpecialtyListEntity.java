package com.example.administrator.crossingschool.entity;

/**
 * Reply type of SchoolApi.getSpecialtyList; nothing in the app calls it or reads it.
 */
public class SpecialtyListEntity {
}
