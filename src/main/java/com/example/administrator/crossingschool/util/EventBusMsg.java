package com.example.administrator.crossingschool.util;

/**
 * EventBus message: subscribers switch on type.
 */
public class EventBusMsg {
    public String type;
    public String content;

    public EventBusMsg(String type, String content) {
        this.type = type;
        this.content = content;
    }
}
