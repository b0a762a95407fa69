package com.example.administrator.crossingschool.base.inter;

/**
 * Marker for the model side of a contract.
 */
public interface BaseModelInter {
}
