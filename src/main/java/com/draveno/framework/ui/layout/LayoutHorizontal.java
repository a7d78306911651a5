/*
 * Lays a group's children out in a row, left to right in child order. A first pass lays out nested
 * GroupLayouts and sums scaled widths and the tallest scaled height to size the group; a second
 * pass places each child, with the row shifted left by the group's anchorX share of the total
 * width.
 */
package com.draveno.framework.ui.layout;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.draveno.framework.ui.GroupLayout;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.SpriteActor;

public class LayoutHorizontal implements Layout{
	@Override
	public void layout(GroupLayout group) {
		Array<Actor> chiles = group.getChildren();
		float allWidth = 0;
		float maxHeight = 0;

		for (int i = 0; i < chiles.size; ++i) {
			Actor actor = chiles.get(i);
			// Nested groups are laid out first so their size is final before it is measured.
			if (actor instanceof GroupLayout) {
				((GroupLayout) actor).doLayout();
			}
			allWidth += actor.getWidth() * actor.getScaleX();
			if (actor.getHeight() * actor.getScaleY() > maxHeight) {
				maxHeight = actor.getHeight() * actor.getScaleY();
			}
		}

		group.setSize(allWidth, maxHeight);
		// E.g. anchorX 0.5 with widths 40 and 60 gives allWidth 100 and children at -50 and -10.
		float beginX = -allWidth * group.getAnchorX();
		for (int i = 0; i < chiles.size; ++i) {
			Actor actor = chiles.get(i);
			float left = beginX;
			float bottom = -actor.getHeight() * group.getAnchorY();
			if (actor instanceof GroupLayout) {
				// A nested group's position is its anchor point, so its anchor offset is added to
				// put its lower-left corner at left.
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
			beginX += actor.getWidth() * actor.getScaleX();
		}
	}
}
