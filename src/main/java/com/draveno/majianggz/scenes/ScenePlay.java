/*
 * Builds and drives the mahjong play screen: initStage stacks the table layers and dialogs onto
 * the stage once, and reset clears them all before joining or rejoining a room and uploading any
 * leftover local log. The public methods such as start, setControl, setZhuang and getState are
 * entry points that pass game events on to the per-seat layers, indexed 0 to 3, where slot 0 is
 * the bottom seat holding the local hand. Layers tied to the WuHan or JiangXi variant are created
 * only for that variant and stay null otherwise, so they are checked for null before use. getState
 * rewrites and returns the single ClientState held by the scene.
 */
package com.draveno.majianggz.scenes;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.draveno.framework.scene.Scene;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.assets.AssetSound;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataPlayer;
import com.draveno.majianggz.data.DataRoom;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.net.ClientState;
import com.draveno.majianggz.task.TaskShareQuick;
import com.draveno.majianggz.tier.MJ;
import com.draveno.majianggz.tier.TierChat;
import com.draveno.majianggz.tier.TierChoose;
import com.draveno.majianggz.tier.TierChoose2;
import com.draveno.majianggz.tier.TierChooseCommon;
import com.draveno.majianggz.tier.TierChooseMuli;
import com.draveno.majianggz.tier.TierCommand;
import com.draveno.majianggz.tier.TierDQ;
import com.draveno.majianggz.tier.TierInfo;
import com.draveno.majianggz.tier.TierInfoUp;
import com.draveno.majianggz.tier.TierOver;
import com.draveno.majianggz.tier.TierOverAll;
import com.draveno.majianggz.tier.TierOverBefore;
import com.draveno.majianggz.tier.TierProfile;
import com.draveno.majianggz.tier.TierShow;
import com.draveno.majianggz.tier.TierShowBottom;
import com.draveno.majianggz.tier.TierShowLeft;
import com.draveno.majianggz.tier.TierShowRight;
import com.draveno.majianggz.tier.TierShowTop;
import com.draveno.majianggz.tier.TierTingHu;
import com.draveno.majianggz.tier.TierZM;
import com.draveno.majianggz.tier.special.TierFHuner;
import com.draveno.majianggz.tier.special.TierFJ;
import com.draveno.majianggz.tier.special.TierJingShow;
import com.draveno.majianggz.tier.special.TierOverJX;
import com.draveno.majianggz.tier.special.TierSanZhang;
import com.draveno.majianggz.tier.special.TierTingLiang;
import com.draveno.majianggz.tier.special.TierWhFL;
import com.draveno.majianggz.ui.DialogChat;
import com.draveno.majianggz.ui.DialogDismissAsk;
import com.draveno.majianggz.ui.DialogHaiDi;
import com.draveno.majianggz.ui.DialogQuick;
import com.draveno.majianggz.ui.DialogSetting;
import com.draveno.majianggz.ui.DialogY;
import com.draveno.majianggz.ui.DialogYN;
import com.draveno.majianggz.ui.ShowUserInfo;

import java.util.Iterator;

public class ScenePlay extends Scene {

    public TierCommand tierCommand;
    public TierInfo tierInfo;
    public TierInfoUp tierInfoUp;
    public TierChat tierChat;
    /**
     * Indexed by seat direction id 0 to 3, matching DataPlayer dir ids; slot 0 is always a
     * TierShowBottom, slots 1 to 3 are right, top and left.
     */
    public TierShow[] tierShows = new TierShow[4];
    public TierProfile[] tierProfiles = new TierProfile[4];
    public TierChooseCommon tierChooseCommon;
    public TierChoose tierChoose;
    public TierChooseMuli tierChooseMuli;
    public TierTingLiang tierTingLiang;
    public TierTingHu tierTingHu;
    public TierChoose2 tierChoose2;
    public TierDQ tierDQ;
    public TierSanZhang tierSanZhang;
    public TierOverBefore tierOverBefore;
    public TierOver tierOver;
    public TierOverJX tierOverJX;
    public TierOverAll tierOverAll;
    /**
     * Alias of tierShows[0], kept as the concrete bottom type so hand-control and hand-count calls
     * need no cast.
     */
    public TierShowBottom tierHands;
    public ShowUserInfo userInfo;
    public TierWhFL tierFL;
    public TierFJ tierFj;
    public TierZM tierZM;
    public TierFHuner tierFHun;
    public TierJingShow tierJingShow;

