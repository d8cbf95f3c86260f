/*
 * Converts the lists of history ids that SearchHistoryManager saves to and from JSON.
 */
package com.dortavel.history;

import com.dortavel.util.JsonModel;

import java.util.List;

class HistoryIdsCallback extends JsonModel<List<Integer>> {

    final SearchHistoryManager outer;

    HistoryIdsCallback(SearchHistoryManager outer) {
        this.outer = outer;
    }
}
