package com.dortavel.util;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone to an AMR file in the app's folder on external storage
 * (dongdongbroker/&lt;name&gt;.amr); a new recording overwrites the last one of the same name.
 */
public class AudioRecorder {
	private final String name;
	private MediaRecorder recorder;

	public AudioRecorder() {
		this("VoiceTemp");
	}

	public AudioRecorder(String name) {
		this.name = name;
	}

	public String getFilePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/dongdongbroker/" + name + ".amr";
	}

	public void start() throws IOException {
		File file = new File(getFilePath());
		file.getParentFile().mkdirs();
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(file.getAbsolutePath());
		recorder.prepare();
		recorder.start();
	}

	public void stop() throws IOException {
		if (recorder == null) {
			return;
		}
		try {
			recorder.stop();
		} finally {
			recorder.release();
			recorder = null;
		}
	}
}
