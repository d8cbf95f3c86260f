/*
 * Empty package-private class with no fields or methods.
 */
package com.dortavel.nimim.common.text;

class Placeholder {
}
