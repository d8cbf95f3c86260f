/*
 * Empty marker class with no fields, so only its type carries information.
 */
package com.dortavel.circle.entity;

public class RefreshPhotoEvent {
}
