/*
 * Image button that darkens its background to colorTouch while pressed and restores white on
 * release, with no sound. enable toggles touchability and uses the same darkened tint for the
 * disabled state, so a disabled button looks the same as a pressed one.
 */
package com.draveno.majianggz.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.draveno.framework.ui.Button;
import com.draveno.framework.ui.SpriteActor;

public class Button5 extends Button {
	private SpriteActor bg;
	private final Color colorTouch = new Color(0.47058824f, 0.47058824f, 0.47058824f, 1);

	public Button5(Sprite bgSpr) {
		bg = new SpriteActor(bgSpr).setAnchorPoint(0.5f, 0.5f);
		this.addActor(bg);

		setHitSize(bg.getWidth()*1.2f, bg.getHeight()*1.2f);
	}
	
	public Button5(Sprite bgSpr, String name) {
		
		this(bgSpr);

		setName(name);
	}
	
	@Override
	public void touchIn() {
		bg.setColor(colorTouch);
	}

	@Override
	public void touchOut() {
		bg.setColor(Color.WHITE);
	}
	
	public void enable(boolean e) {
		if(e) {
			setTouchable(Touchable.enabled);
			bg.setColor(Color.WHITE);
		} else {
			setTouchable(Touchable.disabled);
			bg.setColor(colorTouch);
		}
	}
}
