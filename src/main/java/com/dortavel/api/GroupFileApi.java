package com.dortavel.api;

import android.content.Context;

import com.dortavel.api.retrofit.ServiceFactory;
import com.dortavel.api2.ServiceCreator;
import com.dortavel.device.SubscribeHelper;
import com.dortavel.net.ApiRequest;
import com.dortavel.net.StringObserver;
import com.dortavel.util.PreferenceStore;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description:小区群文件接口
 */

public class GroupFileApi {

    /**
     * @Description 获取群共享文件列表
     * @Param groupId：小区群ID
     * dir：0加载更新，1加载历史
     * lastViewDate：上次查看时间
     * pageIndex：页码
     */
    public static void getFileList(Map<String, Object> hashMap, StringObserver observer) {
        SubscribeHelper.subscribe(ApiRequest.builder("GroupFile/GetGroupFileList", hashMap).post().build(), observer);
    }

    /**
     * @Description 删除群文件
     * @Param groupId：小区群id
     * fileId：群文件Id
     */
    public static void deleteFile(Map<String, Object> hashMap, StringObserver observer) {
        SubscribeHelper.subscribe(ApiRequest.builder("GroupFile/DeleteGroupFile", hashMap).post().build(), observer);
    }

    /**
     * @Description 创建群文件
     * @Param groupId：小区群ID
     * folderName：文件夹名称
     */
    public static void createFile(Map<String, Object> hashMap, StringObserver observer) {
        SubscribeHelper.subscribe(ApiRequest.builder("GroupFile/CreateGroupFile", hashMap).post().build(), observer);
    }

    /**
     * @Description 上传文件
     */
    public static void uploadFile(Context context, Map<String, Object> hashMap, StringObserver observer) {
        // File uploads go to a host read from preferences instead of the default base URL. The
        // base URL is always https with /api/ appended.
        // The base-URL setting, when given, points the uploads at that server as it does every other call.
        String setting = System.getProperty(ServiceFactory.BASE_URL_SETTING);
        ServiceCreator serviceCreator = ServiceFactory.forBaseUrl(setting != null ? setting : "https://" + getUploadHost(context) + "/api/");
        SubscribeHelper.subscribe(ApiRequest.builder("GroupFile/UploadGroupFile", hashMap)
                .withServiceCreator(serviceCreator).post().build(), observer);
    }

    /**
     * @Description 获取上传文件的地址
     * @param context
     * @return 上传地址中的主机名，取不到时为空串
     */
    private static String getUploadHost(Context context) {
        // The empty default means a missing entry produces no match and an empty host.
        PreferenceStore store = new PreferenceStore(context, "dk_Token");
        String fileUploadUrl =  store.getString("FileUploadUrl", "");
        // Takes the first run of word characters or hyphens joined by at least one dot. The scheme and any
        // dotless segment are skipped, and a trailing port or path is dropped.
        Pattern pattern = Pattern.compile("(?<=//|)(([\\w-])+\\.)+[\\w-]+");
        Matcher matcher = pattern.matcher(fileUploadUrl);
        if(matcher.find()){
            return matcher.group();
        }
        // With no match, the base URL has no host between the scheme and /api/.
        return "";
    }

}
