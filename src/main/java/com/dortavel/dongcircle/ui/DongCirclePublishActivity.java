package com.dortavel.dongcircle.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.DateUtil;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.dao.CircleDao;
import com.dortavel.dongcircle.module.DongCirclePublishAdapter;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.DongCircleImageEntity;
import com.dortavel.entity.DongDongCircleEntity;
import com.dortavel.entity.HouseDetailsEntity;
import com.dortavel.model.CircleRecord;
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

        // The receiver is registered here and unregistered in onDestroy; the two calls must stay
        // paired, one registration to one unregister.
        receiver = new PostSuccessReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_post_dong_cicle_success");
        registerReceiver(receiver, filter);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.imgbtn_back);
        titleView = (FontTextView) findViewById(R.id.tv_title);
        listView = (ListView) findViewById(R.id.lv_dong_circle_publish_list);

        // The adapter keeps this same list instance, so loadPosts clears and refills it in place
        // and notifyDataSetChanged is enough to show a reload.
        dongCircleList = new ArrayList<DongDongCircleEntity>();
        loadPosts();

        adapter = new DongCirclePublishAdapter(this, dongCircleList);
        listView.setAdapter(adapter);


        titleView.setText("发布列表");
        backButton.setOnClickListener(backClickListener);

        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
    }

    // Rebuilds the list from the posts stored locally for the current user
    private void loadPosts() {
        dongCircleList.clear();
        CircleDao circleDao = new CircleDao(getApplicationContext());
        ArrayList<CircleRecord> records = circleDao.queryByUserId(String.valueOf(user.getUserId()));
        // All records are already read into the list, so the DAO can be closed before the loop.
        circleDao.close();

        int size = records.size();
        for (int i = 0; i < size; i++) {
            DongDongCircleEntity e = new DongDongCircleEntity();
            CircleRecord record = records.get(i);
            e.BrokerId = 0;
            e.CircleId = 0;
            e.CollectCount = 0;
            e.CommentCount = 0;
            e.ContentText = record.getContentText();
            e.ContentType = record.getContentType();
            e.IsCollect = false;
            e.IsCollectSource = false;
            e.IsRecommend = false;
            e.Link = record.getLink();
            e.Location = record.getLocation();
            e.Nickname = user.getNickname();
            // Every local post shows the time of this load as its post time.
            e.PostTime = DateUtil.getCurrentTime();
            e.Price = 0;
            e.ProjectDesc = "";
            e.ProjectName = "";
            e.ProjectPhotoUrl = "";
            e.SourceId = 0;
            // The stored user id is a string; a non-numeric value throws NumberFormatException.
            e.UserId = Integer.parseInt(record.getUserId());
            e.userPhoto = user.getUserPhoto();
            e.UserType = user.getUserType();
            e.status = record.getStatus();
            e.databaseId = record.getId();
            // Source, project and price fields keep the zero or empty defaults above unless the
            // record carries house-details JSON.
            if (!StringUtil.isEmpty(record.getHouseDetailsJson())) {
                com.a.a.g gson = new com.a.a.g();
                Type t = new HouseDetailsTypeToken(this).getType();
                HouseDetailsEntity houseDetails = (HouseDetailsEntity) gson.a(record.getHouseDetailsJson(), t);
                e.SourceId = houseDetails.SourceId;
                e.ProjectName = houseDetails.ProjectName;
                e.ProjectPhotoUrl = houseDetails.ProjectImg;
                // Example: Area "Futian", BuildingArea 89, HuXing "3房" gives "Futian/89㎡/3房".
                e.ProjectDesc = houseDetails.Area + "/" + houseDetails.BuildingArea + "㎡/" + houseDetails.HuXing;
                // A missing or non-numeric price throws here.
                e.Price = Double.parseDouble(houseDetails.Pirce);
                e.SourceUrl = houseDetails.SourceUrl;
                e.SourceType = houseDetails.SourceType;
            }

            ArrayList<DongCircleImageEntity> imageList = new ArrayList<>();
            if (!StringUtil.isEmpty(record.getBigImageUrls())) {
                // Big and small URLs are paired by index, so the small list needs at least as many
                // entries as the big one. ImgId is the position in the list.
                String[] bigUrls = record.getBigImageUrls().split(",");
                String[] smallUrls = record.getSmallImageUrls().split(",");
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

    public void showDeleteDialog(int circlePos, int databaseId) {
        String[] choices = {"删除", "取消"};
        SelectDialog dialog = new SelectDialog(this, choices, com.dortavel.common.R.style.notitle_dialog);
        dialog.setOnChoiceListener(new DeleteChoiceListener(this, circlePos, dialog));
        dialog.show();
    }

    final void deleteCachedImages(int id) {
        CircleDao circleDao = new CircleDao(this);
        CircleRecord circleRecord = circleDao.queryById(id);
        circleDao.close();

        // Nothing is deleted when the record has no big image URLs.
        if (!StringUtil.isEmpty(circleRecord.getBigImageUrls())) {
            String[] smallUrls = circleRecord.getSmallImageUrls().split(",");
            String[] bigUrls2 = circleRecord.getBigImageUrls().split(",");
            if (bigUrls2 != null) {
                for (int i = 0, len = bigUrls2.length; i < len; i++) {
                    // Only the part before the first '|' is used as the big image path. Small
                    // entries are deleted as stored.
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
            // The action string must match the one added to the filter in onCreate.
            if (intent.getAction().equals("action_post_dong_cicle_success")) {
                loadPosts();
                adapter.notifyDataSetChanged();
            }
        }
    }

}
