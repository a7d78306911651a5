/*
 * A pooled scene2d action that adds each delta to its own clock and sets the matching sprite on
 * its actor whenever the frame index changes. It reports finished once the animation's duration
 * has passed. getAction takes an instance from the Actions pool and attaches the animation.
 * restart clears the clock so a repeating wrapper can replay it.
 */
package com.draveno.framework.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class AnimationAction extends Action {

	private Animation animation;
	private float totalTime;
	// -1 as after restart: a new pooled action sets frame 0 on its first act too.
	private int nowFrameNum = -1;
	private int tmpFrameNum;
	private Sprite tmpSprite;

	private AnimationAction() {

	}

	public void setAnimation(Animation animation) {
		this.animation = animation;
	}

	public Animation getAnimation() {
		return this.animation;
	}

	public int getFrameNum() {
		if (nowFrameNum == -1) {
			Gdx.app.error("AnimationAction", "nowFrameNum == -1");
			return 0;
		}
		return nowFrameNum;
	}

	@Override
	public boolean act(float delta) {
		if (animation == null) {
			return true;
		}

		totalTime += delta;

		tmpFrameNum = animation.getFrameNum(totalTime);
		if (tmpFrameNum != nowFrameNum) {
			tmpSprite = animation.getFrame(tmpFrameNum);
			((SpriteActor) this.actor).setSprite(tmpSprite);
			nowFrameNum = tmpFrameNum;
		}
		return animation.isFinished(totalTime);
	}

	@Override
	public void restart() {
		this.totalTime = 0f;
		this.nowFrameNum = -1;
	}

	public static AnimationAction getAction(Animation animation) {
		AnimationAction action = Actions.action(AnimationAction.class);
		action.setAnimation(animation);
		return action;
	}

}
