/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.dortavel.module.group;

class EmptyGroupStub
{
}
