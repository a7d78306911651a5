/*
 * Image button that shrinks its background to 0.9 while pressed and plays the button sound.
 * setClickable couples a dark tint with touchability, and isClickable reads the touchable flag
 * back, so tint and enabled state stay in step only when they are changed through setClickable.
 */
package com.draveno.majianggz.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.draveno.framework.ui.Button;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.assets.AssetSound;

public class Button8 extends Button {
	private SpriteActor bg;

	private Color color = new Color(0.3f, 0.3f, 0.3f, 1);
	
	public Button8(Sprite bgSpr) {
		bg = new SpriteActor(bgSpr).setAnchorPoint(0.5f, 0.5f);
		this.addActor(bg);

		setHitSize(bg.getWidth(), bg.getHeight());
		setTouchable(Touchable.enabled);
	}
	
	public Button8(Sprite bgSpr, String name) {
		this(bgSpr);

		setName(name);
	}
	
	public void setClickable(boolean yes) {
		bg.setColor(yes ? Color.WHITE : color);
		setTouchable(yes ? Touchable.enabled : Touchable.disabled);
	}

	public boolean isClickable() {
		return getTouchable() == Touchable.enabled;
	}

	@Override
	public void touchIn() {
		AssetSound.button();
		bg.setScale(0.9f);
	}

	@Override
	public void touchOut() {
		bg.setScale(1f);
	}
}
