/*
 * Downloads a recorded voice clip on a background thread and plays it. iOS hands the raw bytes to
 * Platform; other systems decode them as 16-bit little-endian mono samples and play them through
 * an AudioDevice at Recorder.SAMPLE_RATE.
 */
package com.draveno.majianggz.util;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.AudioDevice;
import com.draveno.framework.net.Http;
import com.draveno.majianggz.Platform;

public class RecorderPlay implements Runnable {

	private volatile String voiceAddr;
	private volatile int vol;
	public RecorderPlay() {
		vol = 1;
	}
	
	public void start(String voiceAddrParam) {
		voiceAddr = voiceAddrParam;
		
		new Thread(this).start();
	}
	
	public void start(String voiceAddrParam, int volParam) {
		// The volume stays set for later calls of start(String).
		vol = volParam;
		start(voiceAddrParam);
	}
	
	@Override
	public void run() {
		try {
			doRecordPlay();
		} catch (Exception e) {
		}
	}
	private void doRecordPlay() {
		byte[] result = new Http().url(voiceAddr).method("GET").sendForBytes();
		if (result == null) {
			return;
		}
		
		if (Gdx.app.getType() == Application.ApplicationType.iOS) {
			playIOS(result);
		} else {
			playAndroid(result);
		}
	}
	private void playAndroid(byte[] result) {
		// little-endian bytes back to 16-bit samples, scaled by volume
		short[] bufferShort = new short[result.length / 2];
		for (int i=0; i<bufferShort.length; i++) {
			short byteLow = (short)(result[i*2]&0x00FF);
			short byteHigh = (short)(result[i*2+1]&0x00FF);
			byteHigh <<= 8;
			
			bufferShort[i] = (short)(byteLow | byteHigh);
			// vol multiplies each sample; the default of 1 leaves samples unchanged.
			bufferShort[i] *= vol;
		}
		
		AudioDevice audioDevice = null;
		try {
			audioDevice = Gdx.audio.newAudioDevice(Recorder.SAMPLE_RATE, true);
			// Skips the first 1000 samples, 125 ms at 8000 Hz, and plays the rest.
			audioDevice.writeSamples(bufferShort, 1000, bufferShort.length - 1000);
		} finally {
			if (audioDevice != null) {
				audioDevice.dispose();
			}
		}
	}
	private void playIOS(byte[] result) {
		Platform.getInstance().startRecordPlay(result);
	}
}
