/*
 * Rolls two dice whose faces add up to the reveal index in a HunerInfo, then flips the listed
 * tiles face up in a row. Finally it updates the play scene and runs a callback supplied by the
 * caller. show stores the info and callback in fields, resets, and either starts the dice or goes
 * straight to showHuners; the second die's callback starts the tile reveal. showHuners schedules a
 * timer on this group that calls hunerOver and then allOver, which hides the tier before running
 * the callback.
 */
package com.draveno.majianggz.tier.special;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.draveno.framework.ui.Animation;
import com.draveno.framework.ui.AnimationAction;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.gdx.util.Rnd;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.net.play.HunerInfo;
import com.draveno.majianggz.scenes.ScenePlay;

public class TierFHuner extends Group {

    private Sprite[] sprMj;
    private Sprite sprBack;
    private Array<SpriteActor> mjs = new Array<>();

    private Sprite[] sprShaiZi;
    private Animation aniShaiZi;
    private SpriteActor shaiZi1;
    private SpriteActor shaiZi2;
    private SpriteActor title;

    private ScenePlay scene;
    /**
     * These are kept in fields because the timer in showHuners reads them after show has returned.
     */
    private Runnable afterRun;
    private HunerInfo hunerInfo;

    public TierFHuner(ScenePlay scene) {
        this.scene = scene;
        setPosition(640, 360);

        sprMj = Assets.get().mj();
        sprBack = Assets.get().mjBackBig();

        shaiZi1 = new SpriteActor()
                .setAnchorPoint(0.5f, 0.5f)
                .setSPosition(-100, 0)
                .setSVisible(false);
        addActor(shaiZi1);
        shaiZi2 = new SpriteActor()
                .setAnchorPoint(0.5f, 0.5f)
                .setSPosition(100, 0)
                .setSVisible(false);
        addActor(shaiZi2);

        sprShaiZi = Assets.get().shaizi();
        aniShaiZi = Assets.get().shaiziAni();

        title = new SpriteActor(Assets.get().titleJing(0, 0))
                .setAnchorPoint(0.5f, 0.5f)
                .setSPosition(0, 150)
                .setSVisible(false);
        addActor(title);
    }

    public void reset() {
        setVisible(false);
        // Drops a roll or timer still pending, so nothing of an earlier show fires after the reset.
        clearActions();
        shaiZi1.clearActions();
        shaiZi1.setVisible(false);
        shaiZi2.clearActions();
        shaiZi2.setVisible(false);
        for (int i = 0; i < mjs.size; i++) {
            mjs.get(i).free();
        }
        mjs.clear();
    }

    private void start() {
        reset();
    }

    public void show(final HunerInfo hunerInfo, final Runnable afterRun) {
        this.hunerInfo = hunerInfo;
        this.afterRun = afterRun;
        start();

        // A positive index is split across two dice; zero or less skips the roll and reveals the
        // tiles at once.
        if (hunerInfo.fanPaiIndex > 0) {
            // The first die is bounded so that the second also lands in 1..6. For example,
            // fanPaiIndex 8 gives min 2 and max 6, so shaIndex1 is 2 to 6 and shaIndex2 is 8 minus
            // it, also 2 to 6.
            int min = Math.max(hunerInfo.fanPaiIndex - 6, 1);
            int max = Math.min(hunerInfo.fanPaiIndex - 1, 6);
            final int shaIndex1 = Rnd.getRandom().nextInt(max - min + 1) + min;
            final int shaIndex2 = hunerInfo.fanPaiIndex - shaIndex1;
            playShaiZi(shaiZi1, shaIndex1, null);
            playShaiZi(shaiZi2, shaIndex2, new Runnable() {
                @Override
                public void run() {
                    showHuners(hunerInfo);
                }
            });
        } else {
            showHuners(hunerInfo);
        }
        // The tier is visible from the start of the roll; only allOver or reset hides it again.
        setVisible(true);
    }

    /**
     * Plays four animation cycles and shows the given face index. It then holds 0.8 s and fades
     * over 0.25 s before running the callback and hiding the die.
     */
    private void playShaiZi(final SpriteActor shaiZi, final int index, final Runnable run) {
        shaiZi.setSprite(sprShaiZi[1]);
        shaiZi.setVisible(true);
        shaiZi.setAlpha(1);
        shaiZi.clearActions();
        shaiZi.addAction(Actions.sequence(
                Actions.repeat(4, AnimationAction.getAction(aniShaiZi)),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        shaiZi.setSprite(sprShaiZi[index]);
                    }
                }),
                Actions.delay(0.8f),
                Actions.alpha(0, 0.25f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (run != null) {
                            run.run();
                        }
                    }
                }),
                Actions.visible(false)
        ));
    }

    private void showHuners(HunerInfo hunerInfo) {
        title.setVisible(true);

        Array<Integer> paiIds = hunerInfo.fanPai;
        for (int i = 0; i < paiIds.size; i++) {
            final int paiId = paiIds.get(i);
            // Tiles start transparent, face down and at 1.5 scale, spaced 180 apart around x=0;
            // for example, two tiles sit at -90 and 90.
            final SpriteActor mj = SpriteActor.obtain()
                    .setAnchorPoint(0.5f, 0.5f)
                    .setSprite(sprBack)
                    .setAlpha(0)
                    .setSPosition(-(paiIds.size - 1) * 180 / 2 + i * 180, 0)
                    .setSScale(1.5f);
            addActor(mj);
            mjs.add(mj);
            // The flip fades in over 0.25 s and squeezes to zero width in 0.15 s. It then swaps to
            // the face sprite, widens back in 0.15 s, holds 1 s and fades out.
            mj.addAction(Actions.sequence(
                    Actions.alpha(1, 0.25f),
                    Actions.scaleTo(0, 1.5f, 0.15f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            mj.setSprite(sprMj[paiId]);
                        }
                    }),
                    Actions.scaleTo(1.5f, 1.5f, 0.15f),
                    Actions.delay(1),
                    Actions.alpha(0, 0.1f),
                    Actions.visible(false)
            ));
        }

        // This replaces any pending group timer. 1.55 s is 0.25 + 0.15 + 0.15 + 1, the moment the
        // tiles finish their hold and start fading.
        clearActions();
        addAction(Actions.sequence(
                Actions.delay(1.55f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // hunerOver runs first, so the scene's info tier and hands are updated
                        // before afterRun is called.
                        hunerOver();
                        allOver();
                    }
                })
        ));
    }

    private void hunerOver() {
        scene.tierInfo.setHuner(hunerInfo);
        scene.tierHands.resetCorner();
    }

    private void allOver() {
        setVisible(false);
        if (afterRun != null) {
            afterRun.run();
        }
    }
}
