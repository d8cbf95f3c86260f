/*
 * Marker type shared by the invite list's items, letting the delegates tell rows apart with
 * instanceof.
 */
package com.dortavel.search.entity;

public interface SearchInviteUser {
}
