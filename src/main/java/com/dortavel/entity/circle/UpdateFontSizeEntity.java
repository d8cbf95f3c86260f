/*
 * Holds a single font size value, with no behaviour.
 */
package com.dortavel.entity.circle;

public class UpdateFontSizeEntity {
    public int fontSize;

}
