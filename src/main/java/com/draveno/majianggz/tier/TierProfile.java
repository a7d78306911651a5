/*
 * Builds and drives one seat's player panel on the play table: avatar, name, score, dealer and
 * hand-status badges, ready tag, offline and away dimming, and chat bubbles. The constructor
 * creates every child once, and later calls only toggle visibility, swap sprites or queue actions.
 * The integer state chooses which pair of marker actors (join or start) tracks the panel's and the
 * ready tag's coordinates; reset() sets it to 1 and start() sets it to 2. The inner IconUpdate
 * downloads an avatar on a worker thread, then finishes the texture load on the render thread
 * through act().
 */
package com.draveno.majianggz.tier;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.draveno.framework.asset.AssetsManager;
import com.draveno.framework.ui.Animation;
import com.draveno.framework.ui.AnimationAction;
import com.draveno.framework.ui.InputSingleListener;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.NineActor;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.assets.AssetSound;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataPlayer;
import com.draveno.majianggz.net.RepJi;
import com.draveno.majianggz.scenes.ScenePlay;
import com.draveno.majianggz.util.IconGetter;

/**
 * Scene2d group for one seat, numbered by dir, with all children positioned relative to the group
 * origin.
 */
public class TierProfile extends Group {
    public static final float ICON_SIZE = 70;
    public static final float ICON_SIZE_OUT = 80;
    private static final Color colorLeave = new Color(0.2f, 0.2f, 0.2f, 1);
    private static final Color colorNormal = Color.WHITE;

    private DataPlayer player;
    private int state = 0; // 0-什么都不做，1等待准备，2开始游戏
    private boolean isOffLine = false;
    private boolean isLeave = false;
    private ScenePlay scene;
    private int dir; // profile方位

    private SpriteActor posJoin; // 等待准备时的位置
    private SpriteActor posStart; // 开始游戏后的位置

    private SpriteActor icon; // 头像
    private SpriteActor queIcon; // 缺牌标识
    private SpriteActor jiIcon1; // 找鸡icon1
    private SpriteActor jiIcon2; // 找鸡icon2
    private SpriteActor queWaiting; // 缺牌等待选择状态
    private SpriteActor jinRenIcon; // 进人标记
    private SpriteActor zhuang; // 庄
    private SpriteActor ting; // 听
    private SpriteActor zuoZhuang; // 坐庄
    private SpriteActor laZhuang; // 拉庄
    private SpriteActor sheBao; // 辣子的拉庄（社保），显示
    private Label sheBaoNum; // 辣子的拉庄（社保），倍数
    private SpriteActor ready; // 准备
    private SpriteActor readyJoin; // 等待准备状态下准备的位置
    private SpriteActor readyStart; // 游戏中准备的位置
    private Label name; // 名字
    private Label score; // 分数
    private Label offLine; // 断线

    private NineActor chatBg; // 聊天背景
    private Sprite[] emojiSprs; // 表情包图片
    private SpriteActor chatEmoji; // 表情
    private Animation speakAni; // 语音动画
    private SpriteActor chatSpeak; // 语音动画
    private Label chatContent; // 聊天内容

    private IconUpdate iconUpdate; // 处理头像下载业务

