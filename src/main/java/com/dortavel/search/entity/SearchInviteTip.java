/*
 * A field-free invite list item that neither the user-row delegate nor the header delegate
 * accepts.
 */
package com.dortavel.search.entity;

public class SearchInviteTip implements SearchInviteUser{
}
