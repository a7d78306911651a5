/*
 * A single-button message dialog. show sets the text, stores an optional callback and decides
 * whether the yes button appears. Clicking yes runs the callback, if there is one, and then hides
 * the dialog. hide always clears the callback, so a later show without one can't rerun an old
 * action.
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

public class DialogY extends DialogBase{
	
	private Button1 buttonYes;
	private Label labelContent;
	private Runnable runYes;
	
	public DialogY(Scene scene) {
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
		group.addActor(new NineActor(Assets.get().dialogBG(), "dialogBg")
				.setAnchorPoint(0.5f, 0.5f)
				.setNBounds(0, 0, 650, 450));
		
		group.addActor(new SpriteActor(Assets.get().wordTip(), "dialogTitle")
				.setAnchorPoint(0.5f, 0)
				.setSPosition(0, 140));
		
		group.addActor(labelContent = new Label("", Assets.get().fontb24White(), "dialogContent")
				.setWrapWidth(420)
				.setLineHeight(60)
				.setLAlignment(Align.center)
				.setAnchorPoint(0.5f, 0.5f)
				);
		
		group.addActor(buttonYes = new Button1(Assets.get().buttonYes(), Assets.get().buttonLight(), "dialogButtonYesOne") {
			public void clicked() {
				if(runYes != null) {
					runYes.run();
				}
				// The callback must run before hide, because hide nulls runYes.
				DialogY.this.hide();
			}
		});
	}
	
	@Override
	public void hide() {
		// Cleared on every hide path, not only on the yes click.
		runYes = null;
		super.hide();
	}
	
	/**
	 * The two-argument form always shows the yes button.
	 */
	public void show(String text,  Runnable run) {
		show(text, run, true);
	}

	/**
	 * With isYesShow false the yes button is hidden, and nothing in this class closes the dialog,
	 * so the caller has to call hide.
	 */
	public void show(String text,  Runnable run, boolean isYesShow) {
		labelContent.setText(text);
		runYes = run;
		buttonYes.setVisible(isYesShow);
		super.show();
	}
	
}
