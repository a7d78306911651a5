/*
 * Draws one sprite at the actor's position, tinted by the actor's color, with an anchor as a
 * fraction of the sprite's size and an optional target size. The constructor loads from an atlas
 * as data says: nothing, a single region, or a numbered group from which setSpriteIndex chooses.
 * setSprite and setSpriteName replace the current sprite at any time, and CAnimation drives frames
 * through setSprite.
 */
package com.draveno.framework.uactor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.draveno.framework.asset.AssetsManager;

public class CSprite extends CComponent {
    private float anchorX;
    private float anchorY;
    private Sprite sprite;
    private int w;
    private int h;
    private Sprite[] spriteGroup;

    public CSprite(CSpriteData data) {
        super(data);
        anchorX = data.anchorX;
        anchorY = data.anchorY;
        w = data.w;
        h = data.h;
        // regionNum 0 or a missing pack or region name loads nothing; the sprite stays null and
        // draw shows nothing until one is set.
        if (data.regionNum != 0 && data.packName != null && data.regionName != null) {
            TextureAtlas spritePack = AssetsManager.getManager().get(data.packName);
            // A regionNum other than 1 loads regions by index 0 to regionNum - 1, and regionIndex
            // then picks the shown one; the default -1 leaves nothing shown.
            if (data.regionNum != 1) {
                spriteGroup = new Sprite[data.regionNum];
                for (int i = 0; i < spriteGroup.length; i++) {
                    spriteGroup[i] = spritePack.createSprite(data.regionName, i);
                }
                setSpriteIndex(data.regionIndex);
            } else {
                // A single region is looked up by index when regionIndex is 0 or more, and by name
                // alone otherwise.
                if (data.regionIndex >= 0) {
                    sprite = spritePack.createSprite(data.regionName, data.regionIndex);
                } else {
                    sprite = spritePack.createSprite(data.regionName);
                }
            }
        }
    }

    public void setSprite(Sprite sprite) {
        this.sprite = sprite;
    }

    public void setSpriteIndex(int index) {
        // A negative index (regionIndex left at -1), an index past the end, or no sprite group,
        // leaves the current sprite unchanged.
        if (spriteGroup != null && index >= 0 && index < spriteGroup.length) {
            this.sprite = spriteGroup[index];
        }
    }

    /**
     * Looks up regionPrefix followed by name in the data's atlas; it returns false and keeps the
     * current sprite when there is no prefix or the atlas has no such region, since createSprite
     * gives null then.
     */
    public boolean setSpriteName(String name) {
        boolean result = false;
        CSpriteData sData = (CSpriteData) data;
        String prefix = sData.regionPrefix;
        if (prefix != null) {
            TextureAtlas spritePack = AssetsManager.getManager().get(sData.packName);
            Sprite spr = spritePack.createSprite(sData.regionPrefix + name);
            if (spr != null) {
                setSprite(spr);
                result = true;
            }
        }
        return result;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (sprite != null) {
            Color color = actor.getColor();
            // Alpha comes from the actor color here, and sprite.draw multiplies in parentAlpha as
            // well.
            sprite.setColor(color.r, color.g, color.b, color.a);

            float width = sprite.getWidth();
            float height = sprite.getHeight();
            float originX, originY;
            if (w > 0 || h > 0) {
                // a size of 0 keeps the sprite's own size on that axis
                float targetW = w > 0 ? w : width;
                float targetH = h > 0 ? h : height;
                // Example: a 64 by 32 sprite with w 128 and h 0 is scaled 2 by 1.
                sprite.setScale(targetW / width, targetH / height);
                // The origin is in the sprite's own (unscaled) size, truncated to whole pixels; the
                // scale stretches around it, so the anchor stays at the actor's position.
                originX = (int) (anchorX * width);
                originY = (int) (anchorY * height);
            } else {
                originX = (int) (anchorX * width);
                originY = (int) (anchorY * height);
            }
            // With transform on (a scaled actor) the batch already stands at the actor, so draw at 0.
            float x = (actor.isTransform() ? 0 : actor.getX()) - originX;
            float y = (actor.isTransform() ? 0 : actor.getY()) - originY;
            sprite.setOrigin(originX, originY);
            sprite.setPosition((int) x, (int) y);
            sprite.draw(batch, parentAlpha);
        }
    }

    /**
     * regionIndex -1 means no index and regionNum 1 a single region; w and h at 0 keep the
     * sprite's own size.
     */
    public static class CSpriteData extends CComponentData {
        public String packName = "tex/main.pack";
        public String regionName;
        public String regionPrefix = null;
        public int regionIndex = -1;
        public int regionNum = 1;
        public float anchorX = 0;
        public float anchorY = 0;
        public int w = 0;
        public int h = 0;

        public CSpriteData() {
        }

        public CSpriteData(float anchorX, float anchorY) {
            this.anchorX = anchorX;
            this.anchorY = anchorY;
        }

        public CSpriteData(String packName, String regionName, int regionIndex, float anchorX, float anchorY) {
            this.packName = packName;
            this.regionName = regionName;
            this.regionIndex = regionIndex;
            this.anchorX = anchorX;
            this.anchorY = anchorY;
        }

        @Override
        public CComponent instance() {
            return new CSprite(this);
        }
    }
}
