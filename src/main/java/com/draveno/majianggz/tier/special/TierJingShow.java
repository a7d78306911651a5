/*
 * Replays the jing results at game end for the JiangXi rules before the final score screen. show
 * chains, through Runnables fired at the end of scene2d action sequences, a per-player panel for
 * the upper jing, the FJ reveal of the lower (and left/right) jing, then panels for the lower,
 * left and right jing as JingInfo says they exist. Each panel fills four ShowJingRes rows from the
 * RepGameOver user scores and fades the shared sjGroup in and out. Every branch ends in
 * showJingFinish, which passes the same RepGameOver to the scene's tierOverJX and hides this tier.
 */
package com.draveno.majianggz.tier.special;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataPlayer;
import com.draveno.majianggz.net.RepGameOver;
import com.draveno.majianggz.net.play.JiangxiResult;
import com.draveno.majianggz.net.play.JingInfo;
import com.draveno.majianggz.net.play.JingRsult;
import com.draveno.majianggz.scenes.ScenePlay;

public class TierJingShow extends Group {
    /**
     * One row per seat direction 0..3, refilled by each showJing call.
     */
    private ShowJingRes[] showJingRes;
    private FJ fjGroup;
    private Sprite sprBg;
    private Sprite[] sprTitle;
    private Sprite[] sprMj;
    private Sprite sprMjBack;
    private ScenePlay scene;
    private Group sjGroup;

    private SpriteActor title;

    /**
     * Everything is built only for the JiangXi type; other types leave the fields null.
     */
    public TierJingShow(ScenePlay scene) {
        if (Platform.getInstance().getMjType() == Platform.MjType.JiangXi) {
            this.scene = scene;
            sprTitle = Assets.get().titleJings(0);
            sprBg = Assets.get().jingShowBg();
            sprMj = Assets.get().mj();
            sprMjBack = Assets.get().mjBackBig();

            sjGroup = new Group();
            addActor(sjGroup);

            // A single title shared by all four panels; showJing swaps its sprite to
            // sprTitle[type].
            title = new SpriteActor(sprTitle[0], "jingResTitle");
            sjGroup.addActor(title);

            showJingRes = new ShowJingRes[4];

            for (int i = 0; i < showJingRes.length; i++) {
                ShowJingRes res = new ShowJingRes(i);
                showJingRes[i] = res;
                sjGroup.addActor(res);
            }

            fjGroup = new FJ();
            addActor(fjGroup);
        }
    }

    /**
     * Hides the result panels and the reveal group, freeing the reveal's pooled actors, and drops
     * any pending action on this group.
     */
    public void reset() {
        setVisible(false);
        sjGroup.setVisible(false);
        fjGroup.reset();
        clearActions();
    }

