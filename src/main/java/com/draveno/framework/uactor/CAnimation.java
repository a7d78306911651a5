/*
 * Plays a frame animation by swapping sprites on the actor's CSprite. The constructor loads
 * regionNum numbered regions under one atlas region name. start finds or adds a CSprite on the
 * actor and shows frame 0, and act advances time and picks the frame in proportion to elapsed
 * time. Straight stops on the last frame and Loop wraps around.
 */
package com.draveno.framework.uactor;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.draveno.framework.asset.AssetsManager;

public class CAnimation extends CComponent {
	private final PlayMode mode;
	private Sprite[] spriteGroup = null;
	private final float totalTime;
	private float nowTime;
	private boolean playing;
	private CSprite spriteComponent;

	public CAnimation(CAnimationData data) {
		super(data);
		totalTime = data.totalTime;
		mode = data.mode;
		TextureAtlas spritePack = AssetsManager.getManager().get(data.packName);
		spriteGroup = new Sprite[data.regionNum];
		for (int i = 0; i < spriteGroup.length; i++) {
			spriteGroup[i] = spritePack.createSprite(data.regionName, i);
		}
		playing = false;
	}

	@Override
	public void active() {
		start();
	}

	public void start() {
		// An added CSprite has regionNum 0, so it loads nothing and only shows the sprites set
		// here; start needs the actor already attached.
		spriteComponent = actor.getCSprite();
		if (spriteComponent == null) {
			CSprite.CSpriteData spriteData = new CSprite.CSpriteData();
			spriteData.regionNum = 0;
			spriteComponent = new CSprite(spriteData);
			actor.addComponent(spriteComponent);
		}
		spriteComponent.setSprite(spriteGroup[0]);
		playing = true;
		nowTime = 0;
	}

	@Override
	public void act(float delta) {
		if (playing) {
			nowTime += delta;
			// Example: totalTime 1, 4 frames, nowTime 0.6 gives 2.4, so frame 2; at nowTime
			// exactly 1 it gives 4, clamped to frame 3.
			int frame = (int) (nowTime / totalTime * spriteGroup.length);
			if (frame >= spriteGroup.length) frame = spriteGroup.length - 1;
			spriteComponent.setSprite(spriteGroup[frame]);
			if (nowTime >= totalTime) {
				if (mode == PlayMode.Straight) {
					playing = false;
				} else if (mode == PlayMode.Loop) {
					// Subtracting rather than zeroing keeps the overshoot, so frame timing doesn't
					// drift.
					nowTime -= totalTime;
				}
			}
		}
	}

	public static enum PlayMode {
		Straight, Loop
	}

	public static class CAnimationData extends CComponent.CComponentData {
		public float totalTime;
		public PlayMode mode = PlayMode.Straight;
		public String packName;
		public String regionName;
		public int regionNum;

		public CAnimationData() {
		}

		public CAnimationData(String packName, String regionName, int num) {
			this.packName = packName;
			this.regionName = regionName;
			this.regionNum = num;
		}

		@Override
		public CComponent instance() {
			return new CAnimation(this);
		}
	}
}
