/*
 * Shows the action buttons a player may pick when the server offers a choice, and turns a tap into
 * a command sent through scene.tierCommand. showChooses builds the ordered `chooses` list from a
 * RepPai, narrows it when gangTing is set, picks a tile to preview with getRealPai, then lays the
 * buttons out right to left. Click handlers either send at once or, when several tile combinations
 * fit, fill the index-paired tmpMult/tmpRuns lists and open scene.tierChooseMuli. runGuo is a
 * one-shot callback that doAfter fires on a pass, on qiShouHu acceptance, or when nothing can be
 * chosen.
 */
package com.draveno.majianggz.tier;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.draveno.framework.ui.InputSingleListener;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.gdx.util.ArrayUtil;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataConfig;
import com.draveno.majianggz.data.DataRoom;
import com.draveno.majianggz.net.Action;
import com.draveno.majianggz.net.OutPai;
import com.draveno.majianggz.net.RepCommonChoose;
import com.draveno.majianggz.net.RepPai;
import com.draveno.majianggz.scenes.ScenePlay;
import com.draveno.majianggz.util.MjComparator;

public class TierChoose extends Group {
    /**
     * Right edge, in the inner group's coordinates, at which the rightmost button is anchored;
     * with the group at x 640 this puts the row's right end at x 1040 of this layer.
     */
    public static final float MaxRight = 400f;

    private ScenePlay scene;
    private Group group;
    /**
     * Buttons offered for the current RepPai, in left-to-right screen order; hide empties it.
     */
    private Array<SpriteActor> chooses = new Array<SpriteActor>(8);
    /**
     * Five tile previews; slot i is drawn next to the button at index i of chooses.
     */
    private Array<SpriteActor> shows = new Array<SpriteActor>(5);

    private SpriteActor chi, peng, gang, bu, ting, chiTing, pengTing, dingTing, tingGang,
            hu, qshu, guo;
    private SpriteActor zuoZhuang, buZuoZhuang, laZhuang, buLaZhuang;
    /**
     * Tile sprites indexed directly by tile id when a preview is set.
     */
    private Sprite sprMjs[];

    private RepPai rep;
    /**
     * Tile id previewed beside the chi and peng buttons, written by getRealPai.
     */
    private int paiId;
    /**
     * Tile id previewed beside the gang and bu buttons, written by getRealPai.
     */
    private int gangId;
    private boolean baoTing;
    /**
     * When true, showChooses keeps only the gang, hu and guo buttons, and passes automatically if
     * none of them apply.
     */
    private boolean gangTing;
    /**
     * Callback for the current offer; doAfter runs it once and then clears it.
     */
    private Runnable runGuo;

