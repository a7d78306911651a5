/*
 * Scene actor that draws one Sprite stretched to the actor's size, with an anchor fraction that
 * decides where the actor's position falls on the image and that also serves as the rotation and
 * scale origin and the reference for the hit box. The S-prefixed setters return this so calls can
 * be chained. Editor accessors map onto position and size, and obtain, reset and free move
 * instances through the libGDX Pools for reuse.
 */
package com.draveno.framework.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Pools;
import com.draveno.framework.editor.Editable;

/**
 * 基础精灵
 */
public class SpriteActor extends Actor implements Editable,NeedFree {
	/**
	 * Fractions of width and height; 0,0 places the position at the bottom-left, 0.5,0.5 at the
	 * center.
	 */
	private float			anchorX, anchorY;
	private Sprite			sprite;
	private CSpriteStyle	style;
	/**
	 * Extra width and height for the hit box only; drawing ignores them.
	 */
	private float			addWidth,addHeight;

	/**
	 * 资源为空，用于继承创建
	 */
	public SpriteActor() {
		// The cast picks the Sprite overload, since a bare null would match several constructors.
		this((Sprite) null);
	}

	/**
	 * 资源为空，用于继承创建
	 * @param debugName	调试名
	 */
	public SpriteActor(String debugName) {
		this((Sprite) null);
		setName(debugName);
	}

	public SpriteActor(Texture texture) {
		this(new Sprite(texture));
	}
	
	public SpriteActor(Texture texture, String debugName) {
		this(new Sprite(texture));
		setName(debugName);
	}

	public SpriteActor(Sprite sprite) {
		this.setSprite(sprite);
		// Actor size comes from the sprite; with a null sprite it stays 0 by 0.
		setAnchorPoint(0, 0);
	}

	public SpriteActor(Sprite sprite, String debugName) {
		this(sprite);
		setName(debugName);
	}

	public SpriteActor(CSpriteStyle style) {
		this(style.sprite);
		this.style = style;
	}
	
	public SpriteActor(CSpriteStyle style, String debugName) {
		this(style);
		setName(debugName);
	}

	/**
	 * A new sprite resets the actor's size to the sprite's; null clears the sprite but keeps the
	 * current size.
	 */
	public SpriteActor setSprite(Sprite sprite) {
		this.sprite = sprite;
		if (sprite != null) setSize(sprite.getWidth(), sprite.getHeight());
		return this;
	}

	public Sprite getSprite() {
		return sprite;
	}

	public SpriteActor setAnchorPoint(float x, float y) {
		this.anchorX = x;
		this.anchorY = y;
		return this;
	}
	
	public SpriteActor setAlpha(float a) {
		// Changes the color object in place instead of going through setColor.
		super.getColor().a = a;
		return this;
	}