    public DialogChat dialogChat;
    public DialogSetting dialogSetting;
    public DialogDismissAsk dialogDismissAsk;
    public DialogHaiDi dialogHaiDi;
    public DialogYN dialogAsk;
    public DialogY dialogNotice;
    public DialogQuick dialogQuick;

    /**
     * The effect sprite currently on stage; newJi frees it before making a new one, so at most one
     * is held at a time.
     */
    private SpriteActor ji;

    /**
     * One instance reused by every getState call, so callers see it overwritten on the next call.
     */
    private ClientState clientState = new ClientState();

    @Override
    protected void initStage() {
        // scene2d draws actors in the order they are added, so the full-screen background added at
        // 109 draws over anything tierCommand and tierChat draw, and every later layer draws over
        // the background.
        addActor(tierCommand = new TierCommand(this, false));
        addActor(tierChat = new TierChat(this));
        addActor(new SpriteActor(Assets.get().getTexPlay()).setSBounds(0, 0, worldW, worldH));
        addActor(tierInfo = new TierInfo(this));

        // The bottom seat is added after the other three so the local hand draws above the other
        // seats' tiles.
        addActor(tierShows[1] = new TierShowRight(this, 1));
        addActor(tierShows[2] = new TierShowTop(this, 2));
        addActor(tierShows[3] = new TierShowLeft(this, 3));
        addActor(tierShows[0] = new TierShowBottom(this, 0));
        // The cast holds because slot 0 was filled with a TierShowBottom on the line above.
        this.tierHands = (TierShowBottom) tierShows[0];

        for (int i = 0; i < tierProfiles.length; i++) {
            addActor(tierProfiles[i] = new TierProfile(this, i, getStage().getRoot()));
        }
        addActor(tierChooseCommon = new TierChooseCommon(this));
        addActor(tierChoose = new TierChoose(this));
        addActor(tierChoose2 = new TierChoose2(this));
        addActor(tierChooseMuli = new TierChooseMuli(this));
        addActor(tierTingLiang = new TierTingLiang(this));
        addActor(tierTingHu = new TierTingHu());
        addActor(tierDQ = new TierDQ(this));
        // Variant layers are only built when the platform type matches; otherwise the field stays
        // null, which reset, resetPart and the reset of tierOverJX check for.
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
        addActor(tierOverBefore = new TierOverBefore(this));
        addActor(tierOver = new TierOver(this));
        if (Platform.getInstance().getMjType() == Platform.MjType.JiangXi) {
            addActor(tierOverJX = new TierOverJX(this));
        }
        addActor(tierOverAll = new TierOverAll(this));
        initDialog(dialogChat = new DialogChat(this));
        initDialog(dialogSetting = new DialogSetting(this));
        initDialog(dialogDismissAsk = new DialogDismissAsk(this));
        initDialog(dialogHaiDi = new DialogHaiDi(this));
        initDialog(dialogAsk = new DialogYN(this));
        initDialog(dialogNotice = new DialogY(this));

        // Anonymous DialogQuick that hands the chosen gid, the current room id and the user's
        // token to TaskShareQuick.getInstance.
        initDialog(dialogQuick = new DialogQuick(this) {
            @Override
            protected void quickJoin(long gid) {
                TaskShareQuick.getInstance(DataRoom.getData().getRoomId(), DataUser.getData().getToken(), gid);
            }
        });
    }