    /**
     * The parent receives the two seat markers so that their coordinates share the space of this
     * group's own position; the remaining actors are children of this group.
     */
    public TierProfile(ScenePlay scene, int dir, Group parent) {
        this.scene = scene;
        this.dir = dir;
        setScale(1);
        setName("profile" + dir);

        // 等待准备和开始游戏时的位置点，放到parent里
        posJoin = new SpriteActor("profile" + dir + "assist1join")
                .setAnchorPoint(0.5f, 0.5f)
                .setSTouchable(Touchable.disabled);
        parent.addActor(posJoin);
        posStart = new SpriteActor("profile" + dir + "assist2start")
                .setAnchorPoint(0.5f, 0.5f)
                .setSTouchable(Touchable.disabled);
        parent.addActor(posStart);

        // The avatar is drawn at 70x70 beneath an 80x80 frame at the same centre, so the frame
        // surrounds it.
        icon = new SpriteActor("profileIconIn")
                .setAnchorPoint(0.5f, 0.5f)
                .setSPosition(0, 40)
                .setSSize(ICON_SIZE, ICON_SIZE);
        addActor(icon);
        // The frame, not the avatar, receives touches and opens the user-info panel with the
        // player last given to setPlayer and the avatar sprite currently shown.
        addActor(new SpriteActor(Assets.get().iconOut(1), "profileIcon")
                .setAnchorPoint(0.5f, 0.5f)
                .setSBounds(0, 40, ICON_SIZE_OUT, ICON_SIZE_OUT)
                .addSListener(new InputSingleListener() {
                    @Override
                    protected void doTouchDown() {
                        scene.userInfo.show(player.getName(), player.getUid(), player.getIp(), icon.getSprite());
                    }
                }));

        // The que and ji badges exist only for the GuiZhou variant; on other variants these fields
        // stay null, which is why resetPart tests them before use.
        if (Platform.getInstance().getMjType() == Platform.MjType.GuiZhou) {
            queIcon = new SpriteActor("queIcon");
            addActor(queIcon);
            jiIcon1 = new SpriteActor(Assets.get().jiIcon(0), "jiIcon1");
            addActor(jiIcon1);
            jiIcon2 = new SpriteActor(Assets.get().jiIcon(1), "jiIcon2");
            addActor(jiIcon2);
            queWaiting = new SpriteActor(Assets.get().titleQueWaiting(), "queWaiting" + dir);
            addActor(queWaiting);
        }

        jinRenIcon = new SpriteActor(Assets.get().jinRenIcon(), "jinren");
        addActor(jinRenIcon);

        zhuang = new SpriteActor(Assets.get().zhuang(1), "profileZhuang").setAnchorPoint(0.5f, 0.5f).setSPosition(-35, 75);
        addActor(zhuang);
        ting = new SpriteActor(Assets.get().iconTing(), "profileTing").setAnchorPoint(0.5f, 0.5f).setSPosition(35, 75);
        addActor(ting);
        zuoZhuang = new SpriteActor(Assets.get().zuo(), "profileZuoZhuang").setAnchorPoint(0.5f, 0.5f).setSPosition(35, 75);
        addActor(zuoZhuang);
        laZhuang = new SpriteActor(Assets.get().la(), "profileLaZhuang").setAnchorPoint(0.5f, 0.5f).setSPosition(35, 75);
        addActor(laZhuang);
        sheBao = new SpriteActor(Assets.get().shebao(), "profileSheBao").setAnchorPoint(0.5f, 0.5f).setSPosition(35, 75);
        addActor(sheBao);
        sheBaoNum = new Label("0", Assets.get().fontb20Color(Color.WHITE), "sheBaoNum").setAnchorPoint(0.5f, 0.5f).setLPosition(35, 75);
        addActor(sheBaoNum);

        // The two score background halves meet at x = -10 and the score label sits at x = 26
        // between them; the JiangXi variant gets no background.
        if (Platform.getInstance().getMjType() != Platform.MjType.JiangXi) {
            addActor(new SpriteActor(Assets.get().iconScore(0), "profileScoreBg1")
                    .setAnchorPoint(0, 0.5f)
                    .setSPosition(-50, -45));
            addActor(new SpriteActor(Assets.get().iconScore(1), "profileScoreBg2")
                    .setAnchorPoint(1, 0.5f)
                    .setSPosition(-10, -45));
        }

        // Overriding the editor setters lets a layout change to the ready tag be written back into
        // whichever marker matches the current state, so later reset()/start() calls reuse the
        // edited spot.
        ready = new SpriteActor(Assets.get().titleReady(), "profileReady" + dir) {
            @Override
            public void setEditorX(float x) {
                super.setEditorX(x);
                if (state == 1) { // 等待准备状态，同步位置点
                    readyJoin.setX(x);
                } else if (state == 2) {
                    readyStart.setX(x);
                }
            }

            @Override
            public void setEditorY(float y) {
                super.setEditorY(y);
                if (state == 1) { // 等待准备状态，同步位置点
                    readyJoin.setY(y);
                } else if (state == 2) {
                    readyStart.setY(y);
                }
            }
        };
        addActor(ready);
        readyJoin = new SpriteActor("profileReady" + dir + "assist1Join");
        addActor(readyJoin);
        readyStart = new SpriteActor("profileReady" + dir + "assist2Start");
        addActor(readyStart);
        name = new Label("username", Assets.get().fontb24White(), "profileName");
        addActor(name);
        score = new Label("0", Assets.get().fontb24Orange(), "profileScore");
        addActor(score);
        offLine = new Label("断线", Assets.get().fontb24White(), "profileOffline").setLTouchable(Touchable.disabled);
        addActor(offLine);

        // Seats 1 and 2 get the bubble that grows from its top-right corner (anchor 1,1); other
        // seats get the one anchored at its bottom-left.
        if (dir != 1 && dir != 2) {
            addActor(chatBg = new NineActor(Assets.get().chatContentBg1()).setAnchorPoint(0, 0));
        } else {
            addActor(chatBg = new NineActor(Assets.get().chatContentBg0()).setAnchorPoint(1, 1));
        }
        // The emoji frames and the speak animation are fetched once here; chatEmoji indexes this
        // array directly, so emojiId must be within its bounds.
        emojiSprs = Assets.get().chatEmoji();
        chatEmoji = new SpriteActor(emojiSprs[0]);
        addActor(chatEmoji);

        speakAni = Assets.get().chatSpeak();
        chatSpeak = new SpriteActor(speakAni.getFrame(0));
        addActor(chatSpeak);
        chatContent = new Label("", Assets.get().fontb24Color(new Color(118 / 255f, 73 / 255f, 12 / 255f, 1)));
        addActor(chatContent);

        // IconUpdate is added as a child only so that its act() is ticked every frame; it draws
        // nothing.
        iconUpdate = new IconUpdate();
        addActor(iconUpdate);

        name.setAnchorPoint(0.5f, 1).setLPosition(0, 0);
        score.setAnchorPoint(0.5f, 0.5f).setLPosition(26, -45);
        offLine.setAnchorPoint(0.5f, 0).setLPosition(0, 25);
    }

