/*
 * Draws text at the actor's position, shifted by an anchor given as a fraction of the label's
 * size. A positive width turns on wrapping at that width, and the wrap sizing is redone before
 * every draw.
 */
package com.draveno.framework.uactor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draveno.framework.asset.AssetsManager;

public class CLabel extends CComponent {
	private Label label;
	private float anchorX;
	private float anchorY;
	private int w;

	public CLabel(CLabelData data) {
		super(data);
		anchorX = data.anchorX;
		anchorY = data.anchorY;
		Color color = new Color(data.r / 255.f, data.g / 255.f, data.b / 255.f, 1f);
		// The font asset key is the name with the size appended, so name font and size 24 look up
		// font24.
		Label.LabelStyle ls = new Label.LabelStyle(AssetsManager.getManager().<BitmapFont> get(data.fontName + data.fontSize),
				color);
		label = new Label(data.text == null ? "" : data.text, ls);
		setWidth(data.w);
	}

	public void setText(String text) {
		label.setText(text);
	}

	public void setWidth(int w) {
		this.w = w;
		label.setWrap(w > 0);
		resizeWrap();
	}
	
	private void resizeWrap() {
		if (this.w > 0) {
			// pack resets the width to the preferred one, so w is set back after each pack; the
			// second pack measures the text again with the wrap width in place.
			label.pack();
			label.setWidth(w);
			label.pack();
			label.setWidth(w);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		resizeWrap();
		final float width = this.w > 0 ? this.w : label.getPrefWidth();
		final float height = label.getPrefHeight();

		// Example: w 0, preferred width 100, anchorX 0.5 and actor x 200 give label x 150,
		// truncated to whole pixels.
		label.setPosition((int) (actor.getX() - anchorX * width), (int) (actor.getY() - anchorY * height));
		label.draw(batch, parentAlpha);
	}

	public static class CLabelData extends CComponentData {
		public String fontName;
		public String text = "";
		public int fontSize = 24;
		public int r = 255;
		public int g = 255;
		public int b = 255;
		public float anchorX = 0;
		public float anchorY = 0;
		public int w = 0;

		@Override
		public CComponent instance() {
			return new CLabel(this);
		}
	}
}
