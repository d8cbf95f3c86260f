/*
 * Looks up the ChatAudio row named by the "ChatAudioId" extra. If that row has no local file path
 * yet, it asks ApiClient for the audio by the row's voice id and gives the reply to an
 * AudioDownloadListener bound to this service.
 */
package com.dortavel.service;

import android.app.IntentService;
import android.content.Intent;

import com.dortavel.api.ApiClient;
import com.dortavel.dao.ChatAudioDao;
import com.dortavel.model.ChatAudio;

import java.util.HashMap;

public class DownLoadAudioService extends IntentService {

	private int audioId;
	ChatAudio audio;

	public DownLoadAudioService() {
		super("com.dortavel.service.DownLoadAudioService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent.getExtras() == null) {
			return;
		}

		audioId = intent.getIntExtra("ChatAudioId", -1);

		if (audioId == -1) {
			return;
		}

		ChatAudioDao audioDao = new ChatAudioDao(getApplicationContext());
		audio = audioDao.findById(audioId);
		audioDao.close();
		// An empty file path means the audio has not been fetched, so a row that already has a
		// file ends the work here.
		if (audio.getFilePath().length() > 0) {
			return;
		}

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("VoiceId", audio.getVoiceId());

		AudioDownloadListener listener = new AudioDownloadListener(this);
		ApiClient.send(getApplicationContext(), 156, params, listener, false);
	}
}
