/*
 * Contract for splitting subject list JSON into a pinned list and a common list, delivered through
 * SubjectListCallback, or for reporting an error message.
 */
package com.dortavel.circle.community.mvp;

import com.dortavel.base.mvp.a.Model;
import com.dortavel.entity.circle.SubjectListEntity;

import java.util.ArrayList;

public interface SubjectListContract extends Model {

    void loadSubjects(String json, SubjectListCallback subjectListCallback);
    interface SubjectListCallback{
        void onSubjectsLoaded(ArrayList<SubjectListEntity> pinnedList, ArrayList<SubjectListEntity> commonList);
        void onError(String msg);
    }
}
