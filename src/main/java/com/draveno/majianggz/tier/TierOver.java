/*
 * Settlement overlay shown after each hand. The constructor builds the background, the start,
 * total, close and optional share buttons, and either a layout actor named "overGroupResult" or
 * four ResultUser rows. It also builds rows for zhuama and hun tiles, a bao sprite and info
 * labels. gameOver fills all of these from RepGameOver and DataRoom, plays a success or fail sound
 * based on the local player's score, stops scene control and shows the overlay. lastGameOver
 * chooses between continue and final-total buttons. Every way of closing goes through hide, which
 * re-evaluates the ready button on TierInfoUp.
 */
package com.draveno.majianggz.tier;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.draveno.framework.uactor.UActor;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.assets.AssetSound;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataConfig;
import com.draveno.majianggz.data.DataPlayer;
import com.draveno.majianggz.data.DataRoom;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.net.RepGameOver;
import com.draveno.majianggz.net.RepResult;
import com.draveno.majianggz.scenes.ScenePlay;
import com.draveno.majianggz.ui.Button1;
import com.draveno.majianggz.ui.Button3;
import com.draveno.majianggz.util.ScreenShare;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 结算界面
 */
public class TierOver extends Group {

    /**
     * One row per seat; rows are only created when no "overGroupResult" layout is found.
     */
    private ResultUser[] results = new ResultUser[4];
    /**
     * Shared x columns used by every ResultUser row for the fan, gang, score and total labels.
     */
    private final float xF = 780;
    private final float xG = 880;
    private final float xS = 983;
    private final float xT = 1095;

    private ScenePlay scene;
    /**
     * Face-up tile sprites indexed by tile id; sprDown is the face-down back used for id 0 and for
     * bao value -1.
     */
    private Sprite[] sprMj;
    private Sprite sprDown;
    private Button1 buttonStart;
    private Button1 buttonTotal;
    private Button3 buttonClose;

    private UActor uGroupResult;

    public TierOver(ScenePlay scene) {
        this.scene = scene;

        sprMj = Assets.get().mjb(0);
        sprDown = Assets.get().mjDown(0);

        addActor(new SpriteActor(Assets.get().getTexOveri()).setSBounds(0, 0, 1280, 720));
        addActor(new SpriteActor(Assets.get().wordWin(), "wordWin"));

        buttonStart = new Button1(
                Assets.get().buttonStart(),
                Assets.get().buttonLight(), "overiStart") {
            @Override
            public void clicked() {
                // Sends ready and closes the overlay; hide then re-runs showReady, so the top
                // ready button stays hidden once the local player counts as ready.
                TierOver.this.scene.tierCommand.sendReady();
                hide();
            }
        };
        addActor(buttonStart);

        // The share button exists only for the DongBei type and is hidden when DataConfig.HIDE_WX
        // is set.
        if (Platform.getInstance().getMjType() == Platform.MjType.DongBei) {
            addActor(new Button1(Assets.get().buttonOverShare(),
                    Assets.get().buttonLight(), "overiShare") {
                @Override
                public void clicked() {
                    ScreenShare.shareScreen();
                }
            }.setBPosition(400, 100).setBVisiable(!DataConfig.HIDE_WX));
        }
        
        // Uses the same layout name as buttonStart; lastGameOver only ever shows one of the two.
        buttonTotal = new Button1(
                Assets.get().buttonTotal(),
                Assets.get().buttonLight(), "overiStart") {
            @Override
            public void clicked() {
            	hide();
            	// Opens the all-rounds summary after this overlay has been hidden.
            	TierOver.this.scene.tierOverAll.showReal();
            }
        };
        addActor(buttonTotal);

        buttonClose = new Button3(Assets.get().buttonClose(), "buttonCloseOveri") {
            @Override
            public void clicked() {
            	hide();
            }
        };
        addActor(buttonClose);

        // When the layout is found, gameOver takes the uGameOver branch and the results rows are
        // not created.
        uGroupResult = UActor.instance("overGroupResult");
        if (uGroupResult != null) {
            addActor(uGroupResult);
        } else {
            Group groupResult = new Group();
            groupResult.setName("overGroupResult");
            addActor(groupResult);
            for (int i = 0; i < results.length; i++) {
                ResultUser user = new ResultUser();
                results[i] = user;
                groupResult.addActor(user);
                // Rows stack from the top: i = 0 sits at y 490 and i = 3 at y 130, 120 apart.
                results[i].setPosition(70, ((results.length - i - 1) * 120) + 130);
                results[i].setName("overiResultUser" + i);
            }
        }

        groupZM = new Group();
        groupZM.setName("overiZMGroup");
        // Both tile rows are drawn full size for DongBei and reduced (0.7 and 0.6) otherwise.
        if (Platform.isDongBei()) {
            groupZM.setScale(1f);
        } else {
            groupZM.setScale(0.7f);
        }
        addActor(groupZM);
        groupZM.addActor(new SpriteActor(Assets.get().wordZhuaji(), "overWordZhuaji"));
        zms = new SpriteActor[10];
        for (int i = 0; i < zms.length; i++) {
            // Each tile is placed 3 px less than a tile width to the right, so neighbours overlap
            // slightly.
            SpriteActor zm = new SpriteActor().setSPosition(
                    i * (sprMj[1].getWidth() - 3), 0);
            zms[i] = zm;
            groupZM.addActor(zm);
        }

        bao = new SpriteActor("overiBao");
        addActor(bao);

        groupHun = new Group();
        groupHun.setName("overiHunGroup");
        if (Platform.isDongBei()) {
            groupHun.setScale(1f);
        } else {
            groupHun.setScale(0.6f);
        }
        addActor(groupHun);
        huns = new SpriteActor[2];
        for (int i = 0; i < huns.length; i++) {
            SpriteActor hun = new SpriteActor().setSPosition(
                    i * (sprMj[1].getWidth() - 3), 0);
            huns[i] = hun;
            groupHun.addActor(hun);
        }

        // Placeholder text; gameOver overwrites it every time.
        labelTime = new Label("0000", Assets.get().fontb24White(), "overiLabelTime");
        addActor(labelTime);
        labelRoom = new Label("0000", Assets.get().fontb24White(), "overiLabelRoom");
        addActor(labelRoom);
        labelGame = new Label("0000", Assets.get().fontb24White(), "overiLabelJu");
        addActor(labelGame);
        labelZM = new Label("0000", Assets.get().fontb24White(), "overiLabelZM");
        addActor(labelZM);
        
        roomRules = new Label("", Assets.get().fontb24White(), "jxRoomRules");
        addActor(roomRules);
        roomRules.setAlignment(Align.center);
        roomRules.setWrapWidth(300f);

    }