    @Override
    public void reset() {
        // Location is requested and the coordinate sent, if one is known, before the room join
        // below is sent.
        startGetSendLocation();
        AssetSound.playMusic2();
        // Player data is cleared before the seats and profiles reset, so no earlier player stays
        // mapped to a seat.
        DataPlayer.clearPlayers();

        tierCommand.reset();
        tierChat.reset();
        int i;
        for (i = 0; i < tierShows.length; i++) {
            tierShows[i].reset();
        }
        for (i = 0; i < tierProfiles.length; i++) {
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
        userInfo.setVisible(false);
        tierOverBefore.reset();
        tierOver.reset();
        if (tierOverJX != null) {
            tierOverJX.reset();
        }
        tierOverAll.reset();

        dialogDismissAsk.reset();

        // When the room is flagged for reconnect its data is restored first and a rejoin is sent;
        // otherwise a plain join request goes out.
        if (DataRoom.getData().getNeedReconnect()) {
            DataRoom.getData().reconnect();
            tierCommand.sendReJoinRoom();
        } else {
            tierCommand.sendJoinRoom();
        }

        // A local file named "log" is read, deleted right after reading and only then passed to
        // sendLog, so each such file is sent at most once.
        FileHandle fileHandle = Gdx.files.local("log");
        if (fileHandle.exists()) {
            String text = fileHandle.readString();
            fileHandle.delete();
            tierCommand.sendLog(text);
        }
    }

    /**
     * Deals pNum tiles to every seat and one extra to the seat at dir; for example pNum 13 and dir
     * 2 gives seat 2 fourteen tiles and seats 0, 1 and 3 thirteen. A dir outside 0 to 3 gives no
     * seat the extra tile.
     */
    public void start(int pNum, int dir) {
        startGetSendLocation();
        int i;
        for (i = 0; i < tierShows.length; i++) {
            if (i == dir) {
                tierShows[i].faPai(pNum + 1);
            } else {
                tierShows[i].faPai(pNum);
            }
        }
        for (i = 0; i < tierProfiles.length; i++) {
            tierProfiles[i].start();
        }
        tierInfo.start();
        tierInfoUp.start();
        tierChooseCommon.start();
        tierChoose.start();
        tierChoose2.start();
        tierChooseMuli.start();
        tierTingLiang.start();
        tierTingHu.start();
        tierZM.start();
    }

    /**
     * Starts only profiles, info, the two choose layers and tierZM; unlike start it deals no tiles
     * and leaves tierInfoUp, tierChooseCommon, tierChoose2, tierTingLiang and tierTingHu
     * untouched.
     */
    public void startReConnect() {
        for (int i = 0; i < tierProfiles.length; i++) {
            tierProfiles[i].start();
        }
        tierInfo.start();
        tierChoose.start();
        tierChooseMuli.start();
        tierZM.start();
    }

    /**
     * Starts exactly the same layers as startReConnect.
     */
    public void startRecord() {
        for (int i = 0; i < tierProfiles.length; i++) {
            tierProfiles[i].start();
        }
        tierInfo.start();
        tierChoose.start();
        tierChooseMuli.start();
        tierZM.start();
    }

    /**
     * Resets only the phase layers, each behind a null check, without touching seats, profiles or
     * the end-of-game layers.
     */
    protected void resetPart() {
        if (tierDQ != null) {
            tierDQ.reset();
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
        if (tierZM != null) {
            tierZM.reset();
        }
    }

    public void enterRoom() {
        tierInfo.enter();
    }

    public void turnTo(int dir) {
        tierInfo.turnTo(dir);
    }

    /**
     * The round is used only when opening control; closing ignores it.
     */
    public void setControl(boolean control, int round) {
        if (control) {
            tierHands.startControl(round);
        } else {
            tierHands.closeControl();
        }
    }

    /**
     * Opens hand control with explicit allowed ids and the active and inactive callbacks, handing
     * all four arguments unchanged to tierHands.startControl.
     */
    public void setControl(int round, Array<Integer> allowIds, Array<Runnable> runActives, Array<Runnable> runUnActives) {
        tierHands.startControl(round, allowIds, runActives, runUnActives);
    }

    /**
     * Clearing all four marks first leaves exactly one dealer marked; a dir outside 0 to 3 throws
     * after the marks are already cleared.
     */
    public void setZhuang(int dir) {
        for (int i = 0; i < 4; i++) {
            tierProfiles[i].setZhuang(false);
        }
        tierProfiles[dir].setZhuang(true);
    }

    /**
     * Keys are uid strings parsed to long and mapped to a seat through DataPlayer; each seat's
     * mark is set to the map value, so false entries clear it. A non-numeric key throws
     * NumberFormatException.
     */
    public void setZuoZhuang(ObjectMap<String, Boolean> uids) {
        for (Iterator<String> keys = uids.keys().iterator(); keys.hasNext(); ) {
            String uid = keys.next();
            if (uids.get(uid)) {
                tierProfiles[DataPlayer.getPlayer(Long.parseLong(uid)).getDirId()].setZuoZhuang(true);
            } else {
                tierProfiles[DataPlayer.getPlayer(Long.parseLong(uid)).getDirId()].setZuoZhuang(false);
            }
        }
    }

    /**
     * Same lookup as setZuoZhuang, applied to the LaZhuang mark.
     */
    public void setLaZhuang(ObjectMap<String, Boolean> uids) {
        for (Iterator<String> keys = uids.keys().iterator(); keys.hasNext(); ) {
            String uid = keys.next();
            if (uids.get(uid)) {
                tierProfiles[DataPlayer.getPlayer(Long.parseLong(uid)).getDirId()].setLaZhuang(true);
            } else {
                tierProfiles[DataPlayer.getPlayer(Long.parseLong(uid)).getDirId()].setLaZhuang(false);
            }
        }
    }

    /**
     * Sets both the flag and the shown count on the player's seat profile.
     */
    public void setSheBao(long uid, int num) {
        tierProfiles[DataPlayer.getPlayer(uid).getDirId()].setSheBao(true);
        tierProfiles[DataPlayer.getPlayer(uid).getDirId()].setSheBaoNum(true, num);
    }

    /**
     * Entries with a value of 0 are skipped, so this only ever turns marks on and never clears an
     * existing one.
     */
    public void setSheBaoReconnect(ObjectMap<String, Integer> sheBaoMap) {
        for (Iterator<String> keys = sheBaoMap.keys().iterator(); keys.hasNext(); ) {
            String uid = keys.next();
            if (sheBaoMap.get(uid) != 0) {
                setSheBao(Long.parseLong(uid), sheBaoMap.get(uid));
            }
        }
    }

    /**
     * Ends the local player's turn input: closes hand control, hides tierChoose and resets the
     * common, multi and DQ choice layers.
     */
    public void stopControl() {
        tierHands.closeControl();
        tierChoose.hide();
        tierChooseCommon.reset();
        tierChooseMuli.reset();
        tierDQ.reset();
    }

    /**
     * Resets all four seats plus the bao display inside tierInfoUp, leaving profiles and other
     * layers as they are.
     */
    public void clearDesk() {
        for (int i = 0; i < 4; i++) {
            tierShows[i].reset();
        }
        tierInfoUp.bao.reset();
    }

    /**
     * Starts location updates, then sends a coordinate only if the platform already holds one;
     * while it is null nothing is sent on this call.
     */
    public void startGetSendLocation() {
        Platform.getInstance().startLocation();
        if (Platform.getInstance().getCoordinate() != null) {
            tierCommand.sendLocationCoor(Platform.getInstance().getCoordinate());
        }
    }

    public void downMj() {
        for (int i = 0; i < tierShows.length; i++) {
            tierShows[i].downMj();
        }
    }

    /**
     * Types 1 and 2 play the same animation and any other type does nothing. At the fixed point
     * (640, 360) the sprite grows to 1.2 while fading in, bounces to 0.9, 1.1 and 1.0, holds 0.5
     * s, swells to 1.2, then shrinks and fades out before hiding: six 0.3 s steps plus the hold,
     * 2.3 s in all.
     */
    public void effectJi(int type) {
        if (type == 1) {
            newJi(type);
            ji.setPosition(640, 360);
            ji.setScale(0);
            ji.setAlpha(0);
            ji.addAction(sequence(parallel(scaleTo(1.2f, 1.2f, 0.3f), alpha(1, 0.3f)),
                    parallel(scaleTo(0.9f, 0.9f, 0.3f)),
                    parallel(scaleTo(1.1f, 1.1f, 0.3f)),
                    parallel(scaleTo(1f, 1f, 0.3f)),
                    delay(0.5f),
                    scaleTo(1.2f, 1.2f, 0.3f),
                    parallel(scaleTo(0f, 0f, 0.3f), alpha(0, 0.3f)),
                    visible(false)));
        } else if (type == 2) {
            newJi(type);
            ji.setPosition(640, 360);
            ji.setScale(0);
            ji.setAlpha(0);
            ji.addAction(sequence(parallel(scaleTo(1.2f, 1.2f, 0.3f), alpha(1, 0.3f)),
                    parallel(scaleTo(0.9f, 0.9f, 0.3f)),
                    parallel(scaleTo(1.1f, 1.1f, 0.3f)),
                    parallel(scaleTo(1f, 1f, 0.3f)),
                    delay(0.5f),
                    scaleTo(1.2f, 1.2f, 0.3f),
                    parallel(scaleTo(0f, 0f, 0.3f), alpha(0, 0.3f)),
                    visible(false)));
        }
    }

    /**
     * Frees any previous sprite so repeated effects don't pile up; the centre anchor makes scaling
     * grow from the middle and disabled touch keeps it from catching input under it.
     */
    private void newJi(int type) {
        if (ji != null) {
            ji.free();
        }
        ji = SpriteActor.obtain().setSprite(Assets.get().jiEffect(type)).setAnchorPoint(0.5f, 0.5f).setSTouchable(Touchable.disabled);
        addActor(ji);
    }

    /**
     * For each seat the state is reset, and stays empty when no player sits there. paiIds holds
     * the fixed tile ids, a -1 separator, the hand (real ids for seat 0, zeros elsewhere), then,
     * if a tile was drawn, -1 and its id or 0; for example seat 1 with three fixed ids, ten hand
     * tiles and a drawn tile gives f1, f2, f3, -1, ten zeros, -1, 0.
     */
    public ClientState getState() {
        for (int i = 0; i < 4; i++) {
            ClientState.PlayerState playerState = clientState.playerStates[i];
            TierShow show = tierShows[i];
            playerState.reset();
            DataPlayer data = DataPlayer.getPlayerByDir(i);
            if (data != null) {
                playerState.uid = data.getUid();

                Array<Integer> idFix = show.showFix.getAllRealFixId();
                playerState.numFix = idFix.size;
                playerState.numFixGroup = show.showFix.getFixGroupNum();
                playerState.paiIds.addAll(idFix);
                playerState.paiIds.add(-1);

                if (i == 0) {
                    Array<Integer> idHands = show.showHands.getHandIds();
                    playerState.numHands = idHands.size;
                    playerState.paiIds.addAll(idHands);

                    Array<MJ> mjs = show.showHands.getHandMJs();
                    for (int k = 0; k < mjs.size; k++) {
                        // One control flag per hand tile, recorded for seat 0 only.
                        playerState.canbeControl.add(mjs.get(k).isControl());
                    }
                } else {
                    playerState.numHands = show.showHands.getNum();
                    for (int k = 0; k < playerState.numHands; k++) {
                        playerState.paiIds.add(0);
                    }
                }

                if (show.showMo.hasPai()) {
                    playerState.numMo = 1;
                    playerState.paiIds.add(-1);
                    playerState.paiIds.add(i == 0 ? show.showMo.getId() : 0);
                } else {
                    playerState.numMo = 0;
                }
            }
        }
        return clientState;
    }

    /**
     * Checks the local hand size unless the fixed area reports hasDingXFYj, in which case it
     * returns true; for example two fixed groups and seven hand tiles give 6 + 7 = 13, so true,
     * while eight hand tiles would give false.
     */
    public boolean correctHands() {
        if (!tierHands.showFix.hasDingXFYj()) {
            int numHands = tierHands.showHands.getNum();
            int fixGroupNum = tierHands.showFix.getFixGroupNum();
            // each fixed group stands for three tiles of a 13-tile hand
            return fixGroupNum * 3 + numHands == 13;
        } else {
            return true;
        }
    }

    /**
     * The leave notice is sent before the base scene pauses.
     */
    @Override
    public void pause() {
        tierCommand.sendLeave();
        super.pause();
    }

    /**
     * The base scene resumes first, then the return notice is sent.
     */
    @Override
    public void resume() {
        super.resume();
        tierCommand.sendLeaveBack();
    }

    /**
     * Sends the same leave notice as pause before the base scene is disposed.
     */
    @Override
    public void dispose() {
        tierCommand.sendLeave();
        super.dispose();
    }
}
