/*
 * Holds the URL of one icon attached to an article result.
 */
package com.dortavel.search.entity;

public class SearchIconsUrlEntity {

    public String IconsUrl;
}
