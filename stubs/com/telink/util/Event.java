/*
 * Stand-in for the Telink mesh SDK (not served): an event of the stand-in's dispatcher, named by
 * its type.
 */
package com.telink.util;

public class Event<T> {
    protected final Object sender;
    protected final T type;

    public Event(Object sender, T type) {
        this.sender = sender;
        this.type = type;
    }

    public T getType() {
        return type;
    }
}
