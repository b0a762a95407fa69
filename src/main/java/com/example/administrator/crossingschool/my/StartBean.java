/*
 * Plain mutable holder for one star of a rating row: a count, a fractional value, a visibility
 * flag and a type, each with a matching getter and setter.
 */
package com.example.administrator.crossingschool.my;

/**
 * One star of a star row. type: 0 empty, 1 half, 2 full.
 */
public class StartBean {
    private int starts;
    private double start;
    /**
     * Boxed Boolean, so it stays null until set, and unboxing it in a boolean context would throw
     * a NullPointerException.
     */
    private Boolean vissibleBlack;
    private int type;

    public int getStarts() {
        return starts;
    }

    public void setStarts(int starts) {
        this.starts = starts;
    }

    public double getStart() {
        return start;
    }

    public void setStart(double start) {
        this.start = start;
    }

    public Boolean getVissibleBlack() {
        return vissibleBlack;
    }

    public void setVissibleBlack(Boolean vissibleBlack) {
        this.vissibleBlack = vissibleBlack;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