    /**
     * 重置位置和状态，回到等待准备
     */
    public void reset() {
        // Switching to state 1 first means any later direct setX/setY on this group updates
        // posJoin instead of posStart.
        state = 1;
        setPosition(posJoin.getX(), posJoin.getY());
        ready.setAnchorPoint(0.5f, 0.5f);
        ready.setPosition(readyJoin.getX(), readyJoin.getY());
        // Clearing actions cancels a moveTo still running from start(), which would otherwise drag
        // the panel away from the join spot.
        clearActions();
        offLine(false);
        leave(false);
        // The panel stays hidden until setPlayer fills it in.
        setVisible(false);
    }

    /**
     * 玩家进入，复位组件状态
     *
     * @param player 玩家
     */
    public void setPlayer(DataPlayer player) {
        this.player = player;
        name.setText(player.getName());
        // Ready, offline and score come from the player data, while dealer, chat and hand badges
        // are always cleared, so a re-seated player starts with no leftovers from the previous
        // occupant.
        ready.setVisible(player.isReady());
        offLine(player.isOffLine());
        score.setText("" + player.getTotalScore());

        chatBg.setVisible(false);
        chatEmoji.setVisible(false);
        chatSpeak.setVisible(false);
        chatContent.setVisible(false);

        zhuang.setVisible(false);
        zuoZhuang.setVisible(false);
        laZhuang.setVisible(false);
        // Starts the avatar download; if one is already running, this request is dropped.
        iconUpdate.updateIcon(player.getIcon(), player.getUid());

        // 复位
        resetPart();

        setVisible(true);
    }

