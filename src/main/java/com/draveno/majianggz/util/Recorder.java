/*
 * Records a voice clip on a background thread, uploads it and publishes the result through
 * volatile fields. Callers run start(), then end() or cancel() from another thread, poll
 * isPostFinish() until true, and then read getAddr() and getVoiceLen(). iOS records through
 * Platform; other systems read 8000 Hz mono samples through libGDX and convert them to bytes.
 */
package com.draveno.majianggz.util;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.AudioRecorder;
import com.badlogic.gdx.backends.lwjgl3.audio.mock.MockAudioRecorder;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.draveno.framework.net.Http;
import com.draveno.gdx.util.JsonUtil;
import com.draveno.majianggz.Platform;

public class Recorder implements Runnable {

	public static final float MIN_LEN = 1;
	public static final int MAX_LEN = 10;
	public static final int SAMPLE_RATE = 8000;
	
	private volatile boolean recordFinish;
	private volatile boolean postFinish;
	private volatile boolean recordCancel;
	
	private volatile String serverAddr;
	private volatile int voiceLen; 
	
	public void start() {
		recordFinish = false;
		postFinish = false;
		recordCancel = false;
		serverAddr = null;
		
		new Thread(this).start();
	}
	public void end() {
		recordFinish = true;
	}
	public void cancel() {
		recordCancel = true;
	}
	public boolean isPostFinish() {
		return postFinish;
	}
	public String getAddr() {
		return serverAddr;
	}
	public int getVoiceLen() {
		return voiceLen;
	}
	private byte[] runAndroid() {
		AudioRecorder audioRecord = null;
		// Holds MAX_LEN seconds at SAMPLE_RATE, 80000 samples.
		short[] buffer = new short[MAX_LEN * SAMPLE_RATE];
		int totalSize = 0;
		try {
			try {
				audioRecord = Gdx.audio.newAudioRecorder(SAMPLE_RATE, true);
			} catch (GdxRuntimeException e) {
				// 桌面没有录音设备时(Java Sound打不开)用libGDX的MockAudioRecorder，照样上传发送
				audioRecord = new MockAudioRecorder();
			}
			long startTime = System.currentTimeMillis();
			// Stops before a 1024-sample read could overrun, so at most 78 reads fill 79872
			// samples, just under 10 seconds.
			while (totalSize + 1024 < buffer.length) {
				audioRecord.read(buffer, totalSize, 1024);
				totalSize += 1024;
				// 没有录音设备时read不等待(MockAudioRecorder、无设备的OpenAL)：按采样率等待，录音才随按住的时间结束
				long wait = startTime + totalSize * 1000L / SAMPLE_RATE - System.currentTimeMillis();
				if (wait > 0) {
					try {
						Thread.sleep(wait);
					} catch (InterruptedException e) {
						break;
					}
				}
				
				if (recordCancel) {
					// A zero size makes this method return null, so nothing is uploaded.
					totalSize = 0;
					break;
				}
				if (recordFinish) {
					break;
				}
			}
		} finally {
			if (audioRecord != null) {
				audioRecord.dispose();
			}
		}
		
		if (totalSize != 0) {
			// 16-bit samples to little-endian bytes
			byte[] bufferByte = new byte[totalSize*2];
			for (int i=0; i<totalSize; i++) {
				bufferByte[i*2] = (byte)(buffer[i]&0x00FF);
				bufferByte[i*2+1] = (byte)((buffer[i]&0xFF00)>>8);
			}
			
			return bufferByte;
		}
		
		return null;
	}
	private byte[] runIOS() {
		byte[] bufferByte = null;
		
		Platform.getInstance().startRecord();
		// Spins until end() or cancel() sets a flag from another thread.
		while (true) {
			if (recordCancel) {
				break;
			}
			if (recordFinish) {
				break;
			}
		}
		FileHandle file = Platform.getInstance().stopRecord();
		
		if (file != null && file.length() >= 100) {
			if (!recordCancel) {
				// skip the first 4096 bytes of the recorded file
				byte[] tmp = file.readBytes();
				// Files under 100 bytes are rejected above.
				bufferByte = new byte[tmp.length - 0x1000];
				for (int i=0; i<bufferByte.length; i++) {
					bufferByte[i] = tmp[i+0x1000];
				}
			} else {
				file.delete();
			}
		}
		
		return bufferByte;
	}
	@Override
	public void run() {
		try {
			doRecord();
		} catch (Exception e) {
			// Any failure still sets postFinish with no address, so pollers stop waiting.
			postFinish = true;
			serverAddr = null;
		}
	}
	private void doRecord() {
		byte[] bufferByte;
		if (Gdx.app.getType() == Application.ApplicationType.iOS) {
			bufferByte = runIOS();
		} else {
			bufferByte = runAndroid();
		}
		
		if (bufferByte == null) {
			postFinish = true;
			return;
		}
		
		String voiceAddr = Platform.getInstance().getVoiceAddr();
		String rep = new Http().url(voiceAddr).method("POST").param("file", bufferByte).param("suffix", "wav").sendForString();
		if (rep == null) {
			postFinish = true;
			return;
		}
		
		RepRecordPost repObj = JsonUtil.getNewNet().fromJson(RepRecordPost.class, rep);
		serverAddr = repObj.ok;
		// Stores the byte count, not seconds; on the libGDX path 16-bit mono at 8000 Hz gives
		// 16000 bytes per second.
		voiceLen = bufferByte.length;
		
		postFinish = true;
	}

	public static class RepRecordPost {
		public String ok;
	}
}
