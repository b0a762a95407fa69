package com.example.administrator.crossingschool.base.inter;

/**
 * Marker for the view side of a contract.
 */
public interface BaseViewInter {
}
