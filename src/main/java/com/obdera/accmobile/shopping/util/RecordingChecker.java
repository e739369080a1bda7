/*
 * Checks whether the microphone can be used right now. It opens a 44.1 kHz stereo 16-bit
 * AudioRecord and tests whether it actually enters the recording state. The static fields hold the
 * probe settings and the last computed buffer size.
 */
package com.obdera.accmobile.shopping.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class RecordingChecker {
	public static int audioSource = MediaRecorder.AudioSource.MIC;

	public static int sampleRate = 44100;

	public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;

	public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

	public static int bufferSize = 0;

	public static boolean canRecord() {
		bufferSize = 0;
		// Computes the minimum buffer for these settings, keeps it in the static field and passes
		// it straight to the constructor.
		bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);

		AudioRecord ar = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
		try {
			ar.startRecording();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

		// 检测是否可以进入初始化状态 判断当前设备的录音功能是否被占用
		if (ar.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
			// Releases the AudioRecord before returning when the mic is busy.
			ar.release();
			return false;
		}

		// 停止并释放录音资源
		try {
			// Stop and release are guarded separately, so a failing stop still lets release run.
			ar.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			ar.release();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}
}
