/*
 * Stacks a group's children bottom to top in child order. A first pass lays out nested
 * GroupLayouts and sums scaled heights and the widest scaled width to size the group; a second
 * pass places each child, with the column shifted down by the group's anchorY share of the total
 * height.
 */
package com.draveno.framework.ui.layout;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.draveno.framework.ui.GroupLayout;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.SpriteActor;

public class LayoutVertical implements Layout {
	@Override
	public void layout(GroupLayout group) {
		Array<Actor> chiles = group.getChildren();
		float allHeight = 0;
		float maxWidth = 0;

		for (int i = 0; i < chiles.size; ++i) {
			Actor actor = chiles.get(i);
			// Nested groups are laid out first so their size is final before it is measured.
			if (actor instanceof GroupLayout) {
				((GroupLayout) actor).doLayout();
			}
			allHeight += actor.getHeight() * actor.getScaleY();
			if (actor.getWidth() * actor.getScaleX() > maxWidth) {
				maxWidth = actor.getWidth() * actor.getScaleX();
			}
		}

		group.setSize(maxWidth, allHeight);
		// E.g. anchorY 0.5 with heights 20 and 30 gives allHeight 50 and children at -25 and -5.
		float beginY = -allHeight * group.getAnchorY();
		for (int i = 0; i < chiles.size; ++i) {
			Actor actor = chiles.get(i);
			float left = -actor.getWidth() * group.getAnchorX();
			float bottom = beginY;
			if (actor instanceof GroupLayout) {
				// A nested group's position is its anchor point, so its anchor offset is added to
				// put its lower-left corner at left and bottom.
				left += actor.getWidth() * ((GroupLayout) actor).getAnchorX();
				bottom += actor.getHeight()
						* ((GroupLayout) actor).getAnchorY();
			}

			if (actor instanceof SpriteActor) {
				((SpriteActor) actor).setSPosition(left, bottom);
			} else if (actor instanceof Label) {
				((Label) actor).setLPosition(left, bottom);
			} else {
				actor.setPosition(left, bottom);
			}
			beginY += actor.getHeight() * actor.getScaleY();
		}
	}
}
