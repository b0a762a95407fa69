package com.example.administrator.crossingschool.entity;

/**
 * Reply type of SchoolApi.getSpecialtyCourse; nothing in the app calls it or reads it.
 */
public class SpecialtyCourseEntity {
}
