/*
 * Shows a centred row of tiles in a popup panel with a title, can also run a two-dice roll, and
 * then hands control back to the play scene. The private show rebuilds the row from tile indexes
 * into sprMj and sizes the panel. zhuama, haidi and daShaiZi each call show and then differ in
 * what follows. zhuama plays a flip reveal under the GuiZhou type and after three seconds passes
 * rep to a scene tier chosen by platform type. haidi leaves the panel up until the close button
 * hides it. daShaiZi rolls both dice before a timed hand-off.
 */
package com.draveno.majianggz.tier;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.draveno.framework.ui.Animation;
import com.draveno.framework.ui.AnimationAction;
import com.draveno.framework.ui.InputSingleListener;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.NineActor;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.gdx.util.Rnd;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataPlayer;
import com.draveno.majianggz.net.RepDaShaizi;
import com.draveno.majianggz.net.RepGameOver;
import com.draveno.majianggz.scenes.ScenePlay;

public class TierZM extends Group {

    private Group group;
    private NineActor bg;
    private Label title;
    private SpriteActor buttonClose;
    /**
     * Tile actors currently in the row; show frees and clears them before building a new row.
     */
    private Array<SpriteActor> mjs = new Array<>();

    private Sprite[] sprMj;
    private Sprite sprBack;

    private Sprite[] sprShaiZi;
    private Animation aniShaiZi;
    private SpriteActor shaiZi1;
    private SpriteActor shaiZi2;
    private ScenePlay scene;

    public TierZM(ScenePlay scene) {
        this.scene = scene;
        // The tier covers the full screen, while the panel group sits at its centre (640, 360) and
        // the dice are placed in these screen coordinates.
        setSize(1280, 720);

        group = new Group();
        group.setPosition(640, 360);
        addActor(group);

        sprMj = Assets.get().mjb(0);
        sprBack = Assets.get().mjDown(0);
        bg = new NineActor(Assets.get().chiMuliBg())
                .setAnchorPoint(0.5f, 0.5f)
                .setNBounds(0, 0, 640, 300);
        group.addActor(bg);
        title = new Label("请选择要吃的牌型", Assets.get().fontb32White())
                .setAnchorPoint(0.5f, 0)
                .setLPosition(0, 80);
        group.addActor(title);

        buttonClose = new SpriteActor(Assets.get().buttonClose())
                .setAnchorPoint(0.5f, 0.5f)
                .setSPosition(290, 140)
                .setSScale(0.8f)
                .addSListener(new InputSingleListener() {
                    @Override
                    protected void doTouchDown() {
                        TierZM.this.setVisible(false);
                    }
                });
        group.addActor(buttonClose);

        shaiZi1 = new SpriteActor()
                .setAnchorPoint(0.5f, 0.5f)
                .setSPosition(540, 360)
                .setSVisible(false);
        addActor(shaiZi1);
        shaiZi2 = new SpriteActor()
                .setAnchorPoint(0.5f, 0.5f)
                .setSPosition(740, 360)
                .setSVisible(false);
        addActor(shaiZi2);

        sprShaiZi = Assets.get().shaizi();
        aniShaiZi = Assets.get().shaiziAni();
    }

    public void reset() {
        start();
    }

    /**
     * Clearing this group's and the dice's actions cancels a pending delayed hand-off from zhuama
     * or daShaiZi, and a roll still under way. If reset runs before the delay ends, that hand-off
     * never fires.
     */
    public void start() {
        setVisible(false);
        group.setVisible(true);
        buttonClose.setVisible(true);
        clearActions();
        shaiZi1.clearActions();
        shaiZi1.setVisible(false);
        shaiZi2.clearActions();
        shaiZi2.setVisible(false);
    }

    private void show(Array<Integer> ms, String name) {
        start();

        title.setText(name);

        for (int i = 0; i < mjs.size; i++) {
            mjs.get(i).free();
        }
        mjs.clear();

        for (int i = 0; i < ms.size; i++) {
            SpriteActor mj = SpriteActor.obtain();
            mj.setSprite(sprMj[ms.get(i)]);
            mj.setAnchorPoint(0.5f, 0.5f);
            // Tiles are spaced 100 apart around x=0: three tiles sit at -100, 0 and 100, and two
            // sit at -50 and 50, using integer arithmetic.
            mj.setPosition(-(ms.size - 1) * 100 / 2 + i * 100, 0);
            mj.setVisible(true);
            group.addActor(mj);
            mjs.add(mj);
        }

        // The panel is never sized below three tiles. One tile gives a 400-wide panel with the
        // close button at x=185; five tiles give 600 and 285.
        int size = ms.size >= 3 ? ms.size : 3;
        bg.setNSize((size + 1) * 100, 300);
        buttonClose.setX((size + 1) * 100 / 2 - 15);

        setVisible(true);
    }

