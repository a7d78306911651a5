/*
 * Tracks one touch on an actor and turns it into enter, leave and click callbacks. inSquare
 * remembers whether the touch was last over the actor, so drags report only crossings. A release
 * over the actor reports a leave followed by a click.
 */
package com.draveno.framework.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public class ClickListener extends InputListener {
	private boolean inSquare;

	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// Only the first pointer is tracked; other fingers are declined.
		if (pointer > 0) {
			return false;
		}
		this.inSquare = true;
		this.touchIn();
		return true;
	}

	public void touchIn() {
	}

	public void touchDragged(InputEvent event, float x, float y, int pointer) {
		boolean in = this.isOver(event.getListenerActor(), x, y);
		if (in != this.inSquare) {
			if (in) {
				this.touchIn();
			} else {
				this.touchOut();
			}
		}

		this.inSquare = in;
	}

	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		if (event.isTouchFocusCancel()) {
			if (this.inSquare) {
				this.touchOut();
				this.inSquare = false;
			}

		} else {
			if (this.isOver(event.getListenerActor(), x, y)) {
				this.touchOut();
				this.clicked();
				this.inSquare = false;
			}

		}
	}

	public void clicked() {
	}

	public boolean isOver(Actor actor, float x, float y) {
		Actor hit = actor.hit(x, y, true);
		return hit == actor;
	}

	public void touchOut() {
	}
}
