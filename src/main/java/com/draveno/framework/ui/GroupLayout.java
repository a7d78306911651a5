/*
 * A group that hands the arrangement of its children to a Layout and runs it lazily. Adding or
 * removing children, or resizing, marks it dirty, and the next act applies the layout once.
 * mustLayout marks this group and every nested GroupLayout child dirty. clearChildren frees
 * NeedFree children before removing them.
 */
package com.draveno.framework.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.draveno.framework.ui.layout.Layout;

public class GroupLayout extends Group {
	private Layout layout;
	private float anchorX, anchorY;
	private boolean needLayout;

	public GroupLayout(Layout layout, float anchorX, float anchorY) {
		this.layout = layout;
		this.anchorX = anchorX;
		this.anchorY = anchorY;
	}

	public GroupLayout(Layout layout, float anchorX, float anchorY, String name) {
		this(layout, anchorX, anchorY);
		this.setName(name);
	}

	public float getAnchorX() {
		return this.anchorX;
	}

	public float getAnchorY() {
		return this.anchorY;
	}

	@Override
	protected void childrenChanged() {
		needLayout = true;
	}

	@Override
	protected void sizeChanged() {
		needLayout = true;
	}

	public void mustLayout() {
		this.needLayout = true;
		Array<Actor> children = this.getChildren();
		Actor actor;
		for (int i = 0; i < children.size; i++) {
			actor = children.get(i);
			if (actor instanceof GroupLayout) {
				((GroupLayout) actor).mustLayout();
			}
		}
	}

	public void doLayout() {
		// With a null layout the flag stays set and the children are never arranged.
		if (this.needLayout && this.layout != null) {
			this.layout.layout(this);
			this.needLayout = false;
		}
	}

	@Override
	public void act(float delta) {
		// Layout runs before super.act so that children act on their new positions in the same
		// frame.
		this.doLayout();
		super.act(delta);
	}

	public GroupLayout addGActor(Actor actor) {
		super.addActor(actor);
		return this;
	}

	@Override
	public void clearChildren() {
		Array<Actor> children = this.getChildren();
		Actor actor;
		for (int i = 0; i < children.size; i++) {
			actor = children.get(i);
			if (actor instanceof NeedFree) {
				((NeedFree) actor).free();
			}
		}
		super.clearChildren();
	}
}
