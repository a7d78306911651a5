/*
 * An overlay shown and hidden through its Scene. The constructor builds a full-world background
 * from the subclass's sprite and colour; touching it hides the dialog unless bgCannel returns
 * false. It then builds a content group centred in the world for initDialog to fill. These hooks
 * run inside the constructor, before subclass field initialisers.
 */
package com.draveno.framework.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.draveno.framework.scene.Scene;

public abstract class Dialog extends Group {
	protected Scene scene;
	protected Group group;

	public Dialog(Scene scene) {
		this.scene = scene;
		initBg();
		group = new Group();
		group.setTransform(false);
		group.setPosition(scene.getWorldW() / 2, scene.getWorldH() / 2);
		addActor(group);
		initDialog(group);
	}

	private void initBg() {

		SpriteActor bg = new SpriteActor(bgSpr()).setSBounds(0, 0, scene.getWorldW(),
				scene.getWorldH());
		bg.setColor(bgColor());

		if (bgCannel()) {
			bg.addListener(new InputSingleListener() {
				@Override
				protected void doTouchDown() {
					hide();
				}
			});
		}
		addActor(bg);
	}
	
	protected boolean bgCannel() {
		return true;
	}
	
	public boolean canbeCannel() {
		return bgCannel();
	}
	
	public void show() {
		addDialog();
		setVisible(true);
	}
	
	public void hide() {
		setVisible(false);
		removeDialog();
	}

	private void addDialog() {
		scene.addDialog(this);
	}
	
	private void removeDialog() {
		scene.removeDialog(this);
	}
	
	protected abstract Sprite bgSpr();
	protected abstract Color bgColor();
	protected abstract void initDialog(Group content);
	
}
