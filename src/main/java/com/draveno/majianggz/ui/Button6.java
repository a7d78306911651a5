/*
 * Selectable image button with an optional label, where setChoosed picks the resting tint: white
 * when chosen and colorTouch when not. While pressed the background shows white and the button
 * sound plays, and on release it returns to the resting tint, so an unchosen button lights up only
 * during the press.
 */
package com.draveno.majianggz.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.draveno.framework.ui.Button;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.assets.AssetSound;

public class Button6 extends Button {
	private SpriteActor bg;
	private final Color colorTouch = new Color(0.47058824f, 0.47058824f, 0.47058824f, 1);
	/**
	 * The background's own white until setChoosed is called; touchOut restores this colour.
	 */
	private Color colorNow = Color.WHITE;
	
	public Button6(Sprite bgSpr, Label.CLabelStyle style, String text) {
		bg = new SpriteActor(bgSpr).setAnchorPoint(0.5f, 0.5f);
		this.addActor(bg);

		if(style != null) {
			addActor(new Label(text, style).setAnchorPoint(0.5f, 0.5f));
		}
		
		setHitSize(bg.getWidth()*1.2f, bg.getHeight()*1.2f);
	}
	
	public Button6(Sprite bgSpr, Label.CLabelStyle style, String text, String name) {
		this(bgSpr, style, text);

		setName(name);
	}
	
	public void setChoosed(boolean choosed) {
		// Sets the colour both immediately and for every later touchOut.
		if(choosed) colorNow = Color.WHITE;
		else colorNow = colorTouch;
		bg.setColor(colorNow);
	}
	
	@Override
	public void touchIn() {
		bg.setColor(Color.WHITE);
		
		AssetSound.button();
	}

	@Override
	public void touchOut() {
		bg.setColor(colorNow);
	}
}
