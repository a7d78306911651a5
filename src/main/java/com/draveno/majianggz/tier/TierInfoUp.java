/*
 * Top overlay of the play scene that shows the ready button, the bao tile widget, a short player
 * join/leave banner, a drawn-game (liuju) sprite and a looping connecting spinner, most of them
 * centred on (640,360). The scene toggles these through reset, start and the show methods. The
 * ready button's click sends readiness through the scene's tierCommand and hides itself, and
 * showReady later shows it again only while the local seat is not ready. The bao methods pass
 * straight through to DBBao.
 */
package com.draveno.majianggz.tier;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.draveno.framework.ui.AnimationAction;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataPlayer;
import com.draveno.majianggz.scenes.ScenePlay;
import com.draveno.majianggz.ui.Button2;
import com.draveno.majianggz.ui.special.DBBao;

/**
 * 顶部准备、宝牌、流局、玩家离开、连接中
 */
public class TierInfoUp extends Group {

    /**
     * Kept so the ready button's click handler can reach the scene's tierCommand.
     */
    private final ScenePlay scene;

    protected Button2 buttonReady;

    public DBBao bao;
    private Label labelLeave;
    private Group groupLeave;
    private SpriteActor liuju;


    public TierInfoUp(ScenePlay scene) {
        this.scene = scene;

        addActor(buttonReady = new Button2(
                Assets.get().buttonReady(),
                Assets.get().buttonLight(),
                Assets.get().fontb24White(), "", "infoButtonReady") {
            @Override
            public void clicked() {
                // Hiding right after sending stops a second ready being sent; showReady decides
                // when the button comes back.
                TierInfoUp.this.scene.tierCommand.sendReady();
                buttonReady.setVisible(false);
            }
        });
        buttonReady.setPosition(640, 360);

        addActor(bao = new DBBao());

        groupLeave = new Group();
        addActor(groupLeave);
        groupLeave.setName("infoLabelLeaveGroup");
        // Anchored at its centre so the text sits centred on the group origin, which showLeave
        // scales from 0.5 up to 1.
        labelLeave = new Label("玩家离开", Assets.get().fontb32Orange(), "infoLabelLeave").setAnchorPoint(0.5f, 0.5f);
        groupLeave.addActor(labelLeave);

        // Starts hidden; only showLeave-style animation in showLiuju reveals it.
        liuju = new SpriteActor(Assets.get().liuju()).setAnchorPoint(0.5f, 0.5f)
                .setSPosition(640, 360).setSVisible(false);
        addActor(liuju);
        
        groupConnecting = new Group();
        addActor(groupConnecting);
        groupConnecting.setPosition(640, 360);
        SpriteActor connecting = new SpriteActor().setAnchorPoint(0.5f, 0.5f);
        // The frame animation loops forever on the spinner, so showing or hiding groupConnecting
        // is the only on/off control.
        connecting.addAction(Actions.repeat(RepeatAction.FOREVER, AnimationAction.getAction(Assets.get().loadingAni())));
        // A 180x180 black square at 70% alpha, added before the spinner so it draws behind it as a
        // backdrop.
        groupConnecting.addActor(new SpriteActor(Assets.get().color()).setAnchorPoint(0.5f, 0.5f)
                .setSBounds(0, 0, 180, 180).setSColor(Color.BLACK).setAlpha(0.7f));
        groupConnecting.addActor(connecting);
    }

    /**
     * Hides every element, including the leave banner and the connecting spinner, which start
     * leaves untouched.
     */
    public void reset() {
        buttonReady.setVisible(false);
        if (bao != null) {
            bao.reset();
        }
        groupLeave.setVisible(false);
        liuju.setVisible(false);
        groupConnecting.setVisible(false);
    }

    /**
     * Unlike reset, leaves groupLeave and groupConnecting as they are, so a running banner or
     * spinner survives a new round.
     */
    public void start() {
        buttonReady.setVisible(false);
        if (bao != null) {
            bao.reset();
        }
        liuju.setVisible(false);
    }

    public void showReady() {
        // Direction 0 is the local player's seat; the button is visible exactly while that player
        // is not yet ready.
        buttonReady.setVisible(!DataPlayer.getPlayerByDir(0).isReady());
    }

    /**** 宝牌 ****/

    public void setBao(int paiId) {
        bao.initBao(paiId);
    }

    public void changeBao(int old, int pai) {
        bao.changeBao(old, pai);
    }

    public void setBaoTing(boolean flag) {
        bao.setTing(flag);
    }

    /**** 显示玩家离开或进入 ****/
    public void showLeave(String name, boolean isLeave) {
        labelLeave.setText("玩家" + name + (isLeave ? "离开" : "进入"));
        labelLeave.setLPosition(0, 0);
        // Scale and alpha are restored first because a previous run ends at alpha 0; clearActions
        // cancels an unfinished sequence so the new one restarts from the beginning, lasting 0.2 +
        // 3 + 0.5 = 3.7 s.
        groupLeave.setScale(0.5f);
        groupLeave.getColor().a = 1;
        groupLeave.setVisible(true);
        groupLeave.clearActions();
        groupLeave.addAction(Actions.sequence(
                Actions.scaleTo(1f, 1f, 0.2f),
                Actions.delay(3),
                Actions.alpha(0, 0.5f),
                Actions.visible(false)
                ));
    }

    /**** 流局 ****/
    public void showLiuju() {
        liuju.setVisible(true);
        // Alpha starts at 0 for the fade in; the whole sequence takes 0.5 + 1.5 + 0.2 = 2.2 s
        // before the sprite is hidden again.
        liuju.setAlpha(0);
        liuju.clearActions();
        liuju.addAction(Actions.sequence(
                Actions.alpha(1, 0.5f),
                Actions.delay(1.5f),
                Actions.alpha(0, 0.2f),
                Actions.visible(false)));
    }
    
    /**
     * Created in the constructor; showConnecting only toggles its visibility.
     */
    private Group groupConnecting;
    public void showConnecting(boolean show) {
        groupConnecting.setVisible(show);
    }
}