    public TierChoose(ScenePlay scene) {
        this.scene = scene;
        // The layer spans a 1280x720 screen, while the inner group sits at (640, 200) so button
        // positions are measured from the horizontal centre.
        setSize(1280f, 720f);
        group = new Group();
        // Children are drawn offset by the group's position without a transform matrix, so this
        // group is not meant to be scaled or rotated.
        group.setTransform(false);
        group.setPosition(640f, 200);
        group.setName("tierChoose");
        addActor(group);

        chi = new SpriteActor(Assets.get().chi(0));
        group.addActor(chi);
        peng = new SpriteActor(Assets.get().peng(0));
        group.addActor(peng);
        gang = new SpriteActor(Assets.get().gang(0));
        group.addActor(gang);
        bu = new SpriteActor(Assets.get().bu(0));
        group.addActor(bu);
        ting = new SpriteActor(Assets.get().ting(0));
        group.addActor(ting);
        chiTing = new SpriteActor(Assets.get().chiTing(0));
        group.addActor(chiTing);
        pengTing = new SpriteActor(Assets.get().pengTing(0));
        group.addActor(pengTing);
        dingTing = new SpriteActor(Assets.get().dingTing(0));
        group.addActor(dingTing);
        tingGang = new SpriteActor(Assets.get().tingGang(0));
        group.addActor(tingGang);
        hu = new SpriteActor(Assets.get().hu(0));
        group.addActor(hu);
        // Uses the same sprite as the hu button.
        qshu = new SpriteActor(Assets.get().hu(0));
        group.addActor(qshu);
        guo = new SpriteActor(Assets.get().guo(0));
        group.addActor(guo);

        zuoZhuang = new SpriteActor(Assets.get().zuoZhuang());
        group.addActor(zuoZhuang);
        buZuoZhuang = new SpriteActor(Assets.get().buZuoZhuang());
        group.addActor(buZuoZhuang);
        laZhuang = new SpriteActor(Assets.get().laZhuang());
        group.addActor(laZhuang);
        buLaZhuang = new SpriteActor(Assets.get().buLaZhuang());
        group.addActor(buLaZhuang);
        // Previews are centred, shrunk to 0.8 and not touchable, so taps on them reach the buttons
        // beneath.
        for (int i = 0; i < 5; i++) {
            SpriteActor mj = new SpriteActor();
            mj.setAnchorPoint(0.5f, 0.5f);
            mj.setScale(0.8f);
            mj.setTouchable(Touchable.disabled);
            group.addActor(mj);
            shows.add(mj);
        }
        sprMjs = Assets.get().mjb(0);

        // No hide here: the runnable built by getRun hides the layer only after the command is
        // actually sent, so the buttons stay up while a confirm dialog or the multi-choice picker
        // is open.
        chi.addListener(new InputSingleListener() {
            @Override
            protected void doTouchDown() {
                clickChi();
            }
        });
        peng.addListener(new InputSingleListener() {
            @Override
            protected void doTouchDown() {
                clickPeng();
            }
        });
        gang.addListener(new InputSingleListener() {
            @Override
            protected void doTouchDown() {
                clickGang();
            }
        });
        // The layer hides right after the tap, whether clickBu sent a command directly or opened
        // scene.tierChooseMuli.
        bu.addListener(new InputSingleListener() {
            @Override
            protected void doTouchDown() {
                clickBu();
                hide();
            }
        });
        ting.addListener(new InputSingleListener() {
            @Override
            protected void doTouchDown() {
                clickTing();
                hide();
            }
        });
        chiTing.addListener(new InputSingleListener() {
            @Override
            protected void doTouchDown() {
                clickChiTing();
            }
        });
        pengTing.addListener(new InputSingleListener() {
            @Override
            protected void doTouchDown() {
                clickPengTing();
            }
        });
        dingTing.addListener(new InputSingleListener() {
            @Override
            protected void doTouchDown() {
                clickDingTing();
            }
        });
        tingGang.addListener(new InputSingleListener() {
            @Override
            protected void doTouchDown() {
                clickTingGang();
            }
        });
        hu.addListener(new InputSingleListener() {
            @Override
            protected void doTouchDown() {
                clickHu();
                hide();
            }
        });
        qshu.addListener(new InputSingleListener() {
            @Override
            protected void doTouchDown() {
                clickQSHu();
                hide();
            }
        });
        // Hiding is left to realGuoPai or qshGuoPai, which run only after confirmation when a hu
        // is being given up.
        guo.addListener(new InputSingleListener() {
            @Override
            protected void doTouchDown() {
                clickGuo();
            }
        });
        zuoZhuang.addListener(new InputSingleListener() {
            @Override
            protected void doTouchDown() {
                clickZuoZhuang();
                hide();
            }
        });
        buZuoZhuang.addListener(new InputSingleListener() {
            @Override
            protected void doTouchDown() {
                clickBuZuoZhuang();
                hide();
            }
        });
        laZhuang.addListener(new InputSingleListener() {
            @Override
            protected void doTouchDown() {
                clickLaZhuang();
                hide();
            }
        });
        buLaZhuang.addListener(new InputSingleListener() {
            @Override
            protected void doTouchDown() {
                clickBuLaZhuang();
                hide();
            }
        });
    }

    /**
     * Clears both mode flags as well as hiding, so a new round starts without the gang-ting
     * restriction.
     */
    public void reset() {
        hide();
        baoTing = false;
        gangTing = false;
    }

    public void start() {
        reset();
    }

