/*
 * Carries a single font size value and nothing else.
 */
package com.dortavel.circle.entity;

public class UpdateFontSizeEntity {
    public int fontSize;
}
