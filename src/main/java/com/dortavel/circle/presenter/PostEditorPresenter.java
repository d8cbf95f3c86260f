/*
 * Backs a post editor with four jobs. It takes photos after a camera permission check and saves
 * each one as a SettingRecord. It keeps the mention list in step with the [at:id,name] markers in
 * the text, and on leaving it asks whether to keep the draft. init opens the camera directly only
 * when requestPermission returns false; otherwise onResult reads the permission outcome and opens
 * it then. openCamera sets photoPath, which removeAt later saves, so removeAt depends on an
 * earlier openCamera.
 */
package com.dortavel.circle.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.dortavel.base.mvp.b.PresenterBase;
import com.dortavel.circle.contract.AtContract;
import com.dortavel.common.permission.PermissionHelper;
import com.dortavel.common.permission.PermissionResult;
import com.dortavel.common.util.StringUtils;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.dao.db.dao.PostImageService;
import com.dortavel.dao.db.dao.PostQuery;
import com.dortavel.dao.entity.PostRecord;
import com.dortavel.dao.entity.SettingRecord;
import com.dortavel.entity.messagenotify.AtEntity;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.CameraUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostEditorPresenter extends PresenterBase<AtContract.AtView> implements AtContract.AtPresenter {

    /**
     * Set by openCamera and read by removeAt.
     */
    private String photoPath;
    File photoFile;
    /**
     * Built once, when the presenter is constructed, from the external storage path.
     */
    private String photoDir = FileUtils.getExternalStoragePath() + "/dongdongbroker/Images/Post/";

    @Override
    public void init() {
        String[] requestPermissionArr = new String[]{Manifest.permission.CAMERA};

        HashMap<String, Object> defaultResults = new HashMap<>();
        // The default result for CAMERA is 0, the same value onResult treats as granted. 100 is
        // the request code.
        defaultResults.put(requestPermissionArr[0], 0);

        if (!PermissionHelper.requestPermission(getView().getContext(), requestPermissionArr, defaultResults, 100)) {
            openCamera();
        }
    }

    @Override
    public void removeAt(int height) {
        PostImageService imageService = new PostImageService();
        // Saves the last photo with value and group both set to photoPath, enabled set to "true",
        // and the height argument stored as updatedAt. The view then refreshes its photo list.
        SettingRecord remove = new SettingRecord();
        remove.setValue(photoPath);
        remove.setEnabled("true");
        remove.setGroup(photoPath);
        remove.setUpdatedAt((long) height);
        imageService.save(remove);

        getView().refreshPhotoList();
    }

    @Override
    public void onResult(Intent data) {
        Bundle bundle = data.getBundleExtra("data");

        String[] requestPermissionArr = bundle.getStringArray("permission");
        PermissionResult permissionResult = (PermissionResult) bundle.getSerializable("result");

        if (requestPermissionArr != null
                && permissionResult != null
                && requestPermissionArr.length > 0
                && requestPermissionArr[0].equals(Manifest.permission.CAMERA)) {
            // A result of 0 opens the camera; any other value shows a toast asking the user to
            // enable the permission.
            int result = (Integer) permissionResult.getResults().get(requestPermissionArr[0]);
            if (result == 0) {
                openCamera();
            } else {
                ActivityNavigator.showToast(getView().getContext().getApplicationContext(), "没有该权限，请到设置-应用-权限中开启权限");
            }
        }
    }

    @Override
    public void buildAtText(ArrayList<AtEntity> atArray, String content) {
        // Index 1 of parseMentions is the mention ids joined by "|".
        String strAtIds = parseMentions(content)[1];
        // With no markers left in the text, every tracked mention is removed.
        if (StringUtils.isBlank(strAtIds)) {
            if (atArray.size() > 0) {
                atArray.clear();
            }
            return;
        }
        String[] atIds = strAtIds.split("\\|");

        // Removes each entry whose UserId is missing from the marker ids. After a removal, i and
        // length step back so the element that shifted into slot i is still checked. For example,
        // with ids [5,7,9] and markers for 5 and 9, 7 is removed at i=1, and 9 is then checked at
        // i=1.
        int length = atArray.size();
        for (int i = 0; i < length; i++) {
            boolean has = false;

            for (int j = 0; j < atIds.length; j++) {
                if (atArray.get(i).UserId == Integer.parseInt(atIds[j])) {
                    has = true;
                }
            }

            if (!has) {
                atArray.remove(i);
                length--;
                i--;
            }
        }
    }

    @Override
    public void handleResult(Intent data, ArrayList<AtEntity> atArray) {
        int userId = data.getIntExtra("UserId", 0);
        String userName = data.getStringExtra("UserName").trim();

        // A user already in the list returns early, so no second entry or marker text is added.
        for (int ii = 0; ii < atArray.size(); ii++) {
            if (atArray.get(ii).UserId == userId) {
                return;
            }
        }

        AtEntity temp = new AtEntity();
        temp.UserId = userId;
        temp.UserName = userName;
        atArray.add(temp);

        String displayText = "@" + userName;// 控件中和最终的显示文字
        // For userId 42 and name "Ann", the field shows "@Ann" while the content stores
        // "[at:42,Ann]".
        String replaceText = String.format("[at:%s,%s]", userId, userName);// 存到content中

        getView().insertAt(displayText, replaceText);
    }

    @Override
    public void handlePhotoResult(PostRecord tempPost, String content, List<SettingRecord> photos, int result) {
        if (getView() == null || getView().getContext() == null) {
            return;
        }
        PostImageService imageService = new PostImageService();
        // Photos are looked up by the post id narrowed to int.
        List<SettingRecord> list = imageService.findByPostId(tempPost.getId().intValue());

        // The dialog appears only if there is text or at least one saved photo. Otherwise the
        // empty post record is deleted and the activity finishes.
        if ((content != null && content.length() > 0) || list.size() > 0) {
            // result is passed on to SaveDraftListener as the draft index.
            new AlertDialog.Builder(getView().getContext()).setTitle("提示").setMessage("是否保存到草稿箱？").setPositiveButton("保存", new SaveDraftListener(this, tempPost, result, content)).setNegativeButton("放弃", new DiscardDraftListener(this, list, tempPost)).create().show();
        } else {
            PostQuery tempPostQuery = new PostQuery();
            tempPostQuery.deleteByKey(tempPost.getId());
            getView().getContext().finish();
        }
    }

    public static String[] parseMentions(String source) {
        String atIds = "";
        String atTexts = "";
        String atNames = "";

        // Captures a run of digits as the id, then a lazy name that ends at the first "]", so a
        // name cannot contain "]".
        Pattern pattern = Pattern.compile("\\[at:(\\d+),(.*?)\\]");
        Matcher matcher = pattern.matcher(source);

        while (matcher.find()) {
            String atText = matcher.group();

            // For "[at:42,Ann]": ":" is at index 3 and "," at index 6, giving id "42"; "]" is at
            // index 10, giving name "Ann". Because the id is digits only, the first comma always
            // follows it, so a name may contain commas.
            int startIndex = atText.indexOf(":");
            int endIndex = atText.indexOf(",");
            String atId = atText.substring(startIndex + 1, endIndex);

            startIndex = atText.indexOf(",");
            endIndex = atText.indexOf("]");
            String atName = atText.substring(startIndex + 1, endIndex);

            atIds = atIds + atId + "|";
            atTexts = atTexts + atText + "|";
            atNames = atNames + atName + "|";
        }

        // Strips the trailing "|" from each list. With no matches, all three stay "".
        if (!StringUtils.isBlank(atIds)) {
            atIds = atIds.substring(0, atIds.length() - 1);
            atTexts = atTexts.substring(0, atTexts.length() - 1);
            atNames = atNames.substring(0, atNames.length() - 1);
        }

        // The order is texts, then ids, then names.
        String[] result = new String[3];
        result[0] = atTexts;
        result[1] = atIds;
        result[2] = atNames;

        return result;
    }

    private void openCamera() {
        if (getView() == null || getView().getContext() == null) {
            return;
        }

        // The file name is timestamped with prefix "p_" and suffix ".j". The view is cast to
        // Activity, and 6 is the camera request code.
        photoPath = photoDir + FileUtils.buildTimestampedName("p_", ".j");
        photoFile = new File(photoPath);

        CameraUtil.takePhoto(((Activity) getView()), photoFile, 6);
    }
}
