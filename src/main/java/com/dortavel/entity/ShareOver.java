/*
 * An empty class with no fields or methods of its own.
 */
package com.dortavel.entity;

public class ShareOver{}
