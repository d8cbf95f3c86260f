/*
 * Marker row type in a SearchInviteUser list; it has no fields.
 */
package com.dortavel.entity.search;

public class SearchInviteTip implements SearchInviteUser {
}
