/*
 * Empty class with no fields; an instance carries no data beyond its type.
 */
package com.dortavel.entity.event.search;

public class HotKeyHistoryEvent {
}