    /**
     * 隐藏开局相关的标记
     */
    private void resetPart() {
        // Hides every per-hand badge; called both when a player is seated and when a hand starts.
        ting.setVisible(false);
        if (queIcon != null) queIcon.setVisible(false);
        if (jiIcon1 != null) jiIcon1.setVisible(false);
        if (jiIcon2 != null) jiIcon2.setVisible(false);
        if (queIcon != null) queWaiting.setVisible(false);
        if (jinRenIcon != null) jinRenIcon.setVisible(false);
        if (sheBao != null) sheBao.setVisible(false);
        if (sheBaoNum != null) sheBaoNum.setVisible(false);
    }

    /**
     * 开始游戏，移到开始位置并隐藏准备
     */
    public void start() {
        state = 2;
        clearActions();
        // Glides from the current spot to posStart over 0.4 s, while the ready tag jumps there
        // immediately.
        addAction(Actions.moveTo(posStart.getX(), posStart.getY(), 0.4f));
        ready.setPosition(readyStart.getX(), readyStart.getY());

        // The panel shows only if a player occupies this seat, so empty seats stay hidden during
        // play.
        setVisible(DataPlayer.getPlayerByDir(dir) != null);
        resetPart();
        ready.setVisible(false);
    }

    /**
     * 设置准备状态
     */
    public void setReady() {
        ready.setVisible(true);
    }

    public void setReady(boolean yes) {
        ready.setVisible(yes);
    }

    /**
     * 设置离线状态，文字提醒，同时icon变暗
     *
     * @param yes 是否离线
     */
    public void offLine(boolean yes) {
        isOffLine = yes;
        offLine.setVisible(yes);
        // Either flag dims the avatar. Each setter reads the other stored flag, so an offline
        // player who is also away stays dark after offLine(false).
        icon.setColor(yes || isLeave ? colorLeave : colorNormal);
    }

    /**
     * 设置暂离状态，icon变暗
     *
     * @param leave 是否暂离
     */
    public void leave(boolean leave) {
        isLeave = leave;
        icon.setColor(isOffLine || leave ? colorLeave : colorNormal);
    }

    public void setZhuang(boolean z) {
        zhuang.setVisible(z);
    }

    public void setZuoZhuang(boolean z) {
        zuoZhuang.setVisible(z);
    }

    public void setLaZhuang(boolean z) {
        laZhuang.setVisible(z);
    }

    public void setSheBao(boolean z) {
        sheBao.setVisible(z);
    }

    public void setSheBaoNum(boolean z, int num) {
        sheBaoNum.setVisible(z);
        // The number is updated even when hidden, so a later setSheBaoNum(true, n) shows the value
        // passed with it.
        sheBaoNum.setText(String.valueOf(num));
    }

    public void setTing(boolean z) {
        ting.setVisible(z);
    }

    /**
     * 设置分数
     *
     * @param totalScore 总分数
     */
    public void setScore(int totalScore) {
        score.setText("" + totalScore);
    }

    /**
     * 显示定缺中
     *
     * @param wait 是否等待定缺
     */
    public void queWait(boolean wait) {
        queWaiting.setVisible(wait);
    }

    /**
     * 显示缺牌标识
     */
    public void queIcon(int fixType) {
        // Any positive fixType selects a badge sprite by that value; zero or negative hides the
        // badge. Both branches end the waiting indicator.
        if (fixType > 0) {
            queIcon.setSprite(Assets.get().queIcon(fixType));
            queIcon.setVisible(true);
            queWaiting.setVisible(false);
        } else {
            queIcon.setVisible(false);
            queWaiting.setVisible(false);
        }
    }

