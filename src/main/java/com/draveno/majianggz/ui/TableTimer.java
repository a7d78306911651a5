/*
 * A turn countdown at the screen centre: a background chosen by the local player's seat, four
 * blinking direction markers, and a two-digit number that counts down from TOTAL_TIME. turnTo
 * shows the marker for the active direction and restarts the time. act subtracts frame time each
 * frame and vibrates once when the local player's turn runs out.
 */
package com.draveno.majianggz.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.utils.Align;
import com.draveno.framework.ui.NumberLabel;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataPlayer;

public class TableTimer extends Group {

    /**
     * Seconds allowed per turn.
     */
    public static final float TOTAL_TIME = 12f;

    private int dir;
    private SpriteActor bg;
    private SpriteActor[] dirs = new SpriteActor[4];
    private NumberLabel number;
    private Sprite[] sprFour;
    private float leftTime;
    private boolean vibrated;


    public TableTimer() {
        setPosition(640, 360);
        sprFour = Assets.get().timerBgFour();
        bg = new SpriteActor(Assets.get().timerBg()).setAnchorPoint(.5f, .5f);
        addActor(bg);
        for (int i = 0; i < dirs.length; i++) {
            dirs[i] = new SpriteActor(Assets.get().timerDir(i)).setAnchorPoint(.5f, .5f);
            addActor(dirs[i]);
            // Each marker fades out over 1 s and back in over 1 s forever; setting visibility
            // decides which marker shows.
            dirs[i].addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(
                    Actions.alpha(0, 1f),
                    Actions.alpha(1, 1f)
            )));
        }

        number = new NumberLabel(Assets.get().number(), Align.center, 2, 23f, true);
        addActor(number);
        number.setName("infoTimerNum");
        number.setPosition(0, -15);
    }


    public void start() {
        // All markers stay hidden until the first turnTo.
        for (int i = 0; i < dirs.length; i++) {
            dirs[i].setVisible(false);
        }
        setSeatId();
    }

    public void setSeatId() {
        if (sprFour != null) {
            // Needs a player at direction 0. In a two-player game seat 1 uses background index 2.
            int seatId = DataPlayer.getPlayerByDir(0).getSeatId();
            if (DataPlayer.getPlayerNum() == 2 && seatId == 1) {
                seatId = 2;
            }
            bg.setSprite(sprFour[seatId]);
        }
    }


    public void turnTo(int dir) {
        this.dir = dir;
        for (int i = 0; i < dirs.length; i++) {
            dirs[i].setVisible(false);
        }
        // dir must be 0 to 3, the index range of the marker array.
        dirs[dir].setVisible(true);
        leftTime = TOTAL_TIME;
        vibrated = false;
    }


    @Override
    public void act(float delta) {
        super.act(delta);

        leftTime -= delta;
        if (leftTime < 0) {
            leftTime = 0;
            // Vibrate once when the local player's time runs out
            if (dir == 0 && !vibrated) {
                Gdx.input.vibrate(1000);
                vibrated = true;
            }
        }

        // The cast truncates: 11.9 s shows 11 and 0.5 s shows 0, so the display starts at 11.
        number.setNumber((int) leftTime);
    }

}
