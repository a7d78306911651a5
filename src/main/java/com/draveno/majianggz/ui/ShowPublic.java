/*
 * A marquee that scrolls the system notice text from right to left inside a clipped strip centred
 * on the group's origin and loops forever, with optional background sprites. MOST_L and MOST_R
 * mark the strip's edges. Both the constructor and setWidth derive them from the length, rebuild
 * the clip rectangle and restart the scrolling action.
 */
package com.draveno.majianggz.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataUser;

public class ShowPublic extends Group {

    /**
     * These starting values are replaced by plus or minus half the length in the constructor and
     * in setWidth.
     */
    private float MOST_L = -335;
    private float MOST_R = 335;

    private float totalTime;
    private Group labelParent;
    private Label label;
    /**
     * Clip area in local coordinates: the strip's width, from y -50 to 50.
     */
    private Rectangle rectArea = new Rectangle(MOST_L, -50, MOST_R - MOST_L, 100);
    private Rectangle rectScissor = new Rectangle();


    public ShowPublic(boolean nobg, float len, float totalTime) {
        MOST_L = -len / 2;
        MOST_R = +len / 2;
        rectArea.set(MOST_L, -50, MOST_R - MOST_L, 100);
        this.totalTime = totalTime;
        if (!nobg) {
            addActor(new SpriteActor(Assets.get().showPublic(0)).setAnchorPoint(.5f, .5f));
            addActor(new SpriteActor(Assets.get().showPublic(1)).setAnchorPoint(.5f, .5f).setSPosition(-360, 0));
        }

        // Clips the scrolling notice to rectArea
        Group group = new Group() {

            @Override
            protected void drawChildren(Batch batch, float parentAlpha) {
                // The local rectangle is turned into screen scissors through the stage. If the
                // push fails, the children are not drawn that frame.
                getStage().calculateScissors(rectArea, rectScissor);
                if (ScissorStack.pushScissors(rectScissor)) {
                    super.drawChildren(batch, parentAlpha);
                    // Flushing before the pop makes the batched label glyphs draw while the clip
                    // is still active.
                    batch.flush();
                    ScissorStack.popScissors();
                }
            }

        };
        addActor(group);
        labelParent = new Group();
        group.addActor(labelParent);
        label = new Label(DataUser.getData().getSystemInfo().noticeInfo, Assets.get().fontb24Yellow(), "publicLabel");
        label.setAnchorPoint(0, .5f);
        labelParent.addActor(label);
        labelParent.setPosition(MOST_R, 0);
        // The label starts just past the right edge and ends fully past the left edge, then jumps
        // back. Example: length 600, label 200 wide and totalTime 10 move it from 300 to -500 over
        // 10 s, so longer text scrolls faster.
        labelParent.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(
                Actions.moveTo(MOST_L - label.getPrefWidth(), 0, totalTime),
                Actions.moveTo(MOST_R, 0, 0)
        )));
        setSize(len, label.getPrefHeight());
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        MOST_L = -width / 2;
        MOST_R = width / 2;
        rectArea.set(MOST_L, -50, MOST_R - MOST_L, 100);
        labelParent.setPosition(MOST_R, 0);
        labelParent.clearActions();
        labelParent.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(
                Actions.moveTo(MOST_L - label.getPrefWidth(), 0, totalTime),
                Actions.moveTo(MOST_R, 0, 0)
        )));
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        if (!isVisible()) return null;
        // The touch area extends 100 beyond the left edge and 50 beyond the right edge, over y 0
        // to 55. It ignores the touchable flag and the children.
        return x > MOST_L - 100 && x < MOST_R + 50 && y > 0 && y < 55 ? this : null;
    }

}
