/*
 * Converts a tree of plain scene2d actors into the saved form UActor.instance reads, and writes it
 * to scenes/ plus the actor name plus .json under Scene.sceneRoot. Each actor becomes a record
 * with a fresh random id and its parent's id. A SpriteActor gets a CSprite data entry and a Label
 * a CLabel entry, and only Groups have their children walked.
 */
package com.draveno.framework.uactor;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.draveno.framework.scene.Scene;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.gdx.util.JsonUtil;
import com.draveno.gdx.util.Rnd;

public class UActorCreator {
	public static void create(Actor actor) {
        UActor.SData sData = new UActor.SData();
        sData.uactors = new Array<UActor.UActorData>();
        // -1 as the parent id marks the root, matching what UActor.serialize writes.
        create(actor, sData, -1);
		JsonUtil.getConfig().toJson(sData, UActor.SData.class, Scene.sceneRoot.child("scenes/" + actor.getName() + ".json"));
	}

    private static void create(Actor actor, UActor.SData sData, long pId) {
        UActor.UActorData uData = new UActor.UActorData();
        uData.id = Rnd.getRandom().nextLong();
        uData.name = actor.getName();
        uData.x = (int) actor.getX();
        uData.y = (int) actor.getY();
        uData.scale = actor.getScaleX();
        uData.active = actor.isVisible();
        uData.parentId = pId;
        uData.compontents = new Array<CComponent.CComponentData>();
        sData.uactors.add(uData);
        // The kinds are exclusive and only Group is walked, so children under a SpriteActor or
        // Label are not saved.
        if (actor instanceof SpriteActor) {
            uData.compontents.add(createSprite((SpriteActor) actor));
        } else if (actor instanceof Label) {
            Label label = (Label) actor;
            uData.compontents.add(createLabel(label));
            // A label's saved position comes from its editor coordinates instead of getX and getY.
            uData.x = (int) label.getEditorX();
            uData.y = (int) label.getEditorY();
        } else if (actor instanceof Group) {
            Array<Actor> children = ((Group) actor).getChildren();
            for (int i = 0; i < children.size; i++) {
                create(children.get(i), sData, uData.id);
            }
        }
    }

    private static CComponent.CComponentData createSprite(SpriteActor sprite) {
        CSprite.CSpriteData data = new CSprite.CSpriteData();
        Sprite spr = sprite.getSprite();
        data.anchorX = sprite.getAnchorX();
        data.anchorY = sprite.getAnchorY();
        // A size equal to the sprite's own within 0.001 is saved as 0, so CSprite keeps the native
        // size; for example actor width 64 on a 64-wide sprite gives 0, and width 100 gives 100.
        data.w = (int) (Math.abs(sprite.getWidth() - spr.getWidth()) < 0.001f ? 0 : sprite.getWidth());
        data.h = (int) (Math.abs(sprite.getHeight() - spr.getHeight()) < 0.001f ? 0 : sprite.getHeight());
        SpriteActor.CSpriteStyle style = sprite.getStyle();
        if (style != null) {
            data.packName = style.packName;
            data.regionName = style.regionName;
            data.regionIndex = style.regionIndex;
            data.regionNum = style.regionNum;
        }
        return data;
    }

    private static CComponent.CComponentData createLabel(Label label) {
        CLabel.CLabelData data = new CLabel.CLabelData();
        data.fontName = label.getFontName();
        data.fontSize = label.getFontSize();
        data.text = label.getText().toString();
        // Color channels go from 0..1 to 0..255 by truncation, so 0.5 gives 127; CLabel divides by
        // 255 again.
        data.r = (int) (label.getStyle().fontColor.r * 255);
        data.g = (int) (label.getStyle().fontColor.g * 255);
        data.b = (int) (label.getStyle().fontColor.b * 255);
        data.anchorX = label.getAnchorX();
        data.anchorY = label.getAnchorY();
        // Wrap width 0 means no wrapping, which is how CLabel reads it.
        data.w = label.isWrap() ? (int) label.getWrapWidth() : 0;
        return data;
    }
}
