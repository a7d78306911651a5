/*
 * Same touch behaviour as Button1, with an optional centred text label placed between the
 * background and the highlight, so the highlight also covers the text; the HongBao check goes
 * through Platform.isHongBao.
 */
package com.draveno.majianggz.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.draveno.framework.ui.Button;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.assets.AssetSound;

public class Button2 extends Button {
	private SpriteActor bg;
	private SpriteActor light;

	public Button2(Sprite bgSpr, Sprite lightSpr, Label.CLabelStyle style, String text) {
		bg = new SpriteActor(bgSpr).setAnchorPoint(0.5f, 0.5f);
		addActor(bg);

		// A null style makes an image-only button, and the text is then ignored.
		if(style != null) {
			addActor(new Label(text, style).setAnchorPoint(0.5f, 0.5f));
		}

		// Sized from the source sprite, so the overlay matches the background exactly at 30%
		// opacity.
		light = new SpriteActor(lightSpr).setAnchorPoint(0.5f, 0.5f)
				.setSBounds(0, 0, bgSpr.getWidth(), bgSpr.getHeight())
				.setAlpha(0.3f).setSVisible(false);
		addActor(light);
		
		setHitSize(bgSpr.getWidth()*1.2f, bgSpr.getHeight()*1.2f);
	}
	
	
	public Button2(Sprite bgSpr, Sprite lightSpr, Label.CLabelStyle style, String text, String name) {
		this(bgSpr, lightSpr, style, text);
		
		setName(name);
	}
	
	@Override
	public void touchIn() {
		super.touchIn();
		
		AssetSound.button();

		if(Platform.isHongBao()) {
			bg.setColor(Color.GRAY);
		} else {
			light.setSVisible(true);
		}
	}

	@Override
	public void touchOut() {
		super.touchOut();
		
		if(Platform.isHongBao()) {
			bg.setColor(Color.WHITE);
		} else {
			light.setSVisible(false);
		}
	}
}
