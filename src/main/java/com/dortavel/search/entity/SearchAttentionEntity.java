/*
 * A followed-user item with exactly the fields of SearchInviteUserEntity, so the user-row delegate
 * accepts and draws it.
 */
package com.dortavel.search.entity;

public class SearchAttentionEntity extends SearchInviteUserEntity {
}
