/*
 * Builds animations from JSON description files and starts them on actors. A description names an
 * atlas region, a frame count, a speed in frames per second and a loop flag. getAniDesc loads each
 * path once into a static map, so later calls share the same Animation. play attaches the action,
 * while action returns it for the caller to compose.
 */
package com.draveno.framework.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.utils.ObjectMap;
import com.draveno.gdx.util.JsonUtil;

public class AnimationPlay {
	public static class AnimationDesc {
		public String name;
		public int length;
		public float speed;
		public boolean loop;
	}

	private static ObjectMap<String, Animation> aniMap;

	private static Animation getAni(AnimationDesc desc, TextureAtlas atlas) {
		Sprite[] sprs = new Sprite[desc.length];
		for (int i = 0; i < sprs.length; i++) {
			sprs[i] = atlas.createSprite(desc.name, i);
		}
		// A speed of 10 gives 0.1s per frame.
		Animation ani = new Animation(1f / desc.speed, sprs);
		ani.setLoop(desc.loop);
		return ani;
	}

	private static Animation getAniDesc(String path, TextureAtlas atlas) {
		if (aniMap == null) {
			aniMap = new ObjectMap<String, Animation>();
		}

		// Cache entries are keyed by path alone, so on later calls the atlas argument is ignored.
		Animation ani = aniMap.get(path, null);

		if (ani == null) {
			FileHandle file = Gdx.files.internal(path);
			// When the file is missing, ani stays null, nothing is cached, and the caller gets
			// null.
			if (file.exists()) {
				ani = getAni(JsonUtil.getConfig().fromJson(AnimationDesc.class, file), atlas);
			}
		}

		if (ani != null) {
			aniMap.put(path, ani);
		}
		return ani;
	}

	public static void play(SpriteActor actor, String path, TextureAtlas atlas) {
		Animation ani = getAniDesc(path, atlas);

		if (ani != null) {
			if (ani.isLoop()) {
				// Looping descriptions repeat forever and never finish.
				actor.addAction(Actions.repeat(RepeatAction.FOREVER, AnimationAction.getAction(ani)));
			} else {
				actor.addAction(AnimationAction.getAction(ani));
			}
		}
	}
	
	public static Action action(SpriteActor actor, String path, TextureAtlas atlas) {
		Animation ani = getAniDesc(path, atlas);

		if (ani != null) {
			if (ani.isLoop()) {
				return Actions.repeat(RepeatAction.FOREVER, AnimationAction.getAction(ani));
			} else {
				return AnimationAction.getAction(ani);
			}
		}
		return null;
	}
}
