/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dortavel.widget.smarttablayout;

class Placeholder {
}
