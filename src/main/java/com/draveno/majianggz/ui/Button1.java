/*
 * A button built from a background sprite and a translucent highlight overlay that plays the
 * button sound on touch. Touch feedback depends on the platform type: under HongBao the background
 * is tinted gray and then restored to white, otherwise the highlight overlay is shown and hidden.
 */
package com.draveno.majianggz.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.draveno.framework.ui.Button;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.assets.AssetSound;

public class Button1 extends Button {
	private SpriteActor bg;
	private SpriteActor light;

	public Button1(Sprite bgSpr, Sprite lightSpr) {
		bg = new SpriteActor(bgSpr).setAnchorPoint(0.5f, 0.5f);
		
		light = new SpriteActor(lightSpr).setAnchorPoint(0.5f, 0.5f)
				.setAlpha(0.3f).setSBounds(0, 0, bg.getWidth(), bg.getHeight()).setSVisible(false);

		this.addActor(bg);
		this.addActor(this.light);

		// The touch area is 20% larger than the background in each direction, so near misses still
		// register.
		setHitSize(bg.getWidth()*1.2f, bg.getHeight()*1.2f);
	}

	public Button1(Sprite bgSpr, Sprite lightSpr, String name) {
		this(bgSpr, lightSpr);

		setName(name);
	}
	
	@Override
	public void touchIn() {
		super.touchIn();
		
		AssetSound.button();

		if(Platform.getInstance().getMjType() == Platform.MjType.HongBao) {
			bg.setColor(Color.GRAY);
		} else {
			light.setSVisible(true);
		}
	}

	@Override
	public void touchOut() {
		super.touchOut();
		
		if(Platform.getInstance().getMjType() == Platform.MjType.HongBao) {
			bg.setColor(Color.WHITE);
		} else {
			light.setSVisible(false);
		}
	}
}
