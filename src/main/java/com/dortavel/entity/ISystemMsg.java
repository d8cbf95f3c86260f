/*
 * Empty marker interface with no methods; implementing it only tags a type.
 */
package com.dortavel.entity;

public interface ISystemMsg {
}
