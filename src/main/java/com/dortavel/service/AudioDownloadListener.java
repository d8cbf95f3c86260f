/*
 * Acts only on a successful answer. It parses the JSON into JsonResponse<Chat_Voice, String>,
 * writes the decoded bytes under the service's files directory, then updates both DAOs and
 * broadcasts. Every step uses the entry held in service.audio. Exceptions and cancellation do
 * nothing, so the message keeps its earlier status.
 */
package com.dortavel.service;

import android.content.Intent;
import android.util.Base64;

import com.dortavel.dao.ChatAudioDao;
import com.dortavel.dao.ChatHistoryDao;
import com.dortavel.entity.Chat_Voice;
import com.dortavel.entity.JsonResponse;
import com.garnevex.http.async.RequestListener;
import com.garnevex.http.exception.BaseException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Answer of the voice download (task 156): the voice data (Base64) is written to a file, the
 * file is recorded for the ChatAudio row, the chat message is marked downloaded (status 1) and
 * "action_download_voice" tells the chat screen.
 */
class AudioDownloadListener implements RequestListener {
	final DownLoadAudioService service;

	AudioDownloadListener(DownLoadAudioService service) {
		this.service = service;
	}

	@Override
	public void onComplete(String requestResult, int ViaoCode) {
		JsonResponse<Chat_Voice, String> result = new Gson().fromJson(requestResult,
				new TypeToken<JsonResponse<Chat_Voice, String>>() {
				}.getType());
		// A status other than 200, or missing voice data, returns before any file or row is
		// changed.
		if (result.StatsCode != 200 || result.Data == null || result.Data.voice == null) {
			return;
		}
		// The file is named by voice id, so voice id 42 gives files/voice/42.amr, and downloading
		// the same voice again overwrites it.
		File file = new File(service.getFilesDir(), "voice/" + service.audio.getVoiceId() + ".amr");
		// The result of mkdirs is not checked. If the folder cannot be made, opening the stream
		// throws IOException and the method returns.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(Base64.decode(result.Data.voice, Base64.DEFAULT));
			} finally {
				// Closed in finally so a failed write still releases the file. An IOException from
				// either step ends the method before the database is touched.
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		ChatAudioDao audioDao = new ChatAudioDao(service.getApplicationContext());
		audioDao.updateFilePath(service.audio.getId(), file.getAbsolutePath());
		audioDao.close();
		ChatHistoryDao historyDao = new ChatHistoryDao(service.getApplicationContext());
		// Runs only after the file is written and its path is stored, so a message marked 1 has
		// its file on disk.
		historyDao.updateStatus(service.audio.getChatMsgId(), 1);
		historyDao.close();

		Intent intent = new Intent();
		intent.setAction("action_download_voice");
		intent.putExtra("ChatID", service.audio.getChatMsgId());
		service.sendBroadcast(intent);
	}

	@Override
	public void onException(BaseException e, int ViaoCode) {
	}

	@Override
	public void onCancel() {
	}
}