    /**
     * Hides the layer, every button and every preview and empties chooses; countChooses calls it
     * first so each offer starts from a blank state.
     */
    public void hide() {
        setVisible(false);
        chi.setVisible(false);
        peng.setVisible(false);
        gang.setVisible(false);
        bu.setVisible(false);
        ting.setVisible(false);
        chiTing.setVisible(false);
        pengTing.setVisible(false);
        dingTing.setVisible(false);
        tingGang.setVisible(false);
        hu.setVisible(false);
        qshu.setVisible(false);
        guo.setVisible(false);
        zuoZhuang.setVisible(false);
        buZuoZhuang.setVisible(false);
        laZhuang.setVisible(false);
        buLaZhuang.setVisible(false);
        chooses.clear();
        for (int i = 0; i < shows.size; i++) {
            shows.get(i).setVisible(false);
        }
    }

    /**
     * Adding order decides screen order, because the layout walks the list from the end and places
     * buttons right to left. guo is appended only when at least one action was found, and before
     * the zhuang pairs, so a zhuang-only offer such as needZuoZhuang shows just [zuoZhuang,
     * buZuoZhuang] with no guo. An offer with peng and hu gives [peng, hu, guo].
     */
    private void countChooses(RepPai rep) {
        hide();
        chooses.clear();
        if (rep.chi) {
            chooses.add(chi);
        }
        if (rep.peng) {
            chooses.add(peng);
        }
        // One gang button stands for every gang kind; clickGang later collects the concrete
        // combinations. The && binds tighter than ||, so otherGang counts only when non-null and
        // non-empty.
        if (rep.gang || rep.xuanFengGang || rep.yijiuGang || rep.baoGang || rep.laiziGang != null
                || rep.otherGang != null && rep.otherGang.size > 0) {
            chooses.add(gang);
        }
        if (rep.buZhang) {
            chooses.add(bu);
        }
        if (rep.tingPai) {
            chooses.add(ting);
        }
        if (rep.canChiTing()) {
            chooses.add(chiTing);
        }
        if (rep.canPengTing()) {
            chooses.add(pengTing);
        }
        if (rep.canDingTing()) {
            chooses.add(dingTing);
        }
        if (rep.canTingGang()) {
            chooses.add(tingGang);
        }
        if (rep.hu) {
            chooses.add(hu);
        }
        if (rep.qiShouHu) {
            chooses.add(qshu);
        }
        if (chooses.size > 0) {
            chooses.add(guo);
        }
        if (rep.needZuoZhuang) {
            chooses.add(zuoZhuang);
            chooses.add(buZuoZhuang);
        }
        if (rep.needLaZhuang) {
            chooses.add(laZhuang);
            chooses.add(buLaZhuang);
        }
    }

    /**
     * Narrower rebuild used in gang-ting mode: only the plain gang and hu flags count, plus guo
     * when either is present.
     */
    private void countChoosesGangTing(RepPai rep) {
        hide();
        chooses.clear();
        if (rep.gang) {
            chooses.add(gang);
        }
        if (rep.hu) {
            chooses.add(hu);
        }
        if (chooses.size > 0) {
            chooses.add(guo);
        }
    }

    /**
     * Chooses the tile shown next to the buttons. For chi or peng it is the played tile. For gang
     * or bu it tries, in order: the played tile at hand positions i and i+2; any hand value equal
     * at i and i+3; the drawn tile at hand positions i and i+2; the drawn tile at fixed-group
     * positions i and i+2; and finally a four-of-a-kind in hand and fixed tiles merged and sorted.
     * Example: hand [3,5,5,5,7] with playedId 5 matches at i=1, since get(1) and get(3) are both
     * 5, giving gangId 5.
     */
    private void getRealPai(RepPai rep, int playedId) {
        if (rep.chi || rep.peng) {
            paiId = playedId;
        }
        if (rep.gang || rep.buZhang) {
            int moId = scene.tierHands.getMoId();
            Array<Integer> handIds = scene.tierHands.getHandIds();
            Array<Integer> fixIds = scene.tierHands.getFixIds();
            int i;
            // -1 means no played tile, so this search is skipped.
            if (playedId != -1) {
                // With fewer than three hand tiles the bound is not positive and the loop does not
                // run.
                for (i = 0; i < handIds.size - 2; i++) {
                    if (handIds.get(i) == playedId && handIds.get(i + 2) == playedId) {
                        gangId = playedId;
                        return;
                    }
                }
            }
            for (i = 0; i < handIds.size - 3; i++) {
                if (handIds.get(i) == handIds.get(i + 3)) {
                    gangId = handIds.get(i);
                    return;
                }
            }
            if (moId != -1) {
                for (i = 0; i < handIds.size - 2; i++) {
                    if (handIds.get(i) == moId && handIds.get(i + 2) == moId) {
                        gangId = moId;
                        return;
                    }
                }
            }
            if (moId != -1) {
                for (i = 0; i < fixIds.size - 2; i++) {
                    if (fixIds.get(i) == moId && fixIds.get(i + 2) == moId) {
                        gangId = moId;
                        return;
                    }
                }
            }
            /*
            摸牌不计入手牌时，不直接按暗杠处理
             */
            if (!rep.buZhang && DataConfig.gongGangWithMoPai) {
                return;
            }
            // Fixed tiles are added to handIds and the result is sorted, so equal ids become
            // adjacent for the i/i+3 check.
            handIds.addAll(fixIds);
            handIds.sort(MjComparator.get());
            for (i = 0; i < handIds.size - 3; i++) {
                if (handIds.get(i) == handIds.get(i + 3)) {
                    gangId = handIds.get(i);
                    return;
                }
            }
        }

    }

