/*
 * Field-only extra menu item holding both an int icon resource and an icon string.
 */
package com.dortavel.entity;

public class ExtraEntity {

    public int IconRes;
    public String Name;
    public String Content;
    public boolean IsNew;
    public String Link;
    public String Icon;
}
