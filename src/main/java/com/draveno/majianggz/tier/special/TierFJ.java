/*
 * Plays the opening jing-reveal animation for the JiangXi rules as a group of sprite actors. show
 * picks one of three paths from the JingInfo it receives: a single flipped tile for
 * huichangJingPai or ruijingPai, or two dice whose sum is shangjingIndex, followed by the upper
 * jing pair and then the optional lower jing. Each step is chained by a Runnable placed inside a
 * scene2d action sequence, so the next step starts only when the previous animation ends. The last
 * step pushes the JingInfo to DataRoom and the scene's info tier, hides the group and runs the
 * caller's callback.
 */
package com.draveno.majianggz.tier.special;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.draveno.framework.ui.Animation;
import com.draveno.framework.ui.AnimationAction;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.gdx.util.Rnd;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.assets.AssetSound;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataRoom;
import com.draveno.majianggz.net.play.JingInfo;
import com.draveno.majianggz.scenes.ScenePlay;

public class TierFJ extends Group {
    /**
     * Kept from show so that jingOver and showXiajingOver, which take no argument, report the same
     * info the animation is playing.
     */
    private JingInfo jingInfo;
    /**
     * Caller's continuation, run by allOver after the last animation step; may be null.
     */
    private Runnable afterRun;

    private Sprite[] sprMj;
    private Sprite sprBack;
    private SpriteActor shaiZi1, shaiZi2;
    private Sprite[] sprShaiZi;
    private Animation aniShaiZi;
    private SpriteActor title1, title2, title3, title4;
    private SpriteActor mj2, mj1, mj3;

    private ScenePlay scene;

    /**
     * Children are positioned relative to the group origin, which is set to (640, 360), so a tile
     * at (0, 0) sits on that point.
     */
    public TierFJ(ScenePlay scene) {
        this.scene = scene;
        setPosition(640, 360);

        // Actors and sprites are built only for the JiangXi mahjong type; under any other type the
        // fields stay null and show cannot run.
        if (Platform.getInstance().getMjType() == Platform.MjType.JiangXi) {
            sprMj = Assets.get().mj();
            sprBack = Assets.get().mjBackBig();

            shaiZi1 = new SpriteActor().setAnchorPoint(0.5f, 0.5f).setSPosition(-100, 0).setSVisible(false);
            addActor(shaiZi1);
            shaiZi2 = new SpriteActor().setAnchorPoint(0.5f, 0.5f).setSPosition(100, 0).setSVisible(false);
            addActor(shaiZi2);
            sprShaiZi = Assets.get().shaizi();
            aniShaiZi = Assets.get().shaiziAni();

            title1 = new SpriteActor(Assets.get().titleJing(0, 0)).setAnchorPoint(0.5f, 0.5f).setSPosition(0, 150).setSVisible(false);
            addActor(title1);
            title2 = new SpriteActor(Assets.get().titleJing(0, 1)).setAnchorPoint(0.5f, 0.5f).setSPosition(0, 150).setSVisible(false);
            addActor(title2);
            title3 = new SpriteActor(Assets.get().titleJing(0, 4)).setAnchorPoint(0.5f, 0.5f).setSPosition(0, 150).setSVisible(false);
            addActor(title3);
            title4 = new SpriteActor(Assets.get().titleJing(0, 5)).setAnchorPoint(0.5f, 0.5f).setSPosition(0, 150).setSVisible(false);
            addActor(title4);

            // mj2 is added before mj1 so mj1 draws over it; both start at the origin in
            // showShangJing, and the upper jing covers the fu jing until they slide apart.
            mj2 = new SpriteActor().setAnchorPoint(0.5f, 0.5f).setSVisible(false);
            addActor(mj2);
            mj1 = new SpriteActor().setAnchorPoint(0.5f, 0.5f).setSVisible(false);
            addActor(mj1);
            mj3 = new SpriteActor().setAnchorPoint(0.5f, 0.5f).setSVisible(false);
            addActor(mj3);
        }
    }