    /**
     * 显示可操作的选项和选项状态
     * <p/>
     * runGuo在过牌、起手胡或没有可选项时执行
     */
    @SuppressWarnings("all")
    public void showChooses(RepPai rep, int playedId, Runnable runGuo) {
        this.rep = rep;
        this.runGuo = runGuo;
        // The common choice layer is reset before this offer is shown.
        scene.tierChooseCommon.reset();

        countChooses(rep);
        // Nothing to offer: the callback runs at once and the layer stays hidden.
        if (chooses.size == 0) {
            doAfter();
            hide();
            return;
        }
        // In gang-ting mode the full list is rebuilt in its narrow form; if nothing is left, a
        // pass is sent automatically with source code 3 instead of asking the player.
        if (gangTing) {
            countChoosesGangTing(rep);
            if (chooses.size == 0) {
                realGuoPai(3);
                return;
            }
        }
        // Must run before the layout loop, which reads paiId and gangId.
        getRealPai(rep, playedId);

        // Each button's right edge is anchored at startX, then startX moves left by that button's
        // width. Example with widths of 100 and [peng, hu, guo]: guo ends at 400, hu at 300, peng
        // at 200.
        float startX = MaxRight;
        for (int i = chooses.size - 1; i >= 0; i--) {
            SpriteActor choose = chooses.get(i).setAnchorPoint(1, 0.5f).setSPosition(startX, 0).setSVisible(true);
            // Previews are skipped for the platform types excluded here.
            if (Platform.getInstance().getMjType() != Platform.MjType.GuiZhou && !Platform.isHongBao() && !Platform.isTianjin()) {
                if ((choose == chi || choose == peng) && paiId > 0) {
                    // The preview sits a quarter of the button's width left of the button's right
                    // edge; ids of 0 or less are not shown.
                    shows.get(i).setSprite(sprMjs[paiId]).setSPosition(startX - choose.getWidth() / 4, 0).setSVisible(true);
                } else if ((choose == gang || choose == bu) && gangId > 0) {
                    shows.get(i).setSprite(sprMjs[gangId]).setSPosition(startX - choose.getWidth() / 4, 0).setSVisible(true);
                }
            }
            // Adds a 50-unit gap after each refusal button, so every zuoZhuang/laZhuang pair is
            // split: the accept button is drawn 50 units left of its refusal button.
            if (choose == buLaZhuang || choose == buZuoZhuang) {
                startX -= choose.getWidth() + 50;
            } else {
                startX -= choose.getWidth();
            }
        }
        setVisible(true);
    }

    /**
     * Right end of the button row in this layer's coordinates, 640 + 400 = 1040 with the positions
     * set in the constructor.
     */
    public float getChooseX() {
        return group.getX() + MaxRight;
    }

    /**
     * Vertical centre line of the buttons, since they are anchored at y 0.5 and placed at y 0 in
     * the group.
     */
    public float getChooseY() {
        return group.getY();
    }

    /**
     * Same as the three-argument form, with no callback to run on pass.
     */
    public void showChooses(RepPai rep, int playedId) {
        showChooses(rep, playedId, null);
    }

