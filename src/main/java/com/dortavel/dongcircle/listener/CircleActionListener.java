package com.dortavel.dongcircle.listener;

import android.view.View;

import com.dortavel.dongcircle.entity.DongDongCircleEntity;

import java.util.List;

/**
 * What a row of CircleAdapter hands back to its screen: follow, like, comment, report, collect,
 * image and long-press actions. Each screen overrides only the actions it handles.
 */
public interface CircleActionListener {

    /** Follow the poster of entity. */
    default void addConcert(DongDongCircleEntity entity) {
    }

    /** Stop following the poster of entity. */
    default void removeConcert(DongDongCircleEntity entity) {
    }

    /** Like (praiseType 3) or unlike (4) post circleId at position; goes to AddZan unless overridden. */
    default void praiseCircle(int circleId, int praiseType, int position) {
        AddZan(circleId, praiseType, position);
    }

    /** Same as praiseCircle, under its older name. */
    default void AddZan(int circleId, int zanType, int position) {
    }

    /** Long press on a row; recordId is the row's database id. */
    default void onItemLongClick(int recordId, int type) {
    }

    /** Delete post circleId. */
    default void DelectDongCircle(int circleId, int viewType) {
    }

    /** The rows changed and want to be drawn again. */
    default void notifyDataSetChanged() {
    }

    /** A like or comment count of row position changed. */
    default void onTotalChanged(int position, int action) {
    }

    default void onZan(View v, int circleId, int articleId, int position) {
    }

    default void onComment(View v, int circleId, int articleId, int position) {
    }

    default void onReport(View v, int circleId, int articleId, int position) {
    }

    default void onCollect(View v, int circleId, int articleId, int position) {
    }

    /** Image index of row position's images was tapped. */
    default void onShowImages(View v, int position, List<String> imageUrls, int index) {
    }
}
