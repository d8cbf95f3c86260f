/*
 * An empty package-private class with no members or behaviour.
 */
package com.dortavel.module.circle;

class CirclePlaceholder {
}
