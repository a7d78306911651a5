/*
 * Image button whose touch feedback is a scale change of its background: it shrinks to 0.9 under
 * HongBao, grows to 1.1 otherwise, and returns to 1 on release, with a hit area equal to the
 * sprite size.
 */
package com.draveno.majianggz.ui;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.draveno.framework.ui.Button;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.assets.AssetSound;

public class Button3 extends Button {
	private SpriteActor bg;

	public Button3(Sprite bgSpr) {
		bg = new SpriteActor(bgSpr).setAnchorPoint(0.5f, 0.5f);
		this.addActor(bg);

		setHitSize(bg.getWidth(), bg.getHeight());
	}
	
	public Button3(Sprite bgSpr, String name) {
		this(bgSpr);

		setName(name);
	}
	
	@Override
	public void touchIn() {
		AssetSound.button();

		if(Platform.isHongBao()) {
			bg.setScale(0.9f);
		} else {
			bg.setScale(1.1f);
		}
	}

	@Override
	public void touchOut() {
		bg.setScale(1);
	}
}
