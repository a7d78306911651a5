/*
 * A group used as a clickable button. A ClickListener forwards press, enter, leave and click
 * events to overridable hooks that do nothing by default. Hit testing uses a rectangle of set size
 * centred on the origin rather than the children's bounds.
 */
package com.draveno.framework.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class Button extends Group {

	private float hitWidth;
	private float hitHeight;

	public Button() {
		// Transform stays off until setBScale turns it on, so the group draws without pushing its
		// own transform.
		this.setTransform(false);
		this.addListener(new ClickListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (!super.touchDown(event, x, y, pointer, button)) {
					return false;
				}
				Button.this.touchDown();
				return true;
			}

			public void touchIn() {
				Button.this.touchIn();
			}

			public void touchOut() {
				Button.this.touchOut();
			}

			public void clicked() {
				Button.this.clicked();
			}
		});
	}

	public void setHitSize(float w, float h) {
		this.hitWidth = w;
		this.hitHeight = h;
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		if (touchable && this.getTouchable() != Touchable.enabled) {
			return null;
		}
		if (!isVisible()) {
			return null;
		}
		// With setHitSize(100, 40), hits fall within x -50..50 and y -20..20. When no size has
		// been set, only the origin point hits.
		return x >= -hitWidth / 2 && x <= hitWidth / 2 && y >= -hitHeight / 2 && y <= hitHeight / 2 ? this : null;
	}

	public Button setBPosition(float x, float y) {
		super.setPosition(x, y);
		return this;
	}
 
	public Button setBScale(float scale) {
		super.setScale(scale);
		this.setTransform(true);
		return this;
	}

	public Button setBVisiable(boolean visible) {
		super.setVisible(visible);
		return this;
	}

	public void touchDown() {
		
	}

	public void touchIn() {
	}

	public void touchOut() {
	}

	public void clicked() {
	}
}
