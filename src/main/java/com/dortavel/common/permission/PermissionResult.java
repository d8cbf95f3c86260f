/*
 * Serializable wrapper that lets a permission-name map travel in a Bundle, used both for the
 * must-flags sent in and for the grant results sent back.
 */
package com.dortavel.common.permission;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Description: 权限结果
 */
public class PermissionResult implements Serializable
{
    private HashMap<String, Object> results;

    public HashMap<String, Object> getResults()
    {
        return results;
    }

    public void setResults(HashMap<String, Object> results)
    {
        this.results = results;
    }
}