    private void playFJ() {
        // This runs only under the GuiZhou platform type; otherwise the tiles stay face up at
        // their normal scale.
        if (Platform.getInstance().getMjType() == Platform.MjType.GuiZhou) {
            for (int i = 0; i < mjs.size; i++) {
                final SpriteActor actor = mjs.get(i);
                if (actor.isVisible()) {
                    final Sprite sprOrg = actor.getSprite();
                    actor.setSprite(sprBack);
                    // Each tile starts face down, mirrored on x at 0.8 scale, and waits 0.6 s. It
                    // then squeezes to zero width, swaps back to its face sprite while unseen, and
                    // grows to 1.2.
                    actor.setScale(-0.8f, 0.8f);
                    actor.addAction(Actions.sequence(
                            Actions.delay(0.6f),
                            Actions.scaleTo(0, 0.93f, 0.1f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    actor.setSprite(sprOrg);
                                }
                            }),
                            Actions.scaleTo(1.2f, 1.2f, 0.2f)
                    ));
                }
            }
        }
    }

    public void zhuama(Array<Integer> ms, String name, final RepGameOver rep) {
        show(ms, name);
        playFJ();
        // The close button is hidden, so the panel can only leave through the timed hand-off
        // below.
        buttonClose.setVisible(false);
        addAction(Actions.sequence(
                Actions.delay(3),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        setVisible(false);
                        if (Platform.getInstance().getMjType() == Platform.MjType.GuiZhou) {
                            scene.tierOverBefore.gameOver(rep);
                        } else if (Platform.getInstance().getMjType() == Platform.MjType.JiangXi) {
                            scene.tierJingShow.show(rep);
                        } else {
                            scene.tierOver.gameOver(rep);
                        }
                    }
                })
        ));
    }

    public void haidi(long uid, int pai) {
        Array<Integer> pais = new Array<>();
        pais.add(pai);
        // haidi sets no timer, so the panel stays up until the close button or a later reset hides
        // it.
        show(pais, "玩家" + DataPlayer.getPlayer(uid).getName() + "获得了海底牌");
    }

    public void daShaiZi(long uid, Array<Integer> pais, final RepDaShaizi rep) {
        show(pais, "玩家" + DataPlayer.getPlayer(uid).getName() + "打色子");
        buttonClose.setVisible(false);
        // The tile panel is hidden while the dice roll and reappears from the second die's
        // callback.
        group.setVisible(false);
        // Both dice run identical action sequences started together, so a callback on the second
        // die alone marks the end of the roll.
        playShaiZi(shaiZi1, null);
        playShaiZi(shaiZi2, new Runnable() {
            @Override
            public void run() {
                group.setVisible(true);
                // After the roll, the tiles stay visible for five seconds before the tier hides
                // and passes rep to the command tier.
                addAction(Actions.sequence(
                        Actions.delay(5),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                setVisible(false);
                                scene.tierCommand.daShaiZiOver(rep);
                            }
                        })
                ));
            }
        });
    }

    /**
     * Plays the dice animation five times and settles on a face picked at random from sprShaiZi
     * indexes 1 to 6. It holds for one second and fades over half a second, then runs the callback
     * before hiding the die.
     */
    private void playShaiZi(final SpriteActor shaiZi, final Runnable run) {
        shaiZi.setSprite(sprShaiZi[1]);
        shaiZi.setVisible(true);
        shaiZi.setAlpha(1);
        shaiZi.clearActions();
        shaiZi.addAction(Actions.sequence(
                Actions.repeat(5, AnimationAction.getAction(aniShaiZi)),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        shaiZi.setSprite(sprShaiZi[Rnd.getRandom().nextInt(6) + 1]);
                    }
                }),
                Actions.delay(1),
                Actions.alpha(0, 0.5f),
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
}