    /**
     * 显示找鸡标记
     */
    public void jiIcon(int jiType) {
        // Only the chongfengji type maps to the first badge and every other type to the second;
        // this never hides a badge, only resetPart does.
        if (jiType == RepJi.ji_chongfengji) {
            jiIcon1.setVisible(true);
        } else {
            jiIcon2.setVisible(true);
        }
    }

    /**
     * 显示进人标记
     */
    public void setJinRen(boolean show) {
        jinRenIcon.setVisible(show);
    }

    /**
     * 显示自定义聊天
     *
     * @param content 聊天内容
     */
    public void chatWord(String content, long uid) {
        // Each call restarts the fade timer, so a new message replaces the old one and keeps it up
        // for another full WORD_TIME.
        addAni(chatBg);
        addAni(chatContent);
        chatContent.setText(content);
        // The bubble's middle section is sized to the label's preferred size, so it stretches to
        // fit the text.
        chatBg.setMiddleSize(chatContent.getPrefWidth(), chatContent.getPrefHeight());
        // Seats 0 and 3 place the bubble to the right of the avatar with text growing right and
        // up; the other seats mirror it to the left, matching the bubble anchors picked in the
        // constructor.
        if (dir == 0 || dir == 3) {
            chatBg.setPosition(50, 30);
            chatContent.setAnchorPoint(0, 0);
            chatContent.setLPosition(84, 80);
        } else {
            chatBg.setPosition(-50, 50);
            chatContent.setAnchorPoint(1, 1);
            chatContent.setLPosition(-90, 38);
        }
    }

    /**
     * 显示预设聊天，且播放预设聊天语音
     *
     * @param content 聊天内容
     * @param chatIndex 预设聊天索引
     */
    public void chatPreset(String content, long uid, int chatIndex) {
        chatWord(content, uid);
        // Shows the text first and then plays the matching preset voice line for the sender's uid.
        AssetSound.chat(uid, chatIndex);
    }

    /**
     * 表情
     *
     * @param emojiId 表情索引
     */
    public void chatEmoji(int emojiId) {
        addAni(chatBg);
        addAni(chatEmoji);
        // The bubble is sized to the emoji sprite's width and height rather than to any text.
        chatEmoji.setSprite(emojiSprs[emojiId]);
        chatBg.setMiddleSize(chatEmoji.getWidth(), chatEmoji.getHeight());
        if (dir == 0 || dir == 3) {
            chatBg.setPosition(50, 30);
            chatEmoji.setAnchorPoint(0, 0);
            chatEmoji.setPosition(84, 68);
        } else {
            chatBg.setPosition(-50, 50);
            chatEmoji.setAnchorPoint(1, 1);
            chatEmoji.setPosition(-90, 26);
        }
    }

    /**
     * 显示语音聊天
     *
     * @param voiceLen 语音秒数
     */
    public void chatVoice(float voiceLen) {
        // 语音气泡
        chatBg.setVisible(true);
        chatBg.clearActions();
        chatBg.getColor().a = 1;
        // Stays on for voiceLen seconds and then fades over 0.5 s; for voiceLen = 3 it is gone at
        // 3.5 s. This uses the voice length instead of the fixed WORD_TIME.
        chatBg.addAction(Actions.sequence(Actions.delay(voiceLen), Actions.alpha(0, 0.5f), Actions.visible(false)));
        // 语音图片
        chatSpeak.setVisible(true);
        chatSpeak.clearActions();
        chatSpeak.getColor().a = 1;
        // The speak animation repeats in parallel with the fade sequence, so it keeps looping
        // until the sequence hides the actor.
        chatSpeak.addAction(Actions.parallel(Actions.sequence(Actions.delay(voiceLen), Actions.alpha(0, 0.5f), Actions.visible(false)),
                Actions.repeat(RepeatAction.FOREVER, AnimationAction.getAction(speakAni))));
        // 气泡和语音图片宽高一致
        chatBg.setMiddleSize(chatSpeak.getWidth(), chatSpeak.getHeight());
        if (dir == 0 || dir == 3) {
            chatBg.setPosition(50, 30);
            chatSpeak.setAnchorPoint(0, 0);
            chatSpeak.setPosition(84, 68);
        } else {
            chatBg.setPosition(-50, 50);
            chatSpeak.setAnchorPoint(1, 1);
            chatSpeak.setPosition(-90, 26);
        }
    }

