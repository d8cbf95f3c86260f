/*
 * Search model contract declaring an empty listener interface for its implementers.
 */
package com.dortavel.search.repository;

import com.dortavel.base.mvp.a.Model;

public interface SearchContract extends Model {
    interface SearchListener {
    }
}
