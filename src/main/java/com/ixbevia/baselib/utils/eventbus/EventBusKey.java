/*
 * Declares an empty public class with no declared fields or methods.
 */
package com.ixbevia.baselib.utils.eventbus;

public class EventBusKey {
}
