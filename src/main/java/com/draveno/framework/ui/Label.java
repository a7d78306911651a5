/*
 * A scene2d label placed by an anchor point rather than its lower-left corner, and editable
 * through Editable. setLPosition stores the anchor target, and each act recomputes the real
 * position from the current text size. With wrapping on, resizeWrap re-measures before hit
 * testing, acting and drawing. The CLabelStyle constructors also keep the font name and size.
 */
package com.draveno.framework.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.draveno.framework.asset.AssetsManager;
import com.draveno.framework.editor.Editable;

public class Label extends com.badlogic.gdx.scenes.scene2d.ui.Label implements Editable {
	private float anchorX, anchorY;
	private float labelX, labelY;
	private boolean isWrap;
	private float wrapWidth;
	/**
	 * Written into the font's data each time wrapping re-measures, so it affects every label using
	 * that BitmapFont.
	 */
	private float lineHeight = 30;

	/**
	 * While this is false, getEditorText returns null and the text is not saved.
	 */
	private boolean allowTextSave = false;
	private String fontName;
	private int fontSize;

	public Label(CharSequence text, LabelStyle style) {
		super(text, style);
	}

	public Label(CharSequence text, LabelStyle style, String name) {
		super(text, style);
		this.setName(name);
	}

	public Label(CharSequence text, CLabelStyle style) {
		super(text, new LabelStyle(style.font, style.fontColor));
		this.fontName = style.fontName;
		this.fontSize = style.fontSize;
	}

	public Label(CharSequence text, CLabelStyle style, String name) {
		super(text, new LabelStyle(style.font, style.fontColor));
		this.fontName = style.fontName;
		this.fontSize = style.fontSize;
		this.setName(name);
	}

	public void changeFontStyle(String fontName, int fontSize, int r, int g, int b) {
		this.fontName = fontName;
		this.fontSize = fontSize;
		// Fonts are looked up under the name with the size appended. Colour channels arrive as
		// 0-255 and are scaled to 0-1, so 255 becomes 1.0.
		BitmapFont font = AssetsManager.getManager().get(fontName + fontSize);
		Color fontColor = new Color(r / 255f, g / 255f, b / 255f, 1f);
		this.setStyle(new LabelStyle(font, fontColor));
	}

	public Label setAnchorPoint(float anchorX, float anchorY) {
		this.anchorX = anchorX;
		this.anchorY = anchorY;
		return this;
	}

	public Label setWrapWidth(float wrapWidth) {
		this.isWrap = true;
		this.wrapWidth = wrapWidth;
		super.setWrap(true);
		this.resizeWrap();
		return this;
	}

	public boolean isWrap() {
		return this.isWrap;
	}

	public float getWrapWidth() {
		return this.wrapWidth;
	}

	public Label setLineHeight(float lineHeight) {
		this.lineHeight = lineHeight;
		this.resizeWrap();
		return this;
	}

	private void resizeWrap() {
		if (this.isWrap) {
			// pack sizes the label to its preferred size, and for wrapped text that size depends
			// on the current width. So the width is reset to wrapWidth and the label packed again,
			// and the final setWidth restores the width after the second pack.
			super.getStyle().font.getData().setLineHeight(this.lineHeight);
			super.pack();
			super.setWidth(this.wrapWidth);
			super.pack();
			super.setWidth(this.wrapWidth);
		}
	}

	public Label setLPosition(float labelX, float labelY) {
		this.labelX = labelX;
		this.labelY = labelY;
		return this;
	}

	public Label setLTouchable(Touchable touchable) {
		super.setTouchable(touchable);
		return this;
	}

	public Label setLAlignment(int alignment) {
		super.setAlignment(alignment);
		return this;
	}

	public Label setLVisible(boolean visible) {
		super.setVisible(visible);
		return this;
	}

	public Label setFontColor(Color fontColor) {
		this.getStyle().fontColor = fontColor;
		return this;
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		if (touchable && this.getTouchable() != Touchable.enabled) {
			return null;
		}
		if (!isVisible()) {
			return null;
		}

		if (this.isWrap) {
			this.resizeWrap();
		}

		// The hit area runs from the lower-left corner across the wrap width (or the preferred
		// width when not wrapping) and up the preferred height. Edges are excluded.
		float w = this.isWrap ? this.wrapWidth : this.getPrefWidth();
		float h = this.getPrefHeight();

		return x > 0 && x < w && y > 0 && y < h ? this : null;
	}

	@Override
	public void act(float delta) {
		// Actions run first, so any position they set directly is overwritten below by the
		// anchored position.
		super.act(delta);

		if (this.isWrap) {
			this.resizeWrap();
		}

		float w = this.isWrap ? this.wrapWidth : this.getPrefWidth();
		float h = this.getPrefHeight();

		// Anchor (0.5, 0.5) on a 100x20 label targeted at (200, 50) puts its corner at (150, 40).
		super.setPosition(this.labelX - this.anchorX * w, this.labelY - this.anchorY * h);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (this.isWrap) {
			this.resizeWrap();
		}
		super.draw(batch, parentAlpha);
	}

	@Override
	public void setEditorX(float x) {
		this.labelX = x;
	}

	@Override
	public void setEditorY(float y) {
		this.labelY = y;
	}

	@Override
	public void setEditorW(float w) {
		// Widths are ignored when not wrapping, or when not positive, because unwrapped width
		// follows the text.
		if (this.isWrap && w > 0) {
			this.setWrapWidth(w);
		}
	}

	@Override
	public void setEditorH(float h) {
		// Height always follows the text, so the editor cannot set it.
		return;
	}

	@Override
	public float getEditorX() {
		return this.labelX;
	}

	@Override
	public float getEditorY() {
		return this.labelY;
	}

	@Override
	public float getEditorW() {
		return this.isWrap ? this.wrapWidth : this.getPrefWidth();
	}

	@Override
	public float getEditorH() {
		return this.getPrefHeight();
	}

	@Override
	public float getAnchorX() {
		return this.anchorX;
	}

	@Override
	public float getAnchorY() {
		return this.anchorY;
	}

	@Override
	public void setAnchorX(float x) {
		this.anchorX = x;
	}

	@Override
	public void setAnchorY(float y) {
		this.anchorY = y;
	}

	public String getFontName() {
		return this.fontName;
	}

	public int getFontSize() {
		return this.fontSize;
	}

	public void setAllowTextSave(boolean b) {
		this.allowTextSave = b;
	}

	public String getEditorText() {
		return this.allowTextSave ? getText().toString() : null;
	}
	
	public static class CLabelStyle {
		public BitmapFont font;
		public Color fontColor;
		public String fontName;
		public int fontSize;
	}
}
