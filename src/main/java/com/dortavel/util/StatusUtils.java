/*
 * Status check that is true only for the values 4 and 6.
 */
package com.dortavel.util;

public class StatusUtils
{
    public static boolean isSpecialStatus(int status)
    {
        return (status == 4) || (status == 6);
    }
}
