/*
 * Replays a recorded game on the normal table. initStage builds the usual tiers but mutes input,
 * network requests and prompts. reset rebuilds the room from the recorded game held by DataRoom
 * and hands its action list to PlayControl. PlayControl then feeds those actions into the command
 * tier against a clock scaled by speed. The viewer's uid is swapped through DataUser when the
 * viewer was not at the table, and hide clears it again.
 */
package com.draveno.majianggz.scenes;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.draveno.framework.Director;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.gdx.util.JsonUtil;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.assets.AssetSound;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataPlayer;
import com.draveno.majianggz.data.DataRoom;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.net.Rep;
import com.draveno.majianggz.net.RepAddRoom;
import com.draveno.majianggz.net.RepUser;
import com.draveno.majianggz.net.play.TingHuInfo;
import com.draveno.majianggz.net.play.TingLiangInfo;
import com.draveno.majianggz.task.TaskRecordInfoOne;
import com.draveno.majianggz.tier.TierChoose;
import com.draveno.majianggz.tier.TierChoose2;
import com.draveno.majianggz.tier.TierChooseCommon;
import com.draveno.majianggz.tier.TierChooseMuli;
import com.draveno.majianggz.tier.TierCommand;
import com.draveno.majianggz.tier.TierDQ;
import com.draveno.majianggz.tier.TierInfo;
import com.draveno.majianggz.tier.TierInfoUp;
import com.draveno.majianggz.tier.TierOver;
import com.draveno.majianggz.tier.TierProfile;
import com.draveno.majianggz.tier.TierShowBottom;
import com.draveno.majianggz.tier.TierShowLeft;
import com.draveno.majianggz.tier.TierShowRight;
import com.draveno.majianggz.tier.TierShowTop;
import com.draveno.majianggz.tier.TierTingHu;
import com.draveno.majianggz.tier.TierZM;
import com.draveno.majianggz.tier.special.TierFHuner;
import com.draveno.majianggz.tier.special.TierFJ;
import com.draveno.majianggz.tier.special.TierJingShow;
import com.draveno.majianggz.tier.special.TierSanZhang;
import com.draveno.majianggz.tier.special.TierTingLiang;
import com.draveno.majianggz.tier.special.TierWhFL;
import com.draveno.majianggz.ui.ShowUserInfo;

/**
 * Reuses every tier field of ScenePlay, so the tier logic stays the same and only construction,
 * reset and the source of commands differ.
 */
public class ScenePlayRecord extends ScenePlay {

    private PlayControl playControl;// 播放控制

