/*
 * A yes/no confirmation dialog. show sets the wrapped message and stores the callback for yes. Yes
 * runs that callback if it isn't null and then hides. No only hides. hide clears the stored
 * callback, so each show needs its own callback and a stale one never fires.
 */
package com.draveno.majianggz.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.draveno.framework.scene.Scene;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.NineActor;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.assets.Assets;

public class DialogYN extends DialogBase{
	
	private Label labelContent;
	private Runnable runYes;
	
	public DialogYN(Scene scene) {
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
	protected void initDialog(Group group) {
		group.addActor(new NineActor(Assets.get().dialogBG(), "dialogBg")
				.setAnchorPoint(0.5f, 0.5f)
				.setNBounds(0, 0, 650, 450));
		
		group.addActor(new SpriteActor(Assets.get().wordTip(), "dialogTitle")
				.setAnchorPoint(0.5f, 0)
				.setSPosition(0, 140));
		
		group.addActor(labelContent = new Label("", Assets.get().fontb24White(), "dialogContent")
				.setWrapWidth(500)
				.setLineHeight(60)
				.setLAlignment(Align.center)
				.setAnchorPoint(0.5f, 0.5f)
				);
		
		// Yes sits at (-140, -155) and no at (140, -155), mirrored about the dialog centre.
		group.addActor(new Button1(Assets.get().buttonYes(), Assets.get().buttonLight(), "dialogButtonYes") {
			public void clicked() {
				if(runYes != null) {
					runYes.run();
				}
				// Must follow the callback, since hide nulls runYes.
				DialogYN.this.hide();
			}
		}.setBPosition(-140, -155));
		group.addActor(new Button1(Assets.get().buttonNo(), Assets.get().buttonLight(), "dialogButtonNo") {
			public void clicked() {
				DialogYN.this.hide();
			}
		}.setBPosition(140, -155));
	}
	
	@Override
	public void hide() {
		runYes = null;
		super.hide();
	}
	
	/**
	 * Each call replaces the previous callback; passing null makes yes behave like no.
	 */
	public void show(String text,  Runnable run) {
		labelContent.setText(text);
		runYes = run;
		super.show();
	}
	
}
