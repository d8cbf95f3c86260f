/*
 * Shows the current user's locally stored circle posts as a list and lets the user delete one with
 * a long press. onCreate registers a receiver for the post-success broadcast, then initViews fills
 * dongCircleList through loadPosts and binds it to the adapter. When the broadcast arrives, the
 * receiver refills that same list and notifies the adapter. The long-press and delete listeners
 * treat positions in dongCircleList as adapter positions, so a deletion removes the entry from
 * this list directly. onDestroy unregisters the receiver.
 */
package com.dortavel.dongcircle.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.dortavel.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavel.common.util.DateUtil;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.dao.CircleDao;
import com.dortavel.dongcircle.module.DongCirclePublishAdapter;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.DongCircleImageEntity;
import com.dortavel.entity.DongDongCircleEntity;
import com.dortavel.entity.HouseDetailsEntity;
import com.dortavel.bean.CircleRecord;
import com.dortavel.util.StringUtil;
import com.dortavel.widget.SelectDialog;
import com.dortavel.widget.FontTextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 栋栋圈-发布列表
 */
public class DongCirclePublishActivity extends BaseActivity {
    /**
     * Created once in initViews, then only cleared, refilled or shrunk in place; it is the list
     * given to the adapter, and the listeners index into it by row position.
     */
    List<DongDongCircleEntity> dongCircleList;
    DongCirclePublishAdapter adapter;

