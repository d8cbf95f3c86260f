/*
 * Declares an empty type with no fields or behavior, usable only as a marker.
 */
package com.dortavel.entity;

public class HeadFunctionData
{
}
