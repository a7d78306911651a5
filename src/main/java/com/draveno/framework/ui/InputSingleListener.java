/*
 * Handles a touch-down from the first pointer by calling doTouchDown and claiming the touch; other
 * pointers are declined.
 */
package com.draveno.framework.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public abstract class InputSingleListener extends InputListener {

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		if (pointer > 0) {
			return false;
		}
		doTouchDown();
		return true;
	}

	protected abstract void doTouchDown();
}
