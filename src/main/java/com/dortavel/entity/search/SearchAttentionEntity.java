/*
 * Followed-user search item that adds nothing to the SearchInviteUserEntity fields it inherits.
 */
package com.dortavel.entity.search;

public class SearchAttentionEntity extends SearchInviteUserEntity {
}