    @Override
    protected void initStage() {
        // The command tier's network half is off here: commands come only from PlayControl through
        // doAction. Its own queued actions still run, such as the delayed win of receHuPai.
        tierCommand = new TierCommand(this, true) {
            @Override
            public void act(float delta) {
                // Runs only the tier's own queued actions, without calling super.act; the i--
                // after a removal keeps the loop from skipping the action that slides into the
                // freed index.
                Array<Action> actions = getActions();
                for (int i = 0; i < actions.size; i++) {
                    if (actions.get(i).act(delta)) removeAction(actions.get(i--));
                }
            }
        };
        addActor(tierCommand);
        // Added after tierCommand, so this background draws over it; every later actor draws above
        // the background in the order added.
        addActor(new SpriteActor(Assets.get().getTexPlay()).setSBounds(0, 0, worldW, worldH));
        // The replay info bar hides the settings, rule (its notice dialog is not built here),
        // remaining-tile counts, chat and mic controls, and its enter() does nothing.
        addActor(tierInfo = new TierInfo(this) {
            @Override
            public void start() {
                super.start();
                buttonSetting.setVisible(false);

                leftBg1.setVisible(false);
                labelLeftPai1.setVisible(false);
                labelLeftPai2.setVisible(false);
                leftBg2.setVisible(false);
                labelLeftGame1.setVisible(false);

                battery.setVisible(false);
                signal.setVisible(false);

                buttonChat.setVisible(false);
                buttonMic.setVisible(false);
                if (buttonRule != null) {
                    buttonRule.setVisible(false);
                }
            }

            @Override
            public void enter() {
            }
        });
        // The empty startControl means the bottom hand never gets control, so the viewer cannot
        // play tiles during a replay.
        addActor(tierShows[0] = new TierShowBottom(this, 0) {
            @Override
            public void startControl(int round) {
            }
        });
        addActor(tierShows[1] = new TierShowRight(this, 1));
        addActor(tierShows[2] = new TierShowTop(this, 2));
        addActor(tierShows[3] = new TierShowLeft(this, 3));
        // tierHands is the same bottom tier seen by its concrete type, for code that needs
        // TierShowBottom methods.
        tierHands = (TierShowBottom) tierShows[0];
        addActor(playControl = new PlayControl());


        for (int i = 0; i < tierProfiles.length; i++) {
            // Each profile gets the stage root, unlike the other tiers, which take only the scene.
            addActor(tierProfiles[i] = new TierProfile(this, i, getStage().getRoot()));
        }

        addActor(tierChooseCommon = new TierChooseCommon(this));
        addActor(tierChoose = new TierChoose(this));
        // The recorded offers show but take no touch: their buttons send requests or ask through
        // dialogs this scene does not build.
        tierChoose.setTouchable(Touchable.disabled);
        addActor(tierChoose2 = new TierChoose2(this));
        addActor(tierChooseMuli = new TierChooseMuli(this));

        // The empty show overrides here and below keep recorded ting, hu and DQ prompts from
        // popping up during playback.
        addActor(tierTingLiang = new TierTingLiang(this) {
            @Override
            public void show(Array<TingLiangInfo> liangPais, int round) {

            }
        });
        addActor(tierTingHu = new TierTingHu() {
            @Override
            public void show(TingHuInfo tingHuInfo) {
            }
        });
        addActor(tierDQ = new TierDQ(this) {
            @Override
            public void show(int round) {
            }
        });
        // Variant-only tiers are built only for the platform's mahjong type and stay null
        // otherwise; reset checks each one for null.
        if (Platform.getInstance().getMjType() == Platform.MjType.WuHan) {
            addActor(tierSanZhang = new TierSanZhang(this));
        }
        if (Platform.getInstance().getMjType() == Platform.MjType.JiangXi) {
            addActor(tierFj = new TierFJ(this));
        }
        if (Platform.getInstance().getMjType() == Platform.MjType.JiangXi) {
            addActor(tierJingShow = new TierJingShow(this));
        }
        if (Platform.getInstance().getMjType() == Platform.MjType.WuHan) {
            addActor(tierFL = new TierWhFL(this));
        }

        addActor(tierFHun = new TierFHuner(this));
        addActor(tierZM = new TierZM(this));
        addActor(tierInfoUp = new TierInfoUp(this));

        addActor(userInfo = new ShowUserInfo());

        addActor(tierOver = new TierOver(this));
    }

    @Override
    public void reset() {
        // Replay music starts here; the return button switches back with playMusic when leaving.
        AssetSound.playMusic2();
        DataPlayer.clearPlayers();
        tierCommand.reset();
        for (int i = 0; i < tierShows.length; i++) {
            tierShows[i].reset();
        }

        for (int i = 0; i < tierProfiles.length; i++) {
            tierProfiles[i].reset();
        }
        tierInfo.reset();
        tierInfoUp.reset();

        tierChooseCommon.reset();
        tierChoose.reset();
        tierChoose2.reset();
        tierChooseMuli.reset();
        tierTingLiang.reset();
        tierTingHu.reset();
        tierDQ.reset();
        if (tierSanZhang != null) {
            tierSanZhang.reset();
        }
        if (tierFj != null) {
            tierFj.reset();
        }
        if (tierJingShow != null) {
            tierJingShow.reset();
        }
        if (tierFL != null) {
            tierFL.reset();
        }

        if (tierFHun != null) {
            tierFHun.reset();
        }
        tierZM.reset();
        tierOver.reset();

        // The recorded game must already be stored in DataRoom before this scene resets; nothing
        // here loads it.
        TaskRecordInfoOne.RepGameOne rep = DataRoom.getData().getRepBack();
        // If the viewer was not one of the recorded players, the first recorded user becomes the
        // viewpoint, so the bottom seat shows a real hand.
        if (!rep.hasUser(DataUser.getData().getUid())) {
            DataUser.getData().setUidInstead(rep.userInfos.get(0).uid);
        }
        tierInfo.setGameNo(rep.game.gameNo);
        RepAddRoom repAddRoom = new RepAddRoom();
        repAddRoom.success = true;
        // Seats are keyed by their list index as strings, "0" to "n-1", in recorded order,
        // matching what a join reply carries.
        ObjectMap<String, RepUser> index_users = new ObjectMap<>();
        for (int i = 0; i < rep.userInfos.size; i++) {
            index_users.put("" + i, rep.userInfos.get(i));
        }
        repAddRoom.index_users = index_users;
        repAddRoom.playRule = new Array<>();
        // A two-player record gets the two-player rule so the room is laid out for two seats.
        if (rep.userInfos.size == 2) {
            repAddRoom.playRule.add("二人麻将");
        }
        // The synthetic join seats the players before any recorded action runs; setData comes
        // after it for that reason.
        tierCommand.receJoinRoom(repAddRoom);
        tierInfo.start();

        playControl.setData(rep.game);
    }

