package com.dortavel.util;

public class StatusUtils
{
    /**
     * True only for 4 and 6; every other value gives false.
     */
    public static boolean isSpecialStatus(int paramInt)
    {
        return (paramInt == 4) || (paramInt == 6);
    }
}