    /**
     * Only the emptiness of the list is used: null or empty runs the callback at once; otherwise
     * the callback is kept for a later doAfter and nothing is shown.
     */
    public void showChooses(Array<RepCommonChoose> repChooses, Runnable runGuo) {
        this.runGuo = runGuo;
        if (repChooses == null || repChooses.size == 0) {
            doAfter();
        }
    }

    /**
     * Builds the action run for one tile combination: it sends the action with the tiles and
     * round, then hides the layer. With dialogTips set, sending waits until the player confirms in
     * scene.dialogAsk.
     */
    private Runnable getRun(final int action, final Array<Integer> paiIds, final int round, final String dialogTips) {
        return new Runnable() {
            @Override
            public void run() {
                if (dialogTips != null) {
                    scene.dialogAsk.show(dialogTips, new Runnable() {
                        @Override
                        public void run() {
                            scene.tierCommand.sendPai(action, paiIds, round);
                            hide();
                        }
                    });
                } else {
                    scene.tierCommand.sendPai(action, paiIds, round);
                    hide();
                }
            }
        };
    }

    /**
     * A single combination is sent straight away (after any confirm dialog). Otherwise each
     * OutPai's tiles and a matching runnable go into tmpMult and tmpRuns at the same index, and
     * the picker shows them with strTips. An empty list opens no picker.
     */
    private void click(int action, Array<OutPai> pais, int round, String strTips, String dialogTips) {
        if (pais.size == 1) {
            getRun(action, pais.get(0).pais, round, dialogTips).run();
        } else {
            tmpMult.clear();
            tmpRuns.clear();
            for (int i = 0; i < pais.size; i++) {
                Array<Integer> tmpPais = pais.get(i).pais;
                tmpMult.add(tmpPais);
                tmpRuns.add(getRun(action, tmpPais, round, dialogTips));
                scene.tierChooseMuli.show(strTips, tmpMult, tmpRuns);
            }
        }
    }

    /**
     * Shared scratch lists, paired by index, passed to scene.tierChooseMuli; each click that uses
     * them clears them first, so they hold only the latest click's options.
     */
    private Array<Array<Integer>> tmpMult = new Array<Array<Integer>>();
    private Array<Runnable> tmpRuns = new Array<Runnable>();

    private void clickChi() {
        String dialogTips = null;
        // The confirm dialog appears only when the room config flag is on and the fixed groups
        // hold no chi yet.
        if (DataRoom.getData().getRoomConfig("chiPaiConfirm") && !scene.tierHands.showFix.hasChi()) {
            dialogTips = "吃牌后只能胡清一色，是否要吃？";
        }
        click(Action.action_chiPai, rep.chiPai, rep.round, "请选择要吃的牌型", dialogTips);
    }

    private void clickPeng() {
        click(Action.action_pengPai, rep.pengPai, rep.round, "请选择要碰的牌型", null);
    }

    private void clickChiTing() {
        click(Action.action_chiTing, rep.chiTingPai, rep.round, "请选择要吃听的牌型", null);
    }

    private void clickPengTing() {
        click(Action.action_pengTing, rep.pengTingPai, rep.round, "请选择要碰听的牌型", null);
    }

    private void clickDingTing() {
        click(Action.action_dingTing, rep.dingZhangTingPai, rep.round, "请选择要钉掌听的牌型", null);
    }

    /**
     * The find methods below only append to tmpMult/tmpRuns; clickGang clears the lists before
     * calling them.
     */
    private void findGang() {
        if (rep.gang) {
            for (int i = 0; i < rep.gangPai.size; i++) {
                final Array<Integer> paiIds = rep.gangPai.get(i).pais;
                tmpMult.add(paiIds);
                tmpRuns.add(new Runnable() {
                    @Override
                    public void run() {
                        scene.tierCommand.sendPai(Action.action_gang, paiIds, rep.round);
                        hide();
                    }
                });
            }
        }
    }

    /**
     * Adds one option; the fix type picks the send call, xfGang through sendXfGangPai and yGang or
     * jGang through sendYjGangPai.
     */
    private void addYjXfGang(final ShowFix.FixType fixType, final Array<Integer> paiIds) {
        tmpMult.add(paiIds);
        tmpRuns.add(new Runnable() {
            @Override
            public void run() {
                if (fixType == ShowFix.FixType.xfGang) {
                    scene.tierCommand.sendXfGangPai(paiIds, rep.round);
                } else if (fixType == ShowFix.FixType.yGang || fixType == ShowFix.FixType.jGang) {
                    scene.tierCommand.sendYjGangPai(paiIds, rep.round);
                }
                hide();
            }
        });
    }