    public void reset() {
        setVisible(false);
    }

    /**
     * Re-checks the ready button before hiding, so closing by any button leaves the top overlay
     * consistent.
     */
    private void hide() {
    	 scene.tierInfoUp.showReady();
         setVisible(false);
    }

    /**
     * Called instead of filling the rows whenever the layout actor is present.
     */
    public void uGameOver(RepGameOver rep) {
        // 预留
    }

    public void gameOver(RepGameOver rep) {
        if (uGroupResult == null) {
            // 在每人区域
            for (int i = 0; i < 4; i++) {
                // All rows are hidden first so seats without a player stay hidden.
                results[i].setVisible(false);
            }
            // idx advances only for seats that have a player, so the filled rows are packed from
            // the top row down with no gaps.
            for (int i = 0, idx = 0; i < 4; i++) {
                DataPlayer data = DataPlayer.getPlayerByDir(i);
                if (data != null) {
                    // Per-hand and running score maps are keyed by the uid as a string.
                    results[idx].setResult(
                            rep.userScore.get("" + data.getUid()),
                            rep.totalUserScore.get("" + data.getUid()));
                    results[idx].setPais(rep.getAllPais(data.getUid()));
                    results[idx].setVisible(true);
                    idx++;
                }
            }
        } else {
            // 动态
            uGameOver(rep);
        }

        int juT = DataRoom.getData().getGameTotal();
        int juP = DataRoom.getData().getGamePlayed();
        labelTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        labelRoom.setText("房间号 " + DataRoom.getData().getRoomId());
        // A non-empty description from the server replaces the default "played/total" count.
        if (rep.showJuQuanDesc != null && !"".equals(rep.showJuQuanDesc)) {
            labelGame.setText(rep.showJuQuanDesc);
        } else {
            labelGame.setText("局数 " + juP + "/" + juT);
        }
        roomRules.setText(DataRoom.getData().getRules());

        if (rep.zhuaMa != null && rep.zhuaMa.size > 0) {
        	Array<Integer> zhongma = rep.zhongMa;
            labelZM.setText(rep.zhuaMaName + "");
            labelZM.setVisible(true);
            groupZM.setVisible(true);
            // The zhuama row holds at most zms.length (10) tiles, and all slots are hidden before
            // being refilled.
            for (int i = 0; i < zms.length; i++) {
                zms[i].setVisible(false);
            }
            for (int i = 0; i < rep.zhuaMa.size; i++) {
                int pai = rep.zhuaMa.get(i);
                SpriteActor zm = zms[i];
                zm.setSprite(sprMj[pai]);
                zm.setColor(Color.YELLOW);
                zm.setVisible(true);
                // Each match removes one entry from rep.zhongMa itself, so duplicates pair up one
                // for one. Example: zhuaMa [5, 5] with zhongMa [5] gives the first tile yellow and
                // the second white.
                if (zhongma.contains(pai, true)) {
                    zhongma.removeValue(pai, true);
                    zm.setColor(Color.YELLOW);
                } else {
                    zm.setColor(Color.WHITE);
                }
            }
        } else {
            labelZM.setVisible(false);
            groupZM.setVisible(false);
        }
        
        // A positive id shows that tile face up, -1 shows a face-down back, and any other value
        // hides the sprite.
        int baoPai = DataRoom.getData().getBao();
        if (baoPai > 0) {
            bao.setSprite(sprMj[baoPai]);
            bao.setVisible(true);
        } else if (baoPai == -1) {
            bao.setSprite(sprDown);
            bao.setVisible(true);
        } else {
            bao.setVisible(false);
        }
        
        if (DataRoom.getData().getHuners() == null || DataRoom.getData().getHuners().size == 0) {
            groupHun.setVisible(false);
        } else {
            Array<Integer> huners = DataRoom.getData().getHuners();
            groupHun.setVisible(true);
            for (int i = 0; i < huns.length; i++) {
                huns[i].setVisible(false);
            }
            // At most huns.length (2) hun tiles can be shown.
            for (int i = 0; i < huners.size; i++) {
                huns[i].setSprite(sprMj[huners.get(i)]);
                huns[i].setVisible(true);
            }
        }

        lastGameOver(rep);

        boolean suc = false;
        // Only a score above zero counts as a win; zero or a negative score plays the fail sound.
        if (rep.userScore.get("" + DataUser.getData().getUid()).scores > 0) {
            suc = true;
        }

        if (suc) {
            AssetSound.success();
        } else {
            AssetSound.fail();
        }

        // Input is stopped before the overlay appears so the table cannot be played behind it.
        scene.stopControl();

        setVisible(true);
    }