    @Override
    public void hide() {
        super.hide();
        DataUser.getData().setUidInstead(-1);
    }

    public class PlayControl extends Group {
        /**
         * The recorded game; it is passed with every action into doAction.
         */
        private TaskRecordInfoOne.RepGame rep;
        /**
         * Each entry is a map holding "time" as a Long in milliseconds and "rep" as the raw
         * JsonValue of a server reply.
         */
        private Array<ObjectMap> lastActions;
        private Json json;
        /**
         * Playback clock in milliseconds, on the same scale as the action times.
         */
        private double nowTime;
        private long startTime;
        private long endTime;
        /**
         * Index of the next action to fire; it equals lastActions.size once playback is done.
         */
        private int curIndex;
        /**
         * Speed step: 0 is 1x, each positive step adds 1x, and each negative step divides by ten.
         */
        private int speed;
        /**
         * Stops the clock only; the progress label still updates while paused.
         */
        private boolean isPaused;
        private SpriteActor buttonPause;
        private SpriteActor buttonStart;
        private Label labelProcess;

        public PlayControl() {
            // Coordinates are in world units; the buttons are placed relative to this centre.
            setPosition(640, 265);
            setName("playControl");
            SpriteActor bg = new SpriteActor(Assets.get().recordButtonBg());
            bg.setAnchorPoint(0.5f, 0.5f);
            addActor(bg);

            {
                SpriteActor buttonLeft = new SpriteActor(Assets.get().recordButtonLeft());
                buttonLeft.setAnchorPoint(0.5f, 0.5f);
                buttonLeft.setPosition(-163, 0);
                buttonLeft.addSize(30, 30);
                buttonLeft.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Touches from any pointer but the first are refused, so extra fingers do
                        // not change the speed twice.
                        if (pointer != 0) return false;
                        speed--;
                        return true;
                    }
                });
                addActor(buttonLeft);
            }
            {
                buttonPause = new SpriteActor(Assets.get().recordButtonPause());
                buttonPause.setAnchorPoint(0.5f, 0.5f);
                buttonPause.setPosition(-63, 0);
                buttonPause.addSize(30, 30);
                buttonPause.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        if (pointer != 0) return false;
                        buttonStart.setVisible(true);
                        buttonPause.setVisible(false);
                        isPaused = true;
                        return true;
                    }
                });
                addActor(buttonPause);
            }
            {
                buttonStart = new SpriteActor(Assets.get().recordButtonStart());
                buttonStart.setAnchorPoint(0.5f, 0.5f);
                buttonStart.setPosition(-63, 0);
                buttonStart.addSize(30, 30);
                buttonStart.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        if (pointer != 0) return false;
                        buttonStart.setVisible(false);
                        buttonPause.setVisible(true);
                        isPaused = false;
                        return true;
                    }
                });
                addActor(buttonStart);
            }
            {
                SpriteActor buttonRight = new SpriteActor(Assets.get().recordButtonRight());
                buttonRight.setAnchorPoint(0.5f, 0.5f);
                buttonRight.setPosition(63, 0);
                buttonRight.addSize(30, 30);
                buttonRight.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        if (pointer != 0) return false;
                        speed++;
                        return true;
                    }
                });
                addActor(buttonRight);
            }
            {
                SpriteActor buttonReturn = new SpriteActor(Assets.get().recordButtonReturn());
                buttonReturn.setAnchorPoint(0.5f, 0.5f);
                buttonReturn.setPosition(163, 0);
                buttonReturn.addSize(30, 30);
                buttonReturn.addListener(new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        if (pointer != 0) return false;
                        AssetSound.playMusic();
                        // Leaving the replay pops this scene, and hide then clears the substitute
                        // uid.
                        Director.getDirector().popScene();
                        return true;
                    }
                });
                addActor(buttonReturn);
            }
            labelProcess = new Label("", Assets.get().fontb24Green(), "labelProcess");
            addActor(labelProcess);
        }

        public void setData(TaskRecordInfoOne.RepGame rep) {
            this.rep = rep;
            // The clock starts 3000 ms before the recorded time, which gives a short lead-in
            // before the first action if it falls near that time.
            nowTime = rep.time - 3000;
            curIndex = 0;
            speed = 0;
            isPaused = false;
            lastActions = rep.lastActions;
            // Start and end are the first and last action times, and they bound the progress
            // percentage.
            startTime = getTime(0);
            endTime = getTime(lastActions.size - 1);
            buttonStart.setVisible(false);
            buttonPause.setVisible(true);
            // The network Json reader is used to parse each stored reply when its action code is
            // needed.
            json = JsonUtil.getNet();
        }

        private long getTime(int index) {
            return (Long) lastActions.get(index).get("time");
        }

        private int getAction(int index) {
            JsonValue jsonValue = (JsonValue) lastActions.get(index).get("rep");
            // Only the action code is read from the parsed Rep; the raw JsonValue goes on
            // separately through getRep.
            return json.readValue(Rep.class, null, jsonValue).action;
        }

        private JsonValue getRep(int index) {
            return (JsonValue) lastActions.get(index).get("rep");
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            float realSpeed;
            String speedStr;
            // Speed maps to a factor: 0 gives 1, 2 gives 3, -1 gives 0.1, -2 gives 0.01.
            if (speed >= 0) realSpeed = speed + 1;
            else
                realSpeed = (float) Math.pow(0.1, -speed);
            // The label text mirrors the factor: speed -2 starts with "0.", the loop adds one "0",
            // and the final "1" gives "0.01".
            if (speed < 0) {
                speedStr = "0.";
                for (int i = 1; i < -speed; i++) {
                    speedStr += "0";
                }
                speedStr += "1";
            } else {
                speedStr = "" + (speed + 1);
            }
            // Progress is the clock's place between the first and last action, clamped to 0..1.
            // For example, times 1000 to 11000 with the clock at 5567 give 0.4567.
            float percent = (float) (nowTime - startTime) / (endTime - startTime);
            if (percent > 1) percent = 1;
            if (percent < 0) percent = 0;
            // Truncating to per mille and dividing by 10 shows one decimal: 0.4567 gives 456,
            // shown as 45.6%.
            int perMille = (int) (percent * 1000);
            labelProcess.setText("进度：" + perMille / 10f + "%  X" + speedStr + "倍速");
            // The label is recentred each frame on its new width and sits 320 above the control
            // bar.
            labelProcess.setLPosition(-labelProcess.getPrefWidth() / 2, 320);
            // Label updates run first, so progress and speed still show while paused or after the
            // last action.
            if (isPaused || curIndex == lastActions.size) return;
            // Frame time in seconds becomes milliseconds scaled by speed, e.g. delta 0.016 at 3x
            // adds 48 ms; fractions are kept, so 0.01x still advances 0.16 ms a frame.
            nowTime += delta * 1000 * realSpeed;
            // At most one action fires per frame, so several overdue actions at high speed play
            // out on successive frames rather than all at once.
            if (nowTime > getTime(curIndex)) {
                tierCommand.doAction(getAction(curIndex), getRep(curIndex), rep);
                curIndex++;
            }
        }
    }
}
