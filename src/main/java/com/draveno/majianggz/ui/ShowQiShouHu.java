/*
 * Only the first result's tiles are drawn, as pooled SpriteActors spread along the seat's
 * direction and scaled to 0.8. The label below them joins every result's huPaiType, each followed
 * by a space. The group is placed at a fixed offset per seat direction and its cleanup action is
 * queued at construction, so no caller has to remove it.
 */
package com.draveno.majianggz.ui;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.net.RepQiShouHu;
import com.draveno.majianggz.tier.TierShow;

/**
 * Shows the tiles and win types of an opening-hand win for one seat, then removes itself after 8
 * seconds plus a 1-second fade.
 */
public class ShowQiShouHu extends Group {

    public ShowQiShouHu(TierShow tier, int dir, RepQiShouHu rep) {
        Sprite[] sprs = Assets.get().mjb(dir);
        Array<Integer> pais = rep.qiShouHuResults.get(0).pais;
        int i;
        for (i = 0; i < pais.size; i++) {
            SpriteActor actor = SpriteActor.obtain();
            actor.setAnchorPoint(.5f, .5f);
            actor.setSprite(sprs[pais.get(i)]);
            actor.setScale(.8f);
            // The offsets are centred on the middle index. Example: 5 tiles give multipliers -2 to
            // 2, so with a spacing of 40 and dirX 1 the x values are -64, -32, 0, 32 and 64.
            // Integer division leaves 4 tiles at -2 to 1, shifted by half a step.
            actor.setSPosition(Math.abs(tier.getDisSX()) * tier.getDirX() * (i - pais.size / 2) * .8f, Math.abs(tier.getDisSY()) * tier.getDirY() * (i - pais.size / 2) * .8f);
            addActor(actor);
            // Each new tile goes behind those already added, so for these directions the first
            // tile is drawn on top. The label is added afterwards and stays above all tiles.
            if (tier.getDirY() > 0) {
                actor.toBack();
            }
        }
        StringBuilder sb = new StringBuilder();
        for (i = 0; i < rep.qiShouHuResults.size; i++) {
            sb.append(rep.qiShouHuResults.get(i).huPaiType).append(" ");
        }
        Label label = new Label(sb.toString(), Assets.get().fontb32Black());
        label.setAnchorPoint(.5f, .5f);
        addActor(label);
        // A direction outside 0 to 3 leaves the group at its default position.
        if (dir == 0) {
            setPosition(600, 170);
        } else if (dir == 1) {
            setPosition(-80, 200);
        } else if (dir == 2) {
            setPosition(-240, -100);
        } else if (dir == 3) {
            setPosition(80, -200);
        }
        // Fade out, return pooled sprite actors, then remove
        addAction(Actions.sequence(
                Actions.delay(8),
                Actions.alpha(0, 1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Each SpriteActor taken with obtain above is handed back through free
                        // before the children are detached.
                        Array<Actor> actors = getChildren();
                        for (int i = 0; i < actors.size; i++) {
                            if (actors.get(i) instanceof SpriteActor) {
                                ((SpriteActor) actors.get(i)).free();
                            }
                        }
                        clearChildren();
                    }
                }),
                Actions.removeActor()
        ));
    }

}