    /**
     * Without an existing fixed group of this type, the whole set is offered only if hand plus
     * drawn tile contains every id. With such a group, each id of the set held in hand becomes its
     * own single-tile option. Example: set {35,36,37}, group present, hand holds 36: one option
     * [36].
     */
    private void findYjXfGang(ShowFix.FixType fixType, Array<Integer> paiIds) {
        Array<Integer> handIds = scene.tierHands.getHandAndMo();
        ShowFix.FixGroup fixGroup = scene.tierHands.getFixType(fixType);
        if (fixGroup == null) {
            if (ArrayUtil.containAll(handIds, paiIds)) {
                addYjXfGang(fixType, paiIds);
            }
        } else {
            for (int i = 0; i < paiIds.size; i++) {
                if (handIds.contains(paiIds.get(i), true)) {
                    addYjXfGang(fixType, new Array<Integer>(new Integer[]{paiIds.get(i)}));
                }
            }
        }
    }

    private void findXFGang() {
        if (rep.xuanFengGang) {
            findYjXfGang(ShowFix.FixType.xfGang, new Array<Integer>(new Integer[]{35, 36, 37}));
        }
    }

    /**
     * findYGang and findJGang are both gated by the same yijiuGang flag and differ only in fix
     * type and id set.
     */
    private void findYGang() {
        if (rep.yijiuGang) {
            findYjXfGang(ShowFix.FixType.yGang, new Array<Integer>(new Integer[]{1, 11, 21}));
        }
    }

    private void findJGang() {
        if (rep.yijiuGang) {
            findYjXfGang(ShowFix.FixType.jGang, new Array<Integer>(new Integer[]{9, 19, 29}));
        }
    }

    private void findBaoGang() {
        if (rep.baoGang) {
            // Options hold three copies of the room's bao tile id.
            final int baoPai = DataRoom.getData().getBao();
            final Array<Integer> paiIds = new Array<Integer>(new Integer[]{baoPai, baoPai, baoPai});
            tmpMult.add(paiIds);
            tmpRuns.add(new Runnable() {
                @Override
                public void run() {
                    scene.tierCommand.sendBaoGang(paiIds, rep.round);
                    hide();
                }
            });
        }
    }

    private void findLaiziGang() {
        if (rep.laiziGang != null) {
            tmpMult.add(rep.laiziGang.pais);
            tmpRuns.add(new Runnable() {
                @Override
                public void run() {
                    scene.tierCommand.sendGangLaizi(rep.laiziGang.pais, rep.round);
                    hide();
                }
            });
        }
    }

    /**
     * Each option keeps its own OutPai type, which is sent along with the tiles.
     */
    private void findOtherGang() {
        if (rep.otherGang != null && rep.otherGang.size != 0) {
            for (int i = 0; i < rep.otherGang.size; i++) {
                final OutPai outpai = rep.otherGang.get(i);
                final Array<Integer> paiIds = rep.otherGang.get(i).pais;
                tmpMult.add(paiIds);
                tmpRuns.add(new Runnable() {
                    @Override
                    public void run() {
                        scene.tierCommand.sendOtherGang(paiIds, outpai.type, rep.round);
                        hide();
                    }
                });
            }
        }
    }

    /**
     * Collected only by clickTingGang, not by clickGang.
     */
    private void findTingGang() {
        if (rep.tingGang != null && rep.tingGang.size != 0) {
            for (int i = 0; i < rep.tingGang.size; i++) {
                final OutPai outpai = rep.tingGang.get(i);
                final Array<Integer> paiIds = rep.tingGang.get(i).pais;
                tmpMult.add(paiIds);
                tmpRuns.add(new Runnable() {
                    @Override
                    public void run() {
                        scene.tierCommand.sendTingGang(paiIds, outpai.type, rep.round);
                        hide();
                    }
                });
            }
        }
    }

