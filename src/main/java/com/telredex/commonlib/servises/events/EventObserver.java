/*
 * Contract for objects that receive an EventMessage through a single callback method.
 */
package com.telredex.commonlib.servises.events;

public interface EventObserver {
    void onEventMainThread(final EventMessage pEventMessage);
}
