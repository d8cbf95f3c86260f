/*
 * Declares the view and presenter for a post editor's at-user list and photos. The presenter reads
 * result Intents, builds the text from a list of AtEntity and a user id, and handles photo
 * results. The view exposes its Activity and is told to insert a name with its user id or to
 * refresh the photo list.
 */
package com.dortavel.circle.contract;

import android.app.Activity;
import android.content.Intent;

import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.dao.entity.PostRecord;
import com.dortavel.dao.entity.SettingRecord;
import com.dortavel.entity.messagenotify.AtEntity;

import java.util.ArrayList;
import java.util.List;

public class AtContract {
    public interface AtView extends MvpView {
        Activity getContext();

        void insertAt(String name, String userId);

        void refreshPhotoList();

    }

    public interface AtPresenter extends Presenter {
        void buildAtText(ArrayList<AtEntity> atUserList, String userId);

        void onResult(Intent data);

        void removeAt(int atUserCount);

        /**
         * handleResult takes the Intent together with the current at-user list, while onResult
         * takes the Intent alone.
         */
        void handleResult(Intent data, ArrayList<AtEntity> atUserList);

        void init();

        /**
         * A single call receives the current PostRecord, the editor text, the setting records and
         * the post type.
         */
        void handlePhotoResult(PostRecord currentRecord, String postEditTextString, List<SettingRecord> settingRecordList, int postType);
    }
}
