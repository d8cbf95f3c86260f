/*
 * Single icon image address, listed in SearchWenZEntity.Icons.
 */
package com.dortavel.entity.search;

public class SearchIconsUrlEntity {
    public String IconsUrl;
}