    public void reset() {
        setVisible(false);
    }

    /**
     * Hides the tiles and all four titles so only the ones the chosen path turns on are seen.
     */
    private void start() {
        mj1.setVisible(false);
        mj2.setVisible(false);
        mj3.setVisible(false);
        title1.setVisible(false);
        title2.setVisible(false);
        title3.setVisible(false);
        title4.setVisible(false);
    }

    public void show(final JingInfo jingInfo, Runnable after) {
        this.jingInfo = jingInfo;
        this.afterRun = after;
        start();

        // A non-zero huichangJingPai wins over ruijingPai, and only when neither is set are the
        // dice rolled for the upper jing.
        if (jingInfo.huichangJingPai != 0) {
            showHuiChangJing(jingInfo);
        } else if (jingInfo.ruijingPai != null) {
            showRuiJing(jingInfo);
        } else {
            // split shangjingIndex into two dice values of 1..6
            int min = Math.max(jingInfo.shangjingIndex - 6, 1);
            int max = Math.min(jingInfo.shangjingIndex - 1, 6);
            final int num1 = Rnd.getRandom().nextInt(max - min + 1) + min;
            final int num2 = jingInfo.shangjingIndex - num1;
            // Both dice run identical sequences, so they finish together; only the second carries
            // the callback that moves on to the upper jing.
            playShaiZi(shaiZi1, num1, null);
            playShaiZi(shaiZi2, num2, new Runnable() {
                @Override
                public void run() {
                    showShangJing(jingInfo);
                }
            });
        }
        setVisible(true);
    }

    /**
     * Shows title4 and flips one tile; the face drawn is ruijingFanPai, not ruijingPai itself.
     */
    private void showRuiJing(final JingInfo jingInfo) {
        title4.setVisible(true);
        showRuiJing1(jingInfo);
    }

