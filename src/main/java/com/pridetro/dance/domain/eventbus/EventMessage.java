/*
 * Event object that stores the target class's name in rel, plus an optional method name and either
 * an Object or a String payload. Each constructor fills only the fields matching its arguments and
 * leaves the rest null.
 */
package com.pridetro.dance.domain.eventbus;

/**
 * 事件传递对像
 */
public class EventMessage<T> {
    public final String rel;
    public Object obj;
    public String method;
    public String text;

    /**
     * Setting text and method to null only restates their default, since uninitialized reference
     * fields are already null.
     */
    public EventMessage(Class<T> rel) {
        this.rel = rel.getName();
        this.text = null;
        this.method = null;
    }

    public EventMessage(Class<T> rel, Object obj) {
        this.rel = rel.getName();
        this.obj = obj;
    }

    public EventMessage(Class<T> rel, String text) {
        this.rel = rel.getName();
        this.text = text;
        this.method = null;
    }


    public EventMessage(Class<T> rel, String method, Object obj) {
        this.rel = rel.getName();
        this.method = method;
        this.obj = obj;
    }


    public EventMessage(Class<T> rel, String method, String text) {
        this.rel = rel.getName();
        this.method = method;
        this.text = text;
    }

    /**
     * Leaves obj out, so the printed form shows only rel, method and text.
     */
    @Override
    public String toString() {
        return "EventMessage{" +
                "rel='" + rel + '\'' +
                ", method='" + method + '\'' +
                ", text='" + text + '\'' +
                '}';
    }
}
