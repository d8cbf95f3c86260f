/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dortavel.module.group;

class GroupPlaceholder2 {
}
