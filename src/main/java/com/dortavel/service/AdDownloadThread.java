/*
 * Downloads the ad image at the service's imagePath into the service's ad save directory, on a
 * background thread. When the copy finishes without an exception, it broadcasts an "action_ad"
 * intent carrying the local file path and stores that path under "filePath" in the "dk_LoadAD_Url"
 * preferences. When an exception occurs, it deletes the local file and stores an empty path
 * instead. The owning service supplies the URL, the directory and the context used for the
 * broadcast and the preferences.
 */
package com.dortavel.service;

import android.content.Intent;

import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.file.FileUtils;
import com.dortavel.common.util.file.IoUtils;
import com.dortavel.util.FileAndDateUtils;
import com.dortavel.util.PreferenceStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class AdDownloadThread extends Thread {
	final DownLoadADService service;

	AdDownloadThread(DownLoadADService service) {
		this.service = service;
	}

	@Override
	public void run() {
		File dir = new File(service.getAdSavePath());
		if (!dir.exists()) {
			// mkdir creates only the last directory level, so the parent of the save path must
			// already exist.
			dir.mkdir();
		}
		// The file name taken from the URL is appended directly to the save path, so the save path
		// must end with a separator for the file to land inside that directory.
		String filePath = service.getAdSavePath() + FileUtils.getFileName(service.imagePath);
		File file = new File(filePath);
		HttpURLConnection connection = null;
		InputStream is = null;
		FileOutputStream os = null;
		try {
			connection = (HttpURLConnection) new URL(service.imagePath).openConnection();
			is = connection.getInputStream();
			os = new FileOutputStream(file);
			byte[] bytes = new byte[1024 * 4];
			connection.connect();
			if (connection.getResponseCode() >= 400) {
				//FIXME 请求错误
			} else {
				// Copies in 4 KB chunks until read returns 0 or -1 at the end of the stream.
				while (is != null) {
					int numRead = is.read(bytes);
					if (numRead <= 0) {
						break;
					} else {
						os.write(bytes, 0, numRead);
					}
				}
			}
			connection.disconnect();
			os.close();
			is.close();
			Intent intent = new Intent();
			intent.setAction("action_ad");
			intent.putExtra("filePath", filePath);
			service.sendBroadcast(intent);
			// 记录当前ad图片路径
			PreferenceStore spH = new PreferenceStore(service.getApplicationContext(), "dk_LoadAD_Url");
			spH.putString("filePath", filePath);
			LogUtils.logVerbose("DownLoadADService", "DownLoadADService onStartCommand finish");
		} catch (Exception e) {
			FileAndDateUtils.deleteFile(file, service);
			PreferenceStore spH = new PreferenceStore(service.getApplicationContext(), "dk_LoadAD_Url");
			spH.putString("filePath", "");
			e.printStackTrace();
		} finally {
			// The streams and the connection are closed again here, so they are still released
			// when an exception skips the explicit closes above.
			IoUtils.closeQuietly(os, is);
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