    /**
     * Shared show-then-fade routine. Alpha is restored to 1 because a previous fade left it at 0,
     * and the old actions are cleared so an earlier hide step cannot cut the new message short.
     */
    private void addAni(Actor actor) {
        actor.setVisible(true);
        actor.clearActions();
        actor.getColor().a = 1;
        actor.addAction(Actions.sequence(Actions.delay(TierChat.WORD_TIME), Actions.alpha(0, 0.5f), Actions.visible(false)));
    }

    @Override
    public void setX(float x) {
        super.setX(x);
        if (state == 1) { // 等待准备状态，同步位置点
            posJoin.setX(x);
        } else if (state == 2) {
            posStart.setX(x);
        }
    }

    @Override
    public void setY(float y) {
        super.setY(y);
        if (state == 1) { // 等待准备状态，同步位置点
            posJoin.setY(y);
        } else if (state == 2) {
            posStart.setY(y);
        }
    }

    /**
     * Avatar loader whose state field is written by the worker thread and read in act(), hence the
     * volatile fields. The worker sets res before it sets state, so act() sees the download result
     * once it reads StateWait.
     */
    public class IconUpdate extends Actor implements Runnable {
        private AssetManager manager;
        private volatile boolean res;

        private volatile long uid = 0;
        private volatile String url;
        private volatile State state = State.StateNone;

        public IconUpdate() {
        }

        /**
         * Only StateNone accepts a request; while a download or load is under way, later url/uid
         * pairs are ignored, not queued.
         */
        public void updateIcon(String url, long uid) {
            if (state == State.StateNone) { // 有下载任务了，不会做新的任务
                this.url = url;
                this.uid = uid;
                state = State.StateDownloading;
                new Thread(this).start();
            }
        }

        @Override
        public void run() {
            // Runs off the render thread; it only downloads and saves, leaving texture creation to
            // act().
            res = IconGetter.GetIconAndSave(url, uid);
            state = State.StateWait;
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            if (state == State.StateNone || state == State.StateDownloading)
                return;

            // A failed download installs the default avatar and resets to StateNone, so neither
            // branch below runs this frame.
            if (!res) {
                setDefaultIcon();
            }

            try {
                if (state == State.StateWait) {
                    manager = AssetsManager.getManagerExt();
                    // The first frame after the download queues the saved file as a Texture; later
                    // frames poll update() until it reports that queued assets have finished
                    // loading.
                    manager.load(IconGetter.getPath(uid), Texture.class);
                    state = State.StateLoad;
                } else if (state == State.StateLoad) {
                    if (manager.update()) {
                        setIcon(Assets.get().iconWX(uid));
                        // 复位
                        state = State.StateNone;
                    }
                }
            } catch (Exception e) {
                // Any exception while loading falls back to the default avatar and deletes the
                // saved file for this uid, so the next attempt downloads again.
                setDefaultIcon();
            }
        }

        private void setDefaultIcon() {
            setIcon(Assets.get().iconDefault());
            state = State.StateNone;
            IconGetter.delete(uid);
        }

        private void setIcon(Sprite iconSpr) {
            // 头像尺寸记录
            float w = icon.getWidth(), h = icon.getHeight();
            icon.setSprite(iconSpr);
            icon.setSSize(w, h);
            // The applied sprite is also stored on the player's data under this uid.
            DataPlayer.getPlayer(uid).setIconSpr(icon.getSprite());
        }
    }

    /**
     * Loader stages: idle, downloading on the worker thread, downloaded and waiting for the render
     * thread, and texture loading in progress.
     */
    public enum State {
        StateNone,
        StateDownloading,
        StateWait,
        StateLoad;
    }
}
