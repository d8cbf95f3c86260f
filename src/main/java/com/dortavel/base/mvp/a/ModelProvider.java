/*
 * Supplies a presenter's model; ModelPresenter calls getModel on its first attach.
 */
package com.dortavel.base.mvp.a;

public interface ModelProvider<M extends Model> {
    M getModel();
}