    private void lastGameOver(RepGameOver rep) {
        // On the final hand only the total button appears, so the player cannot close without
        // seeing the summary.
        if (rep.allOver) {
            buttonStart.setVisible(false);
            buttonTotal.setVisible(true);
            buttonClose.setVisible(false);
        } else {
            buttonStart.setVisible(true);
            buttonTotal.setVisible(false);
            buttonClose.setVisible(true);
        }
    }

    /**
     * One player's row showing the name, hu description, number columns, hu, pao and dealer marks,
     * and the hand's tiles.
     */
    public class ResultUser extends Group {

        private Array<SpriteActor> pais = new Array<>();
        private Array<SpriteActor> paiNums = new Array<>();

        private Label labelName;
        private Label labelDesc;
        private Label labelFan;
        private Label labelGang;
        private Label labelScore;
        private Label labelTotalScore;

        private Group paiGroup;
        private SpriteActor hu;
        private SpriteActor pao;
        private SpriteActor zhuang;

        public ResultUser() {
            labelName = new Label("", Assets.get().fontb24White(), "overiLabelName").setLPosition(0, 80);
            addActor(labelName);

            labelDesc = new Label("", Assets.get().fontb24White(), "overiLabelDesc").setLPosition(200, 80);
            addActor(labelDesc);

            labelFan = new Label("0", Assets.get().fontb32White(), "overiLabelFan")
                    .setAnchorPoint(0.5f, 0.5f).setLPosition(xF, 30);
            addActor(labelFan);

            labelGang = new Label("0", Assets.get().fontb32White(), "overiLabelGang")
                    .setAnchorPoint(0.5f, 0.5f).setLPosition(xG, 30);
            addActor(labelGang);

            labelScore = new Label("0", Assets.get().fontb32White(), "overiLabelScore")
                    .setAnchorPoint(0.5f, 0.5f).setLPosition(xS, 30);
            addActor(labelScore);

            labelTotalScore = new Label("0", Assets.get().fontb32White(), "overiLabelTotal")
                    .setAnchorPoint(0.5f, 0.5f).setLPosition(xT, 30);
            addActor(labelTotalScore);

            paiGroup = new Group();
            addActor(paiGroup);

            hu = new SpriteActor(Assets.get().hu(2), "overiHu").setAnchorPoint(0.5f, 0.5f);
            addActor(hu);

            pao = new SpriteActor(Assets.get().overPao(), "overiPao").setAnchorPoint(0.5f, 0.5f);
            addActor(pao);

            zhuang = new SpriteActor(Assets.get().zhuang(0)).setAnchorPoint(0.5f, 0.5f);
            addActor(zhuang);
        }

