/*
 * Empty package-private class with no fields or methods.
 */
package com.dortavel.widget;

class EmptyHolder
{
}
