/*
 * Produces an implementation of a given service interface type.
 */
package com.dortavel.api2;

public interface ServiceCreator {
  <T> T create(final Class<T> clazz);
}
