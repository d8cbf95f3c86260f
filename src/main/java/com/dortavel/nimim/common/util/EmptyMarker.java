/*
 * Package-private empty class with no members; nothing in it runs.
 */
package com.dortavel.nimim.common.util;

class EmptyMarker
{}