        public void setResult(RepResult rep, RepResult repTotal) {
            // The player is looked up by the uid carried in the result, not by seat.
            DataPlayer data = DataPlayer.getPlayer(rep.uid);

            labelName.setText(data.getName());

            StringBuilder s = new StringBuilder();
            for (int i = 0; i < rep.huPaiDesc.size; i++) {
                s.append(rep.huPaiDesc.get(i)).append(" ");
            }
            labelDesc.setText(s.toString());

            labelFan.setText("" + rep.fanShu);
            labelGang.setText("" + rep.gangScores);
            labelScore.setText("" + rep.scores);
            labelTotalScore.setText("" + repTotal.scores);

            hu.setVisible(rep.hu);
            pao.setVisible(rep.hasPao());

            // The dealer mark is placed 30 px to the right of the name text's end, at 0.7 scale.
            zhuang.setPosition(labelName.getEditorX() + labelName.getPrefWidth() + 30,
                    labelName.getEditorY());
            zhuang.setScale(0.7f);
            zhuang.setVisible(DataRoom.getData().getZhuang() == data.getUid());
            
        }

        /**
         * Tiles step 42.64 apart and each group adds a 16.4 gap. Example with two groups of three
         * tiles: x = 0, 42.64, 85.28, then 144.32, 186.96, 229.6.
         */
        public void setPais(Array<RepGameOver.FixPai> fixPais) {
            reset();
            float startX = 0;
            for (int i = 0; i < fixPais.size; i++) {
                RepGameOver.FixPai fixPai = fixPais.get(i);
                for (int j = 0; j < fixPai.paiIds.length; j++) {
                    int paiId = fixPai.paiIds[j];
                    // Id 0 is shown with the face-down sprite; every other id indexes sprMj.
                    SpriteActor mj = SpriteActor.obtain().setSprite(paiId == 0 ? sprDown : sprMj[paiId])
                            .setSScale(0.82f).setSPosition(startX, -20).setSVisible(true);
                    paiGroup.addActor(mj);
                    pais.add(mj);

                    startX += 42.64f;
                }
                startX += 16.4f;
            }

            // The second pass repeats the same x stepping so each count badge lines up with the
            // tile it belongs to.
            startX = 0;
            for (int i = 0; i < fixPais.size; i++) {
                RepGameOver.FixPai fixPai = fixPais.get(i);

                for (int j = 0; j < fixPai.paiNums.length; j++) {
                    int num = fixPai.paiNums[j];
                    // A count badge is drawn only when a tile appears more than once.
                    if (num > 1) {
                        SpriteActor fixNum = SpriteActor.obtain().setSprite(Assets.get().numberFix(num))
                                .setAnchorPoint(0.5f, 0.5f).setSScale(0.82f).setSPosition(42 + startX, 46).setSVisible(true);
                        paiGroup.addActor(fixNum);
                        pais.add(fixNum);
                    }
                    startX += 42.64f;
                }
                startX += 16.4f;
            }

        }

        /**
         * Returns the pooled actors taken by SpriteActor.obtain and empties both lists before a
         * new hand is laid out.
         */
        private void reset() {
            for (int i = 0; i < pais.size; i++) {
                pais.get(i).free();
            }
            for (int i = 0; i < paiNums.size; i++) {
                paiNums.get(i).free();
            }
            pais.clear();
            paiNums.clear();
        }

    }

    private Label labelTime;
    private Label labelRoom;
    private Label labelGame;
    private Label labelZM;
    private Label roomRules;
    private Group groupZM;
    private SpriteActor[] zms;
    private SpriteActor bao;
    private Group groupHun;
    private SpriteActor[] huns;
}
