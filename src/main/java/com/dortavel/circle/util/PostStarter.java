/*
 * Static shortcuts that launch background work. Three methods hand PostService an intent built by
 * a task class for a group or comment id, together with that task class, and startCheckService
 * starts CheckService directly.
 */
package com.dortavel.circle.util;

import android.content.Context;
import android.content.Intent;

import com.dortavel.service.circle.task.PostComment;
import com.dortavel.service.circle.task.PostGroupDynamic;
import com.dortavel.service.circle.task.PostGroupPromotion;
import com.dortavel.service.post.PostService;
import com.dortavel.tinker.service.CheckService;

public final class PostStarter {

	public static void startGroupDynamic(Context ctx, int GroupId) {
		PostService.start(ctx, PostGroupDynamic.getIntent(GroupId), PostGroupDynamic.class);
	}

	public static void startGroupPromotion(Context ctx, int GroupId) {
		PostService.start(ctx, PostGroupPromotion.getIntent(GroupId), PostGroupPromotion.class);
	}

	public static void startComment(Context ctx, int pid) {
		PostService.start(ctx, PostComment.getIntent(pid), PostComment.class);
	}

    /**
     * No extras are put on this intent; the service receives only its component.
     */
    public static void startCheckService(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CheckService.class);
        context.startService(intent);
    }
}
