package com.telredex.commonlib.servises.events;

/**
 * An event handed to EventObserver.onEventMainThread.
 */
public class EventMessage {
}
