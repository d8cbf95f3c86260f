/*
 * Marker event with no fields; receivers react to its type alone.
 */
package com.dortavel.housesource.entity;

public class ViewPagerChangeEvent {
}
