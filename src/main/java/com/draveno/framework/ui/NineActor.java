/*
 * Draws a nine-patch stretched to the actor's size, with an anchor point that shifts both drawing
 * and hit testing. The patch can be given directly or built from a plain region with zero borders;
 * setNine(left, right, top, bottom) later sets those borders at the current size. The N-suffixed
 * setters resize the patch middle to reach a requested total. The Editable methods convert between
 * the anchored position and lower-left coordinates.
 */
package com.draveno.framework.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.draveno.framework.editor.Editable;

public class NineActor extends Actor implements Editable {
	private TextureRegion region;
	private NinePatch nine;
	private float anchorX, anchorY;
	private float addWidth, addHeight;

	public NineActor() {
		// The cast selects the NinePatch constructor. Region and patch both stay null, so nothing
		// draws until setNine supplies a patch.
		this((NinePatch) null);
	}

	public NineActor(TextureRegion region) {
		this.region = region;
		if (region != null) {
			// Zero borders make the whole region the stretchable middle.
			this.nine = new NinePatch(region, 0, 0, 0, 0);
		}
		this.setAnchorPoint(0f, 0f);
	}

	public NineActor(TextureRegion region, String name) {
		this(region);
		this.setName(name);
	}

	public NineActor(NinePatch nine) {
		this.setNine(nine);
		this.setAnchorPoint(0f, 0f);
	}

	public NineActor(NinePatch nine, String name) {
		this(nine);
		this.setName(name);
	}

	public NineActor setNine(NinePatch nine) {
		this.nine = nine;
		if (nine != null) {
			// The actor takes the patch's natural total size.
			this.setSize(nine.getTotalWidth(), nine.getTotalHeight());
		}
		return this;
	}

	public void setNine(float left, float right, float top, float bottom) {
		if (region != null) {
			// Border values are truncated to whole pixels; without a region this does nothing.
			nine = new NinePatch(region, (int) left, (int) right, (int) top, (int) bottom);

			// Reapplies the current size so the new borders fill the same area.
			this.setNSize(this.getWidth(), this.getHeight());
		}

	}

	public NinePatch getNine() {
		return this.nine;
	}

	public NineActor setAnchorPoint(float anchorX, float anchorY) {
		this.anchorX = anchorX;
		this.anchorY = anchorY;
		return this;
	}

	public NineActor setAlpha(float alpha) {
		super.getColor().a = alpha;
		return this;
	}

	/**
	 * The extra width and height widen only the hit area, not the drawn patch.
	 */
	public NineActor addSize(float addWidth, float addHeight) {
		this.addWidth = addWidth;
		this.addHeight = addHeight;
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
		// Anchor 0.5 on a 100-wide actor with addWidth 20 accepts x strictly between -60 and 60.
		return x > -this.anchorX * (this.getWidth() + this.addWidth)
				&& x < (1 - this.anchorX) * (this.getWidth() + this.addWidth)
				&& y > -this.anchorY * (this.getHeight() + this.addHeight)
				&& y < (1 - this.anchorY) * (this.getHeight() + this.addHeight) ? this : null;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (nine != null) {
			Color color = this.getColor();
			// Parent alpha multiplies only the alpha channel.
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			float width = this.getWidth();
			float height = this.getHeight();
			// Offsets are truncated to whole pixels, so anchor 0.5 on a 101-wide actor shifts it
			// by 50, not 50.5.
			float tx = (int) (this.anchorX * width);
			float ty = (int) (this.anchorY * height);
			float x = this.getX() - tx;
			float y = this.getY() - ty;

			this.nine.draw(batch, x, y, width, height);
		}
	}

	public NineActor setNWidth(float width) {
		if (nine != null) {
			// The middle gets whatever remains after the fixed borders; width 100 with 10-pixel
			// borders leaves 80.
			this.nine.setMiddleWidth(width - this.nine.getLeftWidth() - this.nine.getRightWidth());
			super.setWidth(width);
		}
		return this;
	}

	public NineActor setNHeight(float height) {
		if (nine != null) {
			this.nine.setMiddleHeight(height - this.nine.getTopHeight() - this.nine.getBottomHeight());
			super.setHeight(height);
		}
		return this;
	}

	public NineActor setMiddleSize(float newMW, float newMH) {
		if (nine != null) {
			this.nine.setMiddleWidth(newMW);
			this.nine.setMiddleHeight(newMH);
			super.setSize(this.nine.getLeftWidth() + newMW + this.nine.getRightWidth(),
					this.nine.getTopHeight() + newMH + this.nine.getBottomHeight());
		}
		return this;
	}

	public NineActor setNSize(float width, float height) {
		this.setNWidth(width);
		this.setNHeight(height);
		return this;
	}

	public NineActor setNBounds(float x, float y, float w, float h) {
		super.setPosition(x, y);
		this.setNSize(w, h);
		return this;
	}

	public NineActor setNVisible(boolean visible) {
		super.setVisible(visible);
		return this;
	}

	@Override
	public void setEditorX(float x) {
		// Reverses getEditorX: the editor supplies the lower-left x, and the anchor offset is
		// added back.
		this.setX(this.anchorX * this.getWidth() + x);
	}

	@Override
	public void setEditorY(float y) {
		this.setY(this.anchorY * this.getHeight() + y);
	}

	@Override
	public void setEditorW(float w) {
		this.setNWidth(w);
	}

	@Override
	public void setEditorH(float h) {
		this.setNHeight(h);
	}

	@Override
	public float getEditorX() {
		return this.getX() - this.anchorX * this.getWidth();
	}

	@Override
	public float getEditorY() {
		return this.getY() - this.anchorY * this.getHeight();
	}

	@Override
	public float getEditorW() {
		return this.getWidth();
	}

	@Override
	public float getEditorH() {
		return this.getHeight();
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
}
