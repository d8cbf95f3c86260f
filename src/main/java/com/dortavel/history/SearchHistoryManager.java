/*
 * Keeps one shared list of viewed info ids, newest first and capped at 1000. It saves the list as
 * JSON in a single ForumRecord with sort order 62 and type 0. The constructor loads that record
 * once. addToHistory and contains work only on the in-memory list under lock, and only
 * flushHistory writes the list back, so additions not yet flushed are not persisted.
 */
package com.dortavel.history;

import android.content.Context;

import com.dortavel.dao.db.dao.CacheService;
import com.dortavel.dao.entity.ForumRecord;
import com.dortavel.util.JsonModel;

import java.util.LinkedList;
import java.util.List;

public class SearchHistoryManager {

    /**
     * Volatile so the double-checked creation in getInstance sees a fully built instance.
     */
    private static volatile SearchHistoryManager instance;
    /**
     * Guards historyIds; creating the instance locks on the class instead.
     */
    private final static Object lock = new Object();

    private LinkedList<Integer> historyIds = new LinkedList<Integer>();
    private final JsonModel<List<Integer>> idsCallback = new HistoryIdsCallback(this);
    private CacheService dao = new CacheService();

    private final static int MAX_HISTORY_COUNT = 1000;
    private final static int RECORD_SORT_ORDER = 62;

    private SearchHistoryManager(Context context) {
        ForumRecord record = dao.findByPageAndType(RECORD_SORT_ORDER, 0);
        if (record != null) {
            historyIds.addAll(idsCallback.fromJson(record.getDescription()));
        }
    }

    public boolean contains(int id) {
        synchronized (lock) {
            return historyIds.contains(id);
        }
    }

    public void addToHistory(int infoId) {
        synchronized (lock) {
            // Every earlier copy is removed, so adding an id again moves it to the front: [5, 3,
            // 7] plus 3 becomes [3, 5, 7].
            while (historyIds.contains(infoId)) {
                historyIds.remove(Integer.valueOf(infoId));
            }
            historyIds.addFirst(infoId);
            trimHistory();
        }
    }

    public void flushHistory() {
        String stringToSave;
        synchronized (lock) {
             // Only the serialising holds the lock; the database work in persistIds runs outside
             // it.
             stringToSave = idsCallback.toJson(historyIds);
        }
        persistIds(stringToSave);
    }

    private void trimHistory() {
        while (historyIds.size() > MAX_HISTORY_COUNT)
            historyIds.removeLast();
    }

    private void persistIds(String idsString) {
        final ForumRecord oldRecord = dao.findByPageAndType(RECORD_SORT_ORDER, 0);
        // With no saved record a new one is built and saved; otherwise the found record gets the
        // new JSON and is passed to dao.remove.
        if (oldRecord == null) {
            ForumRecord record = new ForumRecord();
            record.setDescription(idsString);
            record.setType(0);
            record.setSortOrder(RECORD_SORT_ORDER);
            dao.save(record);
        } else {
            oldRecord.setDescription(idsString);
            oldRecord.setType(0);
            oldRecord.setSortOrder(RECORD_SORT_ORDER);
            dao.remove(oldRecord);
        }
    }

    public static SearchHistoryManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SearchHistoryManager.class) {
                if (instance == null)
                    instance = new SearchHistoryManager(context.getApplicationContext());
            }
        }

        return instance;
    }

}
