package com.dortavel.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import com.dortavel.device.SubscribeHelper;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.UserPhotoEntity;
import com.dortavel.net.ApiRequest;
import com.dortavel.net.StringObserver;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.List;
import java.util.Map;

/**
 * Loads the photos (avatars) of the users in a list of circle posts, comments, fans or friends.
 * The items name their user by public int fields UserId and UserType (friends: FriendId and
 * FriendUserType); the users (photo, jobs, verify type, fans count) are cached under the key
 * "UserType|UserId", the photo is written into the items' userPhoto field where they have one, and
 * the listener then redraws the list.
 */
public class UserPhotoLoader {

    public interface UserPhotoListener {
        /** Photos of request requestId arrived. */
        default void OnGetUserPhoto(int requestId) {
        }

        /** The request brought no photo. */
        default void OnGetUserPhotoNoResult() {
        }

        /** A photo asked for by displayUserPhoto arrived; the listener puts it into the view. */
        default void onUserPhotoLoadListener(String url, Drawable drawable, ImageView view) {
        }
    }

    private static final Map<String, UserPhotoEntity> users = new HashMap<>();

    private final Context context;
    private final UserPhotoListener listener;
    private int requestId;

    public UserPhotoLoader(Context context, UserPhotoListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static String key(int userId, int userType) {
        return userType + "|" + userId;
    }

    public boolean contains(String key) {
        return users.containsKey(key);
    }

    /** The cached user (photo, jobs, verify type, fans count), or null before it is loaded. */
    public UserPhotoEntity getUserInfo(int userId, int userType) {
        return users.get(key(userId, userType));
    }

    public String getUserPhotoUrl(int userId, int userType) {
        UserPhotoEntity user = getUserInfo(userId, userType);
        return user == null ? null : user.UserPhoto;
    }

    /** Loads the photo at url and hands it to the listener together with the view it belongs to. */
    public void displayUserPhoto(final String url, final ImageView view) {
        Glide.with(context).load(url).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                listener.onUserPhotoLoadListener(url, resource, view);
            }
        });
    }

    /**
     * Fills in the cached photos at once and asks the server for those of users not yet cached.
     */
    public void loadUserPhotos(final List<?> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        Set<String> keys = new LinkedHashSet<>();
        for (Object item : items) {
            String key = keyOf(item);
            if (key == null) {
                continue;
            }
            if (users.containsKey(key)) {
                setPhoto(item, users.get(key).UserPhoto);
            } else {
                keys.add(key);
            }
        }
        if (keys.isEmpty()) {
            return;
        }
        final int id = ++requestId;
        HashMap<String, Object> params = new HashMap<>();
        params.put("UserList", TextUtils.join(",", keys));
        SubscribeHelper.subscribe(ApiRequest.builder("User/GetUserPhotoList", params).post().build(), new StringObserver() {
            @Override
            public void onNext(String json) {
                JsonResponse<List<UserPhotoEntity>, Object> response = new Gson().fromJson(json,
                        new TypeToken<JsonResponse<List<UserPhotoEntity>, Object>>() {
                        }.getType());
                if (response == null || response.Data == null || response.Data.isEmpty()) {
                    listener.OnGetUserPhotoNoResult();
                    return;
                }
                for (UserPhotoEntity entity : response.Data) {
                    users.put(key(entity.UserId, entity.UserType), entity);
                }
                for (Object item : items) {
                    String key = keyOf(item);
                    if (key != null && users.containsKey(key)) {
                        setPhoto(item, users.get(key).UserPhoto);
                    }
                }
                listener.OnGetUserPhoto(id);
            }

            @Override
            public void onError(Throwable e) {
                listener.OnGetUserPhotoNoResult();
            }
        }, false);
    }

    private static String keyOf(Object item) {
        Integer userId = intField(item, "UserId");
        Integer userType = intField(item, "UserType");
        if (userId == null) {
            userId = intField(item, "FriendId");
            userType = intField(item, "FriendUserType");
        }
        return userId == null || userType == null ? null : key(userId, userType);
    }

    private static Integer intField(Object item, String name) {
        try {
            Field field = item.getClass().getField(name);
            Object value = field.get(item);
            return value instanceof Number ? ((Number) value).intValue()
                    : value instanceof String ? Integer.valueOf((String) value) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static void setPhoto(Object item, String photo) {
        try {
            item.getClass().getField("userPhoto").set(item, photo);
        } catch (Exception e) {
            // the item shows the photo through getUserPhotoUrl instead
        }
    }
}
