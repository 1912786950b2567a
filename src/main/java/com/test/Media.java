package com.test;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/** The sound output that the emulation core plays through. */
public class Media {

	private static AudioTrack track;

	public static synchronized void audioCreate(int rate, int bits, int channels) {
		int channelConfig = channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO
				: AudioFormat.CHANNEL_OUT_MONO;
		int format = bits == 16 ? AudioFormat.ENCODING_PCM_16BIT
				: AudioFormat.ENCODING_PCM_8BIT;
		int size = AudioTrack.getMinBufferSize(rate, channelConfig, format);
		track = new AudioTrack(AudioManager.STREAM_MUSIC, rate, channelConfig,
				format, size, AudioTrack.MODE_STREAM);
		track.play();
	}

	public static synchronized void audioPlay(byte[] data, int size) {
		if (track != null) {
			track.write(data, 0, size);
		}
	}

	public static synchronized void audioDestroy() {
		if (track != null) {
			track.stop();
			track.release();
			track = null;
		}
	}

	/** Whether the sound output is open. */
	public static synchronized boolean test() {
		return track != null;
	}
}
