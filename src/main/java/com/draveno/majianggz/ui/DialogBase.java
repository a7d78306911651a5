/*
 * Dialog base that, only when the platform's mahjong type is HongBao, plays a pop-in on show: the
 * group starts at 40% scale, grows to 105% and settles at 100% over 0.1 seconds. Touch stays
 * disabled until that sequence finishes.
 */
package com.draveno.majianggz.ui;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.draveno.framework.scene.Scene;
import com.draveno.framework.ui.Dialog;
import com.draveno.majianggz.Platform;

public abstract class DialogBase extends Dialog {
	public DialogBase(Scene scene) {
		super(scene);
	}
	
	public void show() {
		super.show();
		if(Platform.getInstance().getMjType() == Platform.MjType.HongBao) {
			// Clearing first stops an unfinished pop-in from an earlier show from running
			// alongside the new one.
			group.clearActions();
			group.setScale(0.4f);
			group.setTouchable(Touchable.disabled);
			group.setTransform(true);
			group.addAction(Actions.sequence(
				Actions.scaleTo(1.05f, 1.05f, 0.05f),
				Actions.scaleTo(1f, 1f, 0.05f),
				Actions.touchable(Touchable.enabled)
			));
		}
	}
}