	public SpriteActor addSize(float sw, float sh) {
		this.addWidth = sw;
		this.addHeight = sh;
		return this;
	}
	
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		if (touchable && this.getTouchable() != Touchable.enabled) return null;
		// A hidden actor is not hit (Group.hit leaves that test to each child's hit).
		if (!isVisible()) return null;
		// Bounds are in local coordinates, shifted by the anchor and widened by addSize; e.g.
		// width 100, addWidth 20 and anchorX 0.5 accept x between -60 and 60.
		return x > -anchorX * (this.getWidth()+addWidth) && x < (1 - anchorX) * (this.getWidth()+addWidth) && y > -anchorY * (this.getHeight()+addHeight) && y < (1 - anchorY) * (this.getHeight()+addHeight) ? this : null;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (sprite != null) {
			Color color = this.getColor();
			// parentAlpha is applied once, by sprite.draw below.
			sprite.setColor(color.r, color.g, color.b, color.a);
			float sx = getScaleX();
			float sy = getScaleY();
			float rot = getRotation();

			float w = getWidth();
			float h = getHeight();

			// Anchor offset truncated to whole pixels, e.g. anchor 0.5 on width 25 gives 12; it is
			// both the draw shift and the sprite origin.
			float ax = (int) (anchorX * w);
			float ay = (int) (anchorY * h);

			float x = getX() - ax;
			float y = getY() - ay;

			// An actor size that differs from the sprite's adds a stretch, e.g. a sprite 50 wide
			// in an actor 100 wide doubles sx.
			if (w != sprite.getWidth() || h != sprite.getHeight()) {
				sx *= (w / sprite.getWidth());
				sy *= (h / sprite.getHeight());
			}
			// Sprite state is rewritten from the actor before every draw, so one Sprite can back
			// several actors, as in NumberLabel; each value is set only when it differs, so an
			// unchanged sprite skips vertex recomputation.
			if (sx != sprite.getScaleX() || sy != sprite.getScaleY()) {
				sprite.setScale(sx, sy);
			}
			if (rot != sprite.getRotation()) {
				sprite.setRotation(rot);
			}

			if (ax != sprite.getOriginX() || ay != sprite.getOriginY()) {
				sprite.setOrigin(ax, ay);
			}
			if (x != sprite.getX() || y != sprite.getY()) {
				// Rounded to whole pixels.
				sprite.setPosition((int) x, (int) y);
			}
			sprite.draw(batch, parentAlpha);
		}

	}

	public SpriteActor setSPosition(float x, float y) {
		super.setPosition(x, y);
		return this;
	}

	public SpriteActor setSSize(float width, float height) {
		// Resizes the sprite as well, so draw needs no extra stretch; plain setSize leaves the
		// sprite alone and relies on that stretch.
		super.setSize(width, height);
		if (sprite != null) sprite.setSize(width, height);
		return this;
	}
	
	public SpriteActor setSBounds(float x, float y, float width, float height) {
		super.setBounds(x, y, width, height);
		if (sprite != null) sprite.setSize(width, height);
		return this;
	}

	public SpriteActor setSScale(float scale) {
		super.setScale(scale);
		return this;
	}

	public SpriteActor setSVisible(boolean visible) {
		super.setVisible(visible);
		return this;
	}

	public SpriteActor setSTouchable(Touchable touchable) {
		super.setTouchable(touchable);
		return this;
	}

	public SpriteActor setSColor(Color color) {
		super.setColor(color);
		return this;
	}
	
	public SpriteActor addSListener(EventListener listener) {
		super.addListener(listener);
		return this;
	}
	
	public CSpriteStyle getStyle() {
		return style;
	}
	
	/**
	 * Only sprite is read by this class.
	 */
	public static class CSpriteStyle {
		public Sprite	sprite;
		public String	packName;
		public String	regionName;
		public int regionIndex = -1;
		public int regionNum = 1;
	}

	@Override
	public void setEditorX(float x) {
		setX(x);
	}

	@Override
	public void setEditorY(float y) {
		setY(y);
	}

	@Override
	public void setEditorW(float w) {
		// Editor resizing goes through setSSize, so the sprite is resized too.
		setSSize(w, getHeight());
	}

	@Override
	public void setEditorH(float h) {
		setSSize(getWidth(), h);
	}

	@Override
	public float getEditorX() {
		return getX();
	}

	@Override
	public float getEditorY() {
		return getY();
	}

	@Override
	public float getEditorW() {
		return getWidth();
	}

	@Override
	public float getEditorH() {
		return getHeight();
	}
	
	@Override
	public void free() {
		// Detaches from any parent before returning to the pool; the instance must not be used
		// afterwards.
		remove();
		Pools.free(this);
	}

	public static SpriteActor obtain() {
		SpriteActor sa = Pools.obtain(SpriteActor.class);
		// A pooled instance may carry state from earlier use, so reset runs on every obtain.
		sa.reset();
		return sa;
	}
	
	public void reset() {
		// Clears actions, anchor, position, scale, visibility, color and sprite; size, touchable,
		// listeners, style and hit padding are left as they were.
		clearActions();
		setAnchorPoint(0, 0);
		setPosition(0,0);
		setScale(1);
		setVisible(true);
		setColor(Color.WHITE);
		setSprite(null);
		remove();
	}

	@Override
	public float getAnchorX() {
		return anchorX;
	}

	@Override
	public float getAnchorY() {
		return anchorY;
	}
	
	@Override
	public void setAnchorX(float x) {
		// Takes effect at the next draw or hit test.
		anchorX = x;
	}
	
	@Override
	public void setAnchorY(float y) {
		anchorY = y;
	}
}
