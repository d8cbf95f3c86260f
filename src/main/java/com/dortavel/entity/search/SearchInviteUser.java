/*
 * Empty marker interface letting header, tip and user rows share one list type.
 */
package com.dortavel.entity.search;

public interface SearchInviteUser {
}