    /**
     * Collects options from every gang source in a fixed order, which is also the picker's order.
     * Exactly one option runs directly; otherwise the picker opens, including when no source
     * produced an option.
     */
    private void clickGang() {
        tmpMult.clear();
        tmpRuns.clear();

        findGang();
        findXFGang();
        findYGang();
        findJGang();
        findBaoGang();
        findLaiziGang();
        findOtherGang();


        if (tmpMult.size == 1) {
            tmpRuns.get(0).run();
        } else {
            scene.tierChooseMuli.show("请选择要杠的牌型", tmpMult, tmpRuns);
        }
    }

    private void clickTingGang() {
        tmpMult.clear();
        tmpRuns.clear();

        findTingGang();

        if (tmpMult.size == 1) {
            tmpRuns.get(0).run();
        } else {
            scene.tierChooseMuli.show("请选择要听杠的牌型", tmpMult, tmpRuns);
        }
    }

    /**
     * Only the first tile id of each combination is sent.
     */
    private void clickBu() {
        tmpMult.clear();
        tmpRuns.clear();
        for (int i = 0; i < rep.buPai.size; i++) {
            final Array<Integer> paiIds = rep.buPai.get(i).pais;
            tmpMult.add(paiIds);
            tmpRuns.add(new Runnable() {
                @Override
                public void run() {
                    scene.tierCommand.sendBuPai(paiIds.get(0), rep.round);
                    hide();
                }
            });
        }
        if (tmpMult.size == 1) {
            tmpRuns.get(0).run();
        } else {
            scene.tierChooseMuli.show("请选择要补的牌型", tmpMult, tmpRuns);
        }
    }

    /**
     * The touch listener hides the layer after this call.
     */
    private void clickHu() {
        scene.tierCommand.sendHu(rep.round);
    }

    /**
     * qiShouHu is checked before hu. Giving up either asks for confirmation first; sources sent
     * are 4 for a declined hu and 1 for a plain pass, while showChooses uses 3 for its automatic
     * pass.
     */
    private void clickGuo() {
        if (rep.qiShouHu) {
            scene.dialogAsk.show("您确定放弃胡牌吗？", new Runnable() {
                @Override
                public void run() {
                    qshGuoPai();
                }
            });
        } else if (rep.hu) {
            String tips;
            // The room flag only swaps the confirm text; both branches pass with source 4.
            if (DataRoom.getData().getRoomConfig("guohuConfirm")) {
                tips = "如果放弃胡牌，下轮摸牌前不能胡牌!";
            } else {
                tips = "您确定放弃胡牌吗？";
            }
            scene.dialogAsk.show(tips, new Runnable() {
                @Override
                public void run() {
                    realGuoPai(4);
                }
            });
        } else {
            realGuoPai(1);
        }
    }

    private void clickTing() {
        scene.tierCommand.sendTing(rep.round);
    }

    /**
     * Accepts the qiShouHu and fires the callback; the touch listener then hides the layer.
     */
    private void clickQSHu() {
        scene.tierCommand.sendQiShouHu(rep.round, true);
        doAfter();
    }

    private void clickZuoZhuang() {
        scene.tierCommand.sendZuoZhuang(true);
    }

    private void clickBuZuoZhuang() {
        scene.tierCommand.sendZuoZhuang(false);
    }

    private void clickLaZhuang() {
        scene.tierCommand.sendLaZhuang(true);
    }

    private void clickBuLaZhuang() {
        scene.tierCommand.sendLaZhuang(false);
    }

    /**
     * Sends the pass with its source code, runs the callback and hides the layer.
     */
    private void realGuoPai(int src) {
        scene.tierCommand.sendGuoPai(rep.round, src);
        doAfter();
        hide();
    }

    /**
     * Declines the qiShouHu, then runs the callback and hides like a normal pass.
     */
    private void qshGuoPai() {
        scene.tierCommand.sendQiShouHu(rep.round, false);
        doAfter();
        hide();
    }

    /**
     * Clearing runGuo after running it limits the callback to one run per offer, even if several
     * paths reach here.
     */
    private void doAfter() {
        if (runGuo != null) {
            runGuo.run();
            runGuo = null;
        }
    }

    public void setBaoTing(boolean baoTing) {
        this.baoTing = baoTing;
    }

    public void setGangTing(boolean gangTing) {
        this.gangTing = gangTing;
    }

}