    public void show(final RepGameOver rep) {
        setVisible(true);

        // Goes straight to the score screen on a simulated reconnect or when no upper jing was
        // drawn (missing JingInfo or shangjing of 0).
        if (rep.simReconnect || rep.jingInfo == null || rep.jingInfo.shangjing == 0) {
            showJingFinish(rep);
        } else {
            // Order is upper panel, reveal, lower panel, then left and right panels only when
            // zuojing is non-zero; a missing lower jing (xiajing == -1) ends after the reveal, and
            // FJ calls the continuation at once when there is neither lower nor left jing.
            showJing(0, rep, new Runnable() {
                @Override
                public void run() {
                    fj(rep, new Runnable() {
                        @Override
                        public void run() {
                            if (rep.jingInfo.xiajing != -1) {
                                showJing(1, rep, new Runnable() {
                                    @Override
                                    public void run() {
                                        if (rep.jingInfo.zuojing != 0) {
                                            showJing(2, rep, new Runnable() {
                                                @Override
                                                public void run() {
                                                    showJing(3, rep, new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            showJingFinish(rep);
                                                        }
                                                    });
                                                }
                                            });
                                        } else {
                                            showJingFinish(rep);
                                        }
                                    }
                                });
                            } else {
                                showJingFinish(rep);
                            }
                        }
                    });
                }
            });
        }
    }

    private void showJingFinish(RepGameOver rep) {
        scene.tierOverJX.gameOver(rep);
        setVisible(false);
    }

    /**
     * type picks both the result field and the tile pair: 0 upper, 1 lower, 2 left, and any other
     * value right. Each direction i is mapped to its player, whose uid as a string keys
     * rep.userScore.
     */
    private void showJing(int type, RepGameOver rep, Runnable run) {
        title.setSprite(sprTitle[type]);

        for (int i = 0; i < showJingRes.length; i++) {
            DataPlayer data = DataPlayer.getPlayerByDir(i);
            JiangxiResult res = rep.userScore.get("" + data.getUid()).jiangxiResult;
            JingRsult jingRes = null;

            if (type == 0) {
                jingRes = res.shangjingResult;
            } else if (type == 1) {
                jingRes = res.xiajingResult;
            } else if (type == 2) {
                jingRes = res.zuojingResult;
            } else {
                jingRes = res.youjingResult;
            }

            int jing;
            int jingfu;
            if (type == 0) {
                jing = rep.jingInfo.shangjing;
                jingfu = rep.jingInfo.shangfujing;
            } else if (type == 1) {
                jing = rep.jingInfo.xiajing;
                jingfu = rep.jingInfo.xiafujing;
            } else if (type == 2) {
                jing = rep.jingInfo.zuojing;
                jingfu = rep.jingInfo.zuofujing;
            } else {
                jing = rep.jingInfo.youjing;
                jingfu = rep.jingInfo.youfujing;
            }

            showJingRes[i].setJing(jingRes, jing, jingfu);
        }

        // Alpha is zeroed before showing so the fade starts from clear; the panels fade in over
        // 0.15 s, hold 1 s, fade out over 0.3 s, then run the next step.
        sjGroup.getColor().a = 0;
        sjGroup.setVisible(true);
        sjGroup.clearActions();
        sjGroup.addAction(Actions.sequence(
                Actions.alpha(1, 0.15f),
                Actions.delay(1),
                Actions.alpha(0, 0.3f),
                Actions.run(run),
                Actions.visible(false)
        ));
    }

    private void fj(RepGameOver rep, Runnable run) {
        fjGroup.fj(rep, run);
    }

    /**
     * Called by FJ when its reveal ends, filling the right-hand jing info from the same JingInfo.
     */
    private void fjOver(JingInfo info) {
        scene.tierInfo.setJingInfoRightXia(info);
    }

    /**
     * One row: jing and fu jing tiles with their counts, plus a label for extra marks.
     */
    public class ShowJingRes extends Group {
        private SpriteActor mj1, mj2;
        private Label num1, num2;
        private Label cg;

        public ShowJingRes(int index) {
            setName("jingRes" + index);

            addActor(new SpriteActor(sprBg, "jingResBg"));

            mj1 = new SpriteActor(sprMj[1], "jingResMj1");
            addActor(mj1);

            mj2 = new SpriteActor(sprMj[1], "jingResMj2");
            addActor(mj2);


            num1 = new Label("X0", Assets.get().fontb32White(), "jingResNum1");
            addActor(num1);

            num2 = new Label("X0", Assets.get().fontb32White(), "jingResNum2");
            addActor(num2);

            cg = new Label("冲关", Assets.get().fontb32White(), "jingResCg").setAnchorPoint(1.f, 0.f);
            addActor(cg);
        }

        /**
         * jing and jingfu index sprMj directly, so they must be valid tile ids. The mark label
         * joins entries with leading spaces: chongGuan 2 and bawangjing true give " 冲关2 霸王精"; with
         * neither, the label is hidden rather than left empty.
         */
        public void setJing(JingRsult jingRes, int jing, int jingfu) {
            mj1.setSprite(sprMj[jing]);
            mj2.setSprite(sprMj[jingfu]);

            num1.setText("X" + jingRes.zhengjingnum);
            num2.setText("X" + jingRes.fujingnum);

            String text = "";
            if (jingRes.chongGuan > 0) {
                text += " 冲关" + jingRes.chongGuan;
            }
            if (jingRes.bawangjing) {
                text += " 霸王精";
            }

            if (text.length() > 0) {
                cg.setText(text);
                cg.setVisible(true);
            } else {
                cg.setVisible(false);
            }
        }
    }

    /**
     * Lays out the lower jing, or lower, left and right jing in three columns, from pooled
     * SpriteActors rebuilt on each fj call.
     */
    public class FJ extends Group {
        private final float time1 = 0.25f;
        private final float time2 = 0.4f;
        private final float time3 = 0.25f;
        private final float time4 = 1.5f;
        /**
         * disW spaces the three columns; disH is how far each fu tile drops below its jing.
         */
        private final float disW = 150f;
        private final float disH = 200f;

        public FJ() {
            setPosition(640, 360);
        }

        /**
         * The layout is built before the group fade is queued; the group fades in over 0.25 s,
         * holds 2.15 s and fades over 0.5 s, outlasting the child tiles, which finish by 0.9 s,
         * before fjOver and run fire.
         */
        public void fj(final RepGameOver rep, final Runnable run) {
            if (rep.jingInfo.zuojing != 0) {
                fjXZY(rep, run);
            } else {
                // With no left jing and no lower jing there is nothing to reveal, so run is called
                // at once and no fade is queued.
                if (rep.jingInfo.xiajing == -1) {
                    run.run();
                    return;
                }

                fjXia(rep, run);
            }
            getColor().a = 0;
            clearActions();
            addAction(Actions.sequence(
                    Actions.alpha(1, 0.25f),
                    Actions.delay(2.15f),
                    Actions.alpha(0, 0.5f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            fjOver(rep.jingInfo);
                            run.run();
                        }
                    }),
                    Actions.visible(false)
            ));
            setVisible(true);
        }

        /**
         * Returns each SpriteActor child with free(), matching the obtain() that created it,
         * before clearing the children so a new layout starts empty.
         */
        public void reset() {
            Array<Actor> actors = getChildren();
            for (int i = 0; i < actors.size; i++) {
                if (actors.get(i) instanceof SpriteActor) {
                    ((SpriteActor) actors.get(i)).free();
                }
            }
            clearChildren();
            setVisible(false);
        }

        private void fjXZY(RepGameOver rep, final Runnable run) {
            reset();

            // Titles sit at y = 133.33 over columns at -150, 0 and 150; fu tiles are added before
            // jing tiles so each jing draws over its fu tile while they share a spot.
            addActor(SpriteActor.obtain().setAnchorPoint(0.5f, 0.5f).setSprite(sprTitle[1]).setSPosition(0, 133.33333f));
            addActor(SpriteActor.obtain().setAnchorPoint(0.5f, 0.5f).setSprite(sprTitle[2]).setSPosition(-disW, 133.33333f));
            addActor(SpriteActor.obtain().setAnchorPoint(0.5f, 0.5f).setSprite(sprTitle[3]).setSPosition(disW, 133.33333f));

            addJingFu(rep.jingInfo.xiafujing, 0, 0);
            addJingFu(rep.jingInfo.zuofujing, -disW, 0);
            addJingFu(rep.jingInfo.youfujing, disW, 0);

            addJing(rep.jingInfo.xiajing, 0, 0);
            addJing(rep.jingInfo.zuojing, -disW, 0);
            addJing(rep.jingInfo.youjing, disW, 0);
        }

        private void fjXia(RepGameOver rep, Runnable run) {
            reset();

            addActor(SpriteActor.obtain().setAnchorPoint(0.5f, 0.5f).setSprite(sprTitle[1]).setSPosition(0, 133.33333f));
            addJingFu(rep.jingInfo.xiafujing, 0, 0);
            addJing(rep.jingInfo.xiajing, 0, 0);
        }

        /**
         * Starts as a 1.5x back face, waits 0.25 s, then flips in two 0.2 s halves, swapping to
         * sprMj[mjId] when edge-on; the face is up at 0.65 s.
         */
        private void addJing(final int mjId, float x, float y) {
            final SpriteActor mj = SpriteActor.obtain().setAnchorPoint(0.5f, 0.5f).setSprite(sprMjBack).setSScale(1.5f).setSPosition(x, y);
            addActor(mj);
            mj.addAction(Actions.sequence(
                    Actions.delay(time1),
                    Actions.scaleTo(0, 1.5f, time2 * 0.5f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            mj.setSprite(sprMj[mjId]);
                        }
                    }),
                    Actions.scaleTo(1.5f, 1.5f, time2 * 0.5f)
            ));
        }

        /**
         * Hidden under its jing until 0.65 s, when that flip ends, then appears at once and slides
         * down 200 to sit below it by 0.9 s.
         */
        private void addJingFu(final int mjId, float x, float y) {
            final SpriteActor mj = SpriteActor.obtain().setAnchorPoint(0.5f, 0.5f).setSprite(sprMj[mjId]).setSScale(1.5f).setSPosition(x, y).setAlpha(0);
            addActor(mj);
            mj.addAction(Actions.sequence(
                    Actions.delay(0.65f),
                    Actions.alpha(1, 0),
                    Actions.moveTo(x, y - disH, 0.25f)
            ));
        }
    }
}
