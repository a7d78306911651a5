/*
 * Maps elapsed time to one of a fixed sequence of sprites, each shown for the same duration.
 * Callers keep the elapsed time and ask for the frame number, the frame, or whether the full
 * duration has passed. The loop flag is only stored here for them to read.
 */
package com.draveno.framework.ui;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class Animation {

	private boolean loop;

	private float frameDuration;

	private final Sprite[] keyFrames;

	public float animationDuration;

	public Animation(float frameDuration, Sprite... keyFrames) {
		this.keyFrames = keyFrames;
		this.frameDuration = frameDuration;
		// Total length is frame count times frame duration, and setFrameDuration recomputes it.
		animationDuration = keyFrames.length * frameDuration;
	}
	
	public Animation(Animation ani) {
		this.keyFrames = new Sprite[ani.keyFrames.length];
		for (int i = 0; i < keyFrames.length; i++) {
			this.keyFrames[i] = new Sprite(ani.keyFrames[i]);
		}
		this.frameDuration = ani.frameDuration;
		this.animationDuration = ani.animationDuration;
		this.loop = ani.loop;
	}

	public void setFrameDuration(float frameDuration) {
		this.frameDuration = frameDuration;
		animationDuration = this.keyFrames.length * frameDuration;
	}

	public int getFrameNum(float stateTime) {
		int frameNum = (int) (stateTime / frameDuration);
		// Time past the end does not wrap: 1.2s at 0.25s per frame gives index 4, which is clamped
		// to 3 when there are four frames.
		if (frameNum >= keyFrames.length) {
			frameNum = keyFrames.length - 1;
		}
		return frameNum;
	}
	public Sprite getFrame(int frameNum) {
		return keyFrames[frameNum];
	}
	
	public Sprite getFrame(float stateTime) {
		return getFrame(getFrameNum(stateTime));
	}
	
	public boolean isFinished(float stateTime) {
		return stateTime >= this.animationDuration;
	}
	
	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	public boolean isLoop() {
		return loop;
	}

}
