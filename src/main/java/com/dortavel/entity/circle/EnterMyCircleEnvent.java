/*
 * Declares no members, so an instance carries no data beyond its type.
 */
package com.dortavel.entity.circle;

public class EnterMyCircleEnvent {
}
