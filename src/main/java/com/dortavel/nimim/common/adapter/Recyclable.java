/*
 * Marker interface with no methods; MultiTypeAdapter tracks holders of this type.
 */
package com.dortavel.nimim.common.adapter;

public interface Recyclable {
}
