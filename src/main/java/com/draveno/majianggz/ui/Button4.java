/*
 * Plain image button with no visual touch feedback; it only plays the button sound on touch, over
 * a hit area 1.2 times the sprite size.
 */
package com.draveno.majianggz.ui;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.draveno.framework.ui.Button;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.assets.AssetSound;

public class Button4 extends Button {

	public Button4(Sprite bgSpr) {
		this.addActor(new SpriteActor(bgSpr).setAnchorPoint(0.5f, 0.5f));

		setHitSize(bgSpr.getWidth()*1.2f, bgSpr.getHeight()*1.2f);
	}
	
	public Button4(Sprite bgSpr, String name) {
		this(bgSpr);

		setName(name);
	}
	
	@Override
	public void touchIn() {
		super.touchIn();
		
		AssetSound.button();
	}
}
