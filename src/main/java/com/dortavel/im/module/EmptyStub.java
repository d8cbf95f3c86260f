/*
 * Declares a package-private class with no fields or methods.
 */
package com.dortavel.im.module;

class EmptyStub {
}
