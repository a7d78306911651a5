/*
 * Shows a modal message with one confirm button and no background cancel, because bgCannel returns
 * false. show(text, run) sets the text and the callback before opening the dialog, and the button
 * only runs that callback. The button does not hide the dialog itself, so any closing has to come
 * from the callback.
 */
package com.draveno.majianggz.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.draveno.framework.scene.Scene;
import com.draveno.framework.ui.Dialog;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.NineActor;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.assets.Assets;

public class DialogForce extends Dialog {
	private Runnable runYes;
	private Label labelContent;
	
	public DialogForce(Scene scene) {
		super(scene);
	}
	
	@Override
	protected Sprite bgSpr() {
		return Assets.get().color();
	}
	
	@Override
	protected Color bgColor() {
		return new Color(1, 1, 1, 0.2f);
	}
	
	@Override
	protected boolean bgCannel() {
		return false;
	}
	
	@Override
	protected void initDialog(Group group) {
		// The panel is anchored at its center, and the wrapped, centered content label uses the
		// same anchor, so text of any length stays centered in the panel.
		group.addActor(new NineActor(Assets.get().dialogBG(), "dialogBg").setAnchorPoint(0.5f, 0.5f).setNBounds(0, 0, 650, 450));
		group.addActor(new SpriteActor(Assets.get().wordTip(), "dialogTitle").setAnchorPoint(0.5f, 0).setSPosition(0, 140));
		group.addActor(labelContent = new Label("", Assets.get().fontb24White(), "dialogContent")
			.setWrapWidth(420)
			.setLineHeight(60)
			.setLAlignment(Align.center)
			.setAnchorPoint(0.5f, 0.5f));
		group.addActor(new Button1(Assets.get().buttonYes(), Assets.get().buttonLight(), "dialogButtonYesOne") {
			@Override
			public void clicked() {
				// A null callback is allowed; the click then has no effect.
				if (runYes!=null) runYes.run();
			}
		});
	}
	
	public void show(String text, Runnable run) {
		labelContent.setText(text);
		runYes = run;
		// The text and callback are set before super.show so the dialog never opens with the
		// previous message or action.
		super.show();
	}
}
