/*
 * Declares an empty package-private class that holds no state or behaviour.
 */
package com.dortavel.module.group;

class GroupPlaceholder {
}
