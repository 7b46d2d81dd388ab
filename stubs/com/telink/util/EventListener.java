/*
 * Stand-in for the Telink mesh SDK (not served): a listener of the stand-in's events.
 */
package com.telink.util;

public interface EventListener<T> {
    void performed(Event<T> event);
}