    private View.OnClickListener backClickListener = new BackClickListener(this);
    private ImageButton backButton;
    private FontTextView titleView;
    private ListView listView;
    private PostSuccessReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dongcircle_publish);

        // Registered before the list is built and unregistered in onDestroy, so a post finished
        // while this screen is open reloads the list; the action string must match the sender's
        // exactly.
        receiver = new PostSuccessReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_post_dong_cicle_success");
        registerReceiver(receiver, filter);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(receiver);
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.imgbtn_back);
        titleView = (FontTextView) findViewById(R.id.tv_title);
        listView = (ListView) findViewById(R.id.lv_dong_circle_publish_list);

        dongCircleList = new ArrayList<DongDongCircleEntity>();
        // Filled before the adapter is created so the first bind already has the rows.
        loadPosts();

        adapter = new DongCirclePublishAdapter(this, dongCircleList);
        listView.setAdapter(adapter);


        titleView.setText("发布列表");
        backButton.setOnClickListener(backClickListener);

        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
    }

    // Rebuilds the list from the posts stored locally for the current user
    private void loadPosts() {
        // Clearing first lets the receiver call this again without duplicating rows.
        dongCircleList.clear();
        CircleDao circleDao = new CircleDao(getApplicationContext());
        // All rows are read into memory for this user id, passed as a string, so the DAO can be
        // closed right away.
        ArrayList<CircleRecord> records = circleDao.queryByUserId(String.valueOf(user.getUserId()));
        circleDao.close();

        int size = records.size();
        for (int i = 0; i < size; i++) {
            DongDongCircleEntity e = new DongDongCircleEntity();
            CircleRecord record = records.get(i);
            // Server-side ids, counts and flags have no local value and are zeroed or set false;
            // display fields come from the record or the current user.
            e.BrokerId = 0;
            e.CircleId = 0;
            e.CollectCount = 0;
            e.CommentCount = 0;
            e.ContentText = record.getContent();
            e.ContentType = record.getPostType();
            e.IsCollect = false;
            e.IsCollectSource = false;
            e.IsRecommend = false;
            e.Link = record.getRemark();
            e.Location = record.getAddress();
            e.Nickname = user.getNickname();
            e.PostTime = DateUtil.getCurrentTime();
            e.Price = 0;
            e.ProjectDesc = "";
            e.ProjectName = "";
            e.ProjectPhotoUrl = "";
            e.SourceId = 0;
            // parseInt throws NumberFormatException if the stored user id is not an integer
            // string.
            e.UserId = Integer.parseInt(record.getUserId());
            e.userPhoto = user.getUserPhoto();
            e.UserType = user.getUserType();
            e.status = record.getStatus();
            e.databaseId = record.getId();
            // Only records with source JSON get project fields; Gson parses it into
            // HouseDetailsEntity, overriding the empty defaults above. ProjectDesc is Area,
            // BuildingArea and HuXing joined as "Area/BuildingArea㎡/HuXing", e.g. "Pudong", 89,
            // "3室" gives "Pudong/89㎡/3室", and Price comes from Double.parseDouble on Pirce.
            if (!StringUtil.isEmpty(record.getSourceJson())) {
                Gson gson = new Gson();
                Type t = new TypeToken<HouseDetailsEntity>() {}.getType();
                HouseDetailsEntity houseDetails = (HouseDetailsEntity) gson.fromJson(record.getSourceJson(), t);
                e.SourceId = houseDetails.SourceId;
                e.ProjectName = houseDetails.ProjectName;
                e.ProjectPhotoUrl = houseDetails.ProjectImg;
                e.ProjectDesc = houseDetails.Area + "/" + houseDetails.BuildingArea + "㎡/" + houseDetails.HuXing;
                e.Price = Double.parseDouble(houseDetails.Pirce);
                e.SourceUrl = houseDetails.SourceUrl;
                e.SourceType = houseDetails.SourceType;
            }

            // Every post gets a list, empty when there are no thumbs. Thumbs and paths are comma
            // lists split in parallel and paired by index, with ImgId set to the index: thumbs
            // "a,b" and paths "c,d" give (a,c,0) and (b,d,1).
            ArrayList<DongCircleImageEntity> imageList = new ArrayList<>();
            if (!StringUtil.isEmpty(record.getImageThumbs())) {
                String[] bigUrls = record.getImageThumbs().split(",");
                String[] smallUrls = record.getImagePaths().split(",");
                for (int j = 0; j < bigUrls.length; j++) {
                    DongCircleImageEntity imgEntity = new DongCircleImageEntity();
                    imgEntity.ImgBigUrl = bigUrls[j];
                    imgEntity.ImgSmallUrl = smallUrls[j];
                    imgEntity.ImgId = j;
                    imageList.add(imgEntity);
                }
            }
            e.ImageList = imageList;
            dongCircleList.add(e);
        }
    }

    /**
     * Choice 0 deletes and choice 1 only closes the dialog; the listener gets circlePos and reads
     * the database id from the list at that position when the choice is made.
     */
    public void showDeleteDialog(int circlePos, int databaseId) {
        String[] choices = {"删除", "取消"};
        SelectDialog dialog = new SelectDialog(this, choices, com.dortavel.common.R.style.notitle_dialog);
        dialog.setOnItemSelectListener(new DeleteChoiceListener(this, circlePos, dialog));
        dialog.show();
    }

    /**
     * Reads the record by id again to get its file lists, so it must run before the row is
     * deleted. Each thumb entry is cut at its first '|' before deletion, e.g. "img.jpg|300"
     * deletes "img.jpg"; the path entry at the same index is deleted as is.
     */
    final void deleteCachedImages(int id) {
        CircleDao circleDao = new CircleDao(this);
        CircleRecord circleRecord = circleDao.queryById(id);
        circleDao.close();

        if (!StringUtil.isEmpty(circleRecord.getImageThumbs())) {
            String[] smallUrls = circleRecord.getImagePaths().split(",");
            String[] bigUrls2 = circleRecord.getImageThumbs().split(",");
            if (bigUrls2 != null) {
                for (int i = 0, len = bigUrls2.length; i < len; i++) {
                    String bigUrl = bigUrls2[i].split("\\|")[0];
                    FileUtils.deleteFile(smallUrls[i]);
                    FileUtils.deleteFile(bigUrl);
                }
            }
        }
    }

    class PostSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebuilds the whole list from the database rather than inserting only the new post,
            // then refreshes the adapter.
            if (intent.getAction().equals("action_post_dong_cicle_success")) {
                loadPosts();
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Static class with an explicit activity reference; a click simply finishes the screen.
     */
    static class BackClickListener implements View.OnClickListener {
        private final DongCirclePublishActivity activity;

        BackClickListener(DongCirclePublishActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /** A long press offers to delete the local post. */
    static class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
        private final DongCirclePublishActivity activity;

        ItemLongClickListener(DongCirclePublishActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Out-of-range positions return false, so the long press is not consumed and no dialog
            // opens.
            if (position < 0 || position >= activity.dongCircleList.size()) {
                return false;
            }
            activity.showDeleteDialog(position, activity.dongCircleList.get(position).databaseId);
            return true;
        }
    }

    /** Item 0 deletes the post, its cached images and its row; item 1 only closes the menu. */
    static class DeleteChoiceListener implements SelectDialog.OnItemSelectListener {
        private final DongCirclePublishActivity activity;
        private final int circlePos;
        private final SelectDialog dialog;

        DeleteChoiceListener(DongCirclePublishActivity activity, int circlePos, SelectDialog dialog) {
            this.activity = activity;
            this.circlePos = circlePos;
            this.dialog = dialog;
        }

        @Override
        public void selectItem(int position) {
            // Dismissed for every choice; the size check skips deletion if the list shrank after
            // the dialog opened.
            dialog.dismiss();
            if (position != 0 || circlePos >= activity.dongCircleList.size()) {
                return;
            }
            int databaseId = activity.dongCircleList.get(circlePos).databaseId;
            // Images go first because deleteCachedImages looks the row up by id; then the row is
            // deleted, and finally the in-memory entry is removed and the adapter notified so rows
            // and list positions stay aligned.
            activity.deleteCachedImages(databaseId);
            CircleDao circleDao = new CircleDao(activity);
            circleDao.deleteById(databaseId);
            circleDao.close();
            activity.dongCircleList.remove(circlePos);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