    private void showRuiJing1(final JingInfo jingInfo) {
        mj1.setSprite(sprBack);
        mj1.setAlpha(0);
        mj1.setPosition(0, 0);
        mj1.setScale(1.5f);
        mj1.setVisible(true);
        mj1.clearActions();
        // Card flip: fade in over 0.25 s, squash the width to 0 in 0.15 s, swap the back for the
        // face while edge-on, then widen back in 0.15 s; after a 1 s hold and 0.1 s fade the jing
        // is stored and the tier finishes.
        mj1.addAction(Actions.sequence(
                Actions.alpha(1, 0.25f),
                Actions.scaleTo(0, 1.5f, 0.15f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        mj1.setSprite(sprMj[jingInfo.ruijingFanPai]);
                    }
                }),
                Actions.scaleTo(1.5f, 1.5f, 0.15f),
                Actions.delay(1),
                Actions.alpha(0, 0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        jingOver();
                        allOver();
                    }
                }),
                Actions.visible(false)
        ));
    }

    /**
     * Same flip as showRuiJing1 under title3, showing huichangFanPai; this path skips the dice and
     * the lower jing.
     */
    private void showHuiChangJing(final JingInfo jingInfo) {
        title3.setVisible(true);

        mj1.setSprite(sprBack);
        mj1.setAlpha(0);
        mj1.setPosition(0, 0);
        mj1.setScale(1.5f);
        mj1.setVisible(true);
        mj1.clearActions();
        mj1.addAction(Actions.sequence(
                Actions.alpha(1, 0.25f),
                Actions.scaleTo(0, 1.5f, 0.15f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        mj1.setSprite(sprMj[jingInfo.huichangFanPai]);
                    }
                }),
                Actions.scaleTo(1.5f, 1.5f, 0.15f),
                Actions.delay(1),
                Actions.alpha(0, 0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        jingOver();
                        allOver();
                    }
                }),
                Actions.visible(false)
        ));
    }

    /**
     * Starts on face 1, loops the shared dice animation four times, then settles on
     * sprShaiZi[index], so index must be a valid face slot such as the 1..6 values from show.
     * After 0.8 s and a 0.25 s fade it calls run if given and hides itself.
     */
    private void playShaiZi(final SpriteActor shaiZi, final int index, final Runnable run) {
        shaiZi.setSprite(sprShaiZi[1]);
        shaiZi.setVisible(true);
        shaiZi.setAlpha(1);
        shaiZi.clearActions();
        AssetSound.dice();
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

    private void showShangJing(final JingInfo jingInfo) {
        title1.setVisible(true);

        // 正精
        mj1.setSprite(sprBack);
        mj1.setAlpha(0);
        mj1.setPosition(0, 0);
        mj1.setScale(1.5f);
        mj1.setVisible(true);
        mj1.clearActions();
        // mj1 flips at the centre then slides to x = -120; its sequence lasts
        // 0.25+0.15+0.15+0.3+1.2+0.1 = 2.15 s.
        mj1.addAction(Actions.sequence(
                Actions.alpha(1, 0.25f),
                Actions.scaleTo(0, 1.5f, 0.15f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        mj1.setSprite(sprMj[jingInfo.shangjing]);
                    }
                }),
                Actions.scaleTo(1.5f, 1.5f, 0.15f),
                Actions.moveTo(-120, 0, 0.3f),
                Actions.delay(1.2f),
                Actions.alpha(0, 0.1f),
                Actions.visible(false)
        ));

        // 副精
        mj2.setSprite(sprMj[jingInfo.shangfujing]);
        mj2.setScale(1.5f);
        mj2.setAlpha(0);
        mj2.setPosition(0, 0);
        mj2.setVisible(true);
        mj2.clearActions();
        // mj2 waits 0.55 s, exactly the end of mj1's flip, appears at once and slides to x = 120
        // in step with mj1; its total is also 2.15 s, so its callback marks the end of the pair
        // and hands on to the lower jing.
        mj2.addAction(Actions.sequence(
                Actions.delay(0.55f),
                Actions.alpha(1, 0),
                Actions.moveTo(120, 0, 0.3f),
                Actions.delay(1.2f),
                Actions.alpha(0, 0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        jingOver();
                        showXiajing(jingInfo);
                    }
                }),
                Actions.visible(false)
        ));
    }

    /**
     * Commits the jing: stores it in DataRoom, fills the left jing panel of the info tier and
     * resets the hand corners; on the upper-jing path this runs before the lower jing is shown.
     */
    private void jingOver() {
        DataRoom.getData().setJing(jingInfo);
        scene.tierInfo.setJingInfoLeft(jingInfo);
        scene.tierHands.resetCorner();
    }

    private void showXiajing(final JingInfo jingInfo) {
        // xiajing of -1 means there is no lower jing, so the right-hand info is updated and the
        // tier ends at once without title2.
        if (jingInfo.xiajing == -1) {
            showXiajingOver();
            allOver();
        } else {
            title1.setVisible(false);

            // 下精
            title2.setVisible(true);
            mj3.setSprite(sprBack);
            mj3.setAlpha(0);
            mj3.setVisible(true);
            mj3.clearActions();
            mj3.setScale(1.5f);
            // The lower tile only fades in, holds 0.8 s and fades out showing its back; it is
            // never flipped to a face here.
            mj3.addAction(Actions.sequence(
                    Actions.alpha(1, 0.25f),
                    Actions.delay(0.8f),
                    Actions.alpha(0, 0.1f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            showXiajingOver();
                            allOver();
                        }
                    }),
                    Actions.visible(false)
            ));
        }
    }

    private void showXiajingOver() {
        scene.tierInfo.setJingInfoRightXia(jingInfo);
    }

    /**
     * Hides the group first, then runs afterRun if set; every path through show reaches this
     * exactly once.
     */
    private void allOver() {
        setVisible(false);
        if (afterRun != null) {
            afterRun.run();
        }
    }
}
