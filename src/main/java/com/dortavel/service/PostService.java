/*
 * Handles one queued post per intent: it loads the PostRecord whose id comes in the "serviceId"
 * extra and acts on its type. Types 1 and 3 parse the post's message id and send it through
 * MessageSender in mode 0 or 1. Type 2 runs ServiceScheduler. The Handler built in onStart is
 * shared with each MessageSender, and every post except type 2 is then saved with status 1.
 */
package com.dortavel.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;

import com.dortavel.dao.db.dao.PostQuery;
import com.dortavel.dao.entity.PostRecord;
import com.dortavel.util.ServiceScheduler;
import com.dortavel.xmpp.MessageSender;

public class PostService extends IntentService {
	private int serviceId = 0;
	private PostRecord post;
	private Handler handler;

	public PostService() {
		super("com.dortavel.service.PostService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		handler = new PostHandler(this);
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		if (null != intent.getExtras()) {
			serviceId = intent.getIntExtra("serviceId", -1);
			if (serviceId != -1) {
				// 加载post数据
				loadPost();
				switch (post.getType()) {
					case 1:
						// The message id is stored as text, so a non-numeric value makes parseInt
						// throw and the status update below is skipped.
						int msgId = Integer.parseInt(post.getMessageId());
						MessageSender sender = new MessageSender(this, msgId, handler, 0);
						sender.send();
						break;
					case 2:
						new ServiceScheduler(this).schedule();
						break;
					case 3:
						int imgId = Integer.parseInt(post.getMessageId());
						MessageSender imgSender = new MessageSender(this, imgId, handler, 1);
						imgSender.send();
						break;
					default:
						break;
				}

				// Unknown types fall through the default case and are still marked with status 1;
				// only type 2 keeps its status.
				if (2 != post.getType()) {
					updatePostStatus();
				}
			}
		}
	}

	private void loadPost() {
		post = new PostQuery().findById(serviceId);
	}

	private void updatePostStatus() {
		post.setStatus(1);
		new PostQuery().update(post);
	}
}
