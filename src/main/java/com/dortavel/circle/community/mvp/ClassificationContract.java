/*
 * Contract for loading community classifications: the presenter starts a load and reports either a
 * list or an error message through ClassificationCallback.
 */
package com.dortavel.circle.community.mvp;

import com.dortavel.base.mvp.a.Model;
import com.dortavel.entity.circle.CommunityClassificationEntity;

import java.util.List;

public interface ClassificationContract extends Model {
    void loadClassifications();
    interface ClassificationCallback{
        void onError(String msg);
        void onClassificationsLoaded(List<CommunityClassificationEntity> result);
    }
}
