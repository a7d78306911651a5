/*
 * Connects the local player's mahjong table scene to the game server, in both directions. The send
 * methods build a request object and pass it to sendCommand. Only a discard is also drawn locally
 * at once, and its action, round and seat are remembered so the server's echo is not drawn twice.
 * Incoming commands are routed by id to rece handlers, which update DataRoom, DataPlayer and the
 * scene tiers. A deal moves from receFaPai through simFaPai and receFaPai2 to receFaPai3, and may
 * wait in repFaPaiWait and dirWait until a start-of-hand phase ends. Reconnect rebuilds the table
 * from a snapshot and replays pending responses through doSimulate, while doAction replays
 * recorded games.
 */
package com.draveno.majianggz.tier;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.assets.AssetSound;
import com.draveno.majianggz.data.DataPlayer;
import com.draveno.majianggz.data.DataRoom;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.net.Action;
import com.draveno.majianggz.net.OutPai;
import com.draveno.majianggz.net.Rep;
import com.draveno.majianggz.net.RepAddRoom;
import com.draveno.majianggz.net.RepBaoChange;
import com.draveno.majianggz.net.RepBaoGang;
import com.draveno.majianggz.net.RepBu;
import com.draveno.majianggz.net.RepChi;
import com.draveno.majianggz.net.RepChuPai;
import com.draveno.majianggz.net.RepCommon;
import com.draveno.majianggz.net.RepDQ;
import com.draveno.majianggz.net.RepDQAll;
import com.draveno.majianggz.net.RepDaShaizi;
import com.draveno.majianggz.net.RepFaPai;
import com.draveno.majianggz.net.RepGameOver;
import com.draveno.majianggz.net.RepGang;
import com.draveno.majianggz.net.RepGuo;
import com.draveno.majianggz.net.RepHaidi;
import com.draveno.majianggz.net.RepHu;
import com.draveno.majianggz.net.RepJi;
import com.draveno.majianggz.net.RepLaZhuang;
import com.draveno.majianggz.net.RepMoPai;
import com.draveno.majianggz.net.RepPai;
import com.draveno.majianggz.net.RepPeng;
import com.draveno.majianggz.net.RepQiShouHu;
import com.draveno.majianggz.net.RepQshEnd;
import com.draveno.majianggz.net.RepReady;
import com.draveno.majianggz.net.RepReconnect;
import com.draveno.majianggz.net.RepRequestHaiDi;
import com.draveno.majianggz.net.RepResult;
import com.draveno.majianggz.net.RepSheBao;
import com.draveno.majianggz.net.RepXFGang;
import com.draveno.majianggz.net.RepYjGang;
import com.draveno.majianggz.net.RepZuoZhuang;
import com.draveno.majianggz.net.ReqBaoGang;
import com.draveno.majianggz.net.ReqBu;
import com.draveno.majianggz.net.ReqChi;
import com.draveno.majianggz.net.ReqChuPai;
import com.draveno.majianggz.net.ReqDQ;
import com.draveno.majianggz.net.ReqGang;
import com.draveno.majianggz.net.ReqGuo;
import com.draveno.majianggz.net.ReqHu;
import com.draveno.majianggz.net.ReqLaZhuang;
import com.draveno.majianggz.net.ReqOtherGang;
import com.draveno.majianggz.net.ReqPai;
import com.draveno.majianggz.net.ReqPeng;
import com.draveno.majianggz.net.ReqQiShouHu;
import com.draveno.majianggz.net.ReqRequestHaiDi;
import com.draveno.majianggz.net.ReqTing;
import com.draveno.majianggz.net.ReqXfGang;
import com.draveno.majianggz.net.ReqYjGang;
import com.draveno.majianggz.net.ReqZuoZhuang;
import com.draveno.majianggz.net.play.RepBaoDan;
import com.draveno.majianggz.net.play.RepChiTing;
import com.draveno.majianggz.net.play.RepDingTing;
import com.draveno.majianggz.net.play.RepGangLaizi;
import com.draveno.majianggz.net.play.RepPengTing;
import com.draveno.majianggz.net.play.RepSanZhang;
import com.draveno.majianggz.net.play.RepTing;
import com.draveno.majianggz.net.play.RepTingGang;
import com.draveno.majianggz.net.play.RepTingLiang;
import com.draveno.majianggz.net.play.ReqChiTing;
import com.draveno.majianggz.net.play.ReqDingTing;
import com.draveno.majianggz.net.play.ReqGangLaizi;
import com.draveno.majianggz.net.play.ReqPengTing;
import com.draveno.majianggz.net.play.ReqSanZhang;
import com.draveno.majianggz.net.play.ReqTingGang;
import com.draveno.majianggz.net.play.XueLiuHuPaiInfo;
import com.draveno.majianggz.scenes.ScenePlay;
import com.draveno.majianggz.task.TaskRecordInfoOne;

public class TierCommand extends TierCommandFunc {
    /**
     * Action, round and seat of the discard that sendChuPai drew locally. receChuPai compares the
     * server's discard against all three and skips drawing only when every one matches.
     */
    private int alreadyAction;
    private int alreadyRound;
    private int alreadyDir;
    /**
     * Deal response held back while a start-of-hand phase is pending. receQiShouHuEnd later
     * resumes with it and with dirWait. dirWait is the seat that gets control when the deal
     * continues, and receDingQueEnd overwrites it with the banker's seat.
     */
    private RepPai repFaPaiWait;
    private int dirWait;

    /**
     * Set once by the constructor and protected, so subclasses can branch on whether the scene is
     * replaying a record.
     */
    protected boolean playBackMode;

    public TierCommand(ScenePlay scene, boolean playBackMode) {
        super(scene);
        this.playBackMode = playBackMode;
    }

    //request--------------------------------------
    public void sendChuPai(int pId, int round) {
        // Sends the discard, then applies it locally without waiting for a reply. A synthetic
        // RepChuPai is built with round + 1 and the uid of the seat after the local one (seat 0),
        // and it is drawn through receChuPaiSelf. Example: a discard in round 7 sends round 7,
        // draws the tile immediately and stores alreadyRound 8. A server discard from seat 0 with
        // round 8 and the same action is then not drawn again.
        ReqChuPai req = new ReqChuPai();
        req.pai = pId;
        req.round = round;
        sendCommand(req);

        // do action right now
        RepChuPai rep = new RepChuPai();
        rep.success = true;
        rep.playedUid = DataUser.getData().getUid();
        rep.playedPai = pId;
        // The local copy advances the round by one. receChuPai skips its own drawing only when the
        // server's round equals this value.
        rep.round = round + 1;
        // The turn indicator moves to the player seated after the local seat, as receChuPai would
        // do with the server's nextId.
        rep.nextId = DataPlayer.getPlayerNext(0).getUid();
        receChuPaiSelf(rep);
        // These are recorded only after receChuPaiSelf has drawn the tile, so the local draw
        // itself never consults them.
        alreadyAction = rep.action;
        alreadyRound = rep.round;
        alreadyDir = 0;
    }

    /**
     * Builds the request class that matches the claim action from the chosen tile ids, then sends
     * it with the round. Chi, peng, chiTing and pengTing read three ids, gang reads four and
     * dingTing reads two. paiIds must hold at least that many entries, or libGDX Array.get throws
     * IndexOutOfBoundsException.
     */
    public void sendPai(int action, Array<Integer> paiIds, int round) {
        ReqPai req = null;
        switch (action) {
            case Action.action_chiPai: {
                req = new ReqChi();
                req.pai = paiIds.get(0);
                req.pai1 = paiIds.get(1);
                req.pai2 = paiIds.get(2);
                break;
            }
            case Action.action_pengPai: {
                req = new ReqPeng();
                req.pai = paiIds.get(0);
                req.pai1 = paiIds.get(1);
                req.pai2 = paiIds.get(2);
                break;
            }
            // A gang is the only claim here that carries a fourth tile, in pai3.
            case Action.action_gang: {
                req = new ReqGang();
                req.pai = paiIds.get(0);
                req.pai1 = paiIds.get(1);
                req.pai2 = paiIds.get(2);
                req.pai3 = paiIds.get(3);
                break;
            }
            case Action.action_chiTing: {
                req = new ReqChiTing();
                req.pai = paiIds.get(0);
                req.pai1 = paiIds.get(1);
                req.pai2 = paiIds.get(2);
                break;
            }
            case Action.action_pengTing: {
                req = new ReqPengTing();
                req.pai = paiIds.get(0);
                req.pai1 = paiIds.get(1);
                req.pai2 = paiIds.get(2);
                break;
            }
            // A dingTing carries just two tiles; pai2 is left unset.
            case Action.action_dingTing: {
                req = new ReqDingTing();
                req.pai = paiIds.get(0);
                req.pai1 = paiIds.get(1);
                break;
            }
            default: {}
        }
        // The round is filled in after the switch, so every claim type shares this one assignment
        // and the single sendCommand call.
        req.round = round;
        sendCommand(req);
    }

    /**
     * A replacement request names one tile by id. Unlike a discard, nothing is drawn locally; the
     * board changes only when receBuPai handles the reply.
     */
    public void sendBuPai(int pId, int round) {
        ReqBu req = new ReqBu();
        req.pai = pId;
        req.round = round;
        sendCommand(req);
    }

    /**
     * A hu request carries only the round and names no tile. The win is shown later by receHuPai,
     * after its delay.
     */
    public void sendHu(int round) {
        ReqHu req = new ReqHu();
        req.round = round;
        sendCommand(req);
    }

    /**
     * src is passed through unchanged next to the round, so the server can tell which offer is
     * being passed on.
     */
    public void sendGuoPai(int round, int src) {
        ReqGuo req = new ReqGuo();
        req.round = round;
        req.src = src;
        sendCommand(req);
    }

    public void sendTing(int round) {
        ReqTing req = new ReqTing();
        req.round = round;
        sendCommand(req);
    }

    /**
     * The dialog's yes or no answer travels as choose; receHaiDiRequest later shows each player's
     * recorded choice.
     */
    public void sendHaiDi(int round, boolean agree) {
        ReqRequestHaiDi req = new ReqRequestHaiDi();
        req.choose = agree;
        req.round = round;
        sendCommand(req);
    }

    /**
     * hu false is still sent, so the server hears a decline as well as an accept.
     */
    public void sendQiShouHu(int round, boolean hu) {
        ReqQiShouHu req = new ReqQiShouHu();
        req.round = round;
        req.hu = hu;
        sendCommand(req);
    }

    /**
     * fixType is the suit category chosen in the dingque dialog. receDingQue shows the same value
     * as an icon once the server confirms it.
     */
    public void sendDingQue(int fixType, int round) {
        ReqDQ req = new ReqDQ();
        req.fixType = fixType;
        req.round = round;
        sendCommand(req);
    }

    /**
     * The whole tile list is sent as given, with no check on its size. receXFGangPai later grants
     * control only when the confirmed list holds three tiles.
     */
    public void sendXfGangPai(Array<Integer> pIds, int round) {
        ReqXfGang req = new ReqXfGang();
        req.pais = pIds;
        req.round = round;
        sendCommand(req);
    }

    /**
     * Same shape as sendXfGangPai, but sends the yjGang request type.
     */
    public void sendYjGangPai(Array<Integer> pIds, int round) {
        ReqYjGang req = new ReqYjGang();
        req.pais = pIds;
        req.round = round;
        sendCommand(req);
    }

    public void sendBaoGang(Array<Integer> pIds, int round) {
        ReqBaoGang req = new ReqBaoGang();
        req.pais = pIds;
        req.round = round;
        sendCommand(req);
    }

    /**
     * Only the first id in paiIds is sent; any further ids are ignored.
     */
    public void sendGangLaizi(Array<Integer> paiIds, int round) {
        ReqGangLaizi req = new ReqGangLaizi();
        req.pai = paiIds.get(0);
        req.round = round;
        sendCommand(req);
    }

    /**
     * The tile list and subType go out as given. The response to this request is routed elsewhere,
     * since doExecuteCommandGame has no case for it.
     */
    public void sendOtherGang(Array<Integer> paiIds, int subType, int round) {
        ReqOtherGang req = new ReqOtherGang();
        req.pais = paiIds;
        req.subType = subType;
        req.round = round;
        sendCommand(req);
    }

    public void sendTingGang(Array<Integer> paiIds, int subType, int round) {
        ReqTingGang req = new ReqTingGang();
        req.pais = paiIds;
        req.subType = subType;
        req.round = round;
        sendCommand(req);
    }

    /**
     * The only tile request here that sets no round; the server gets just the chosen tiles.
     */
    public void sendSanZhanag(Array<Integer> paiIds) {
        ReqSanZhang req = new ReqSanZhang();
        req.pais = paiIds;
        sendCommand(req);
    }

    /**
     * Sends the player's yes or no answer to the zuozhuang prompt that raceZuoZhuang opened.
     */
    public void sendZuoZhuang(boolean zuoZhuang) {
        ReqZuoZhuang req = new ReqZuoZhuang();
        req.zuoZhuangRes = zuoZhuang;
        sendCommand(req);
    }

    /**
     * Sends the player's yes or no answer to the lazhuang prompt that raceLaZhuang opened.
     */
    public void sendLaZhuang(boolean laZhuang) {
        ReqLaZhuang req = new ReqLaZhuang();
        req.laZhuangRes = laZhuang;
        sendCommand(req);
    }

    //receCommand--------------------------------------

    @Override
    protected void doExecuteCommandGame(int commandId, String command,
                                        ObjectMap map) {
        // This first switch has a single case and no early return, so control always goes on to
        // the majiangResponse check below.
        switch (commandId) {
            case Action.action_tingGang: {
                RepTingGang rep = json.fromJson(RepTingGang.class, command);
                receTingGang(rep);
                break;
            }
        }

        // Any command that carries a "majiangResponse" object is handled by receComman and returns
        // here. The per-id switch below then never sees it, whatever its id. The ting gang command
        // is handled above this check, so it runs in both cases.
        if (map.containsKey("majiangResponse")) {
            // The parsed map holds the nested object as a libGDX JsonValue. It is read straight
            // into RepCommon, and false tells receComman that this is a live message rather than
            // reconnect replay, for which doSimulate passes true.
            JsonValue jv = (JsonValue) map.get("majiangResponse");
            // A key that is present but holds a null value falls through to the per-id switch, as
            // if the key were absent.
            if (jv != null) {
                RepCommon repCommon = json
                        .readValue(RepCommon.class, null, jv);
                receComman(repCommon, false);
                return;
            }
        }

        // Each case parses the whole command text into its response class and calls the matching
        // live handler. Handlers that check a success flag return at once when it is false.
        switch (commandId) {
            case Action.action_faPai: {
                RepFaPai rep = json.fromJson(RepFaPai.class, command);
                receFaPai(rep, false);
                break;
            }
            case Action.action_chuPai: {
                RepChuPai rep = json.fromJson(RepChuPai.class, command);
                receChuPai(rep);
                break;
            }
            case Action.action_moPai: {
                RepMoPai rep = json.fromJson(RepMoPai.class, command);
                receMoPai(rep);
                break;
            }
            case Action.action_chiPai: {
                RepChi rep = json.fromJson(RepChi.class, command);
                receChiPai(rep);
                break;
            }
            case Action.action_pengPai: {
                RepPeng rep = json.fromJson(RepPeng.class, command);
                recePengPai(rep);
                break;
            }
            case Action.action_gang: {
                RepGang rep = json.fromJson(RepGang.class, command);
                receGangPai(rep);
                break;
            }
            case Action.action_buZhang: {
                RepBu rep = json.fromJson(RepBu.class, command);
                receBuPai(rep);
                break;
            }
            case Action.action_qishouhu: {
                RepQiShouHu rep = json.fromJson(RepQiShouHu.class, command);
                receQiShouHu(rep);
                break;
            }
            case Action.action_huPai: {
                RepHu rep = json.fromJson(RepHu.class, command);
                receHuPai(rep);
                break;
            }
            case Action.action_pass: {
                RepGuo rep = json.fromJson(RepGuo.class, command);
                receGuoPai(rep);
                break;
            }
            case Action.action_daShaizi: {
                RepDaShaizi rep = json.fromJson(RepDaShaizi.class, command);
                receDaShaizi(rep);
                break;
            }
            case Action.action_haidi: {
                RepHaidi rep = json.fromJson(RepHaidi.class, command);
                receHaiDi(rep);
                break;
            }
            case Action.action_requestHaidi: {
                RepRequestHaiDi rep = json.fromJson(RepRequestHaiDi.class, command);
                receHaiDiRequest(rep);
                break;
            }
            case Action.action_dingque: {
                RepDQ rep = json.fromJson(RepDQ.class, command);
                receDingQue(rep);
                break;
            }
            case Action.action_dingqueAll: {
                RepDQAll rep = json.fromJson(RepDQAll.class, command);
                receDingQueEnd(rep);
                break;
            }
            case Action.action_ting: {
                RepTing rep = json.fromJson(RepTing.class, command);
                receTingPai(rep);
                break;
            }
            case Action.action_xuanfenggang: {
                RepXFGang rep = json.fromJson(RepXFGang.class, command);
                receXFGangPai(rep);
                break;
            }
            case Action.action_19gang: {
                RepYjGang rep = json.fromJson(RepYjGang.class, command);
                receYjGangPai(rep);
                break;
            }
            case Action.action_qshEnd: {
                RepQshEnd rep = json.fromJson(RepQshEnd.class, command);
                receQiShouHuEnd(rep);
                break;
            }
            case Action.action_baoChange: {
                RepBaoChange rep = json.fromJson(RepBaoChange.class, command);
                receBaoChange(rep);
                break;
            }
            case Action.action_baoGang: {
                RepBaoGang rep = json.fromJson(RepBaoGang.class, command);
                receBaoGang(rep);
                break;
            }
            case Action.action_ji: {
                RepJi rep = json.fromJson(RepJi.class, command);
                receJi(rep);
                break;
            }
            case Action.action_chiTing: {
                RepChiTing rep = json.fromJson(RepChiTing.class, command);
                receChiTing(rep);
                break;
            }
            case Action.action_pengTing: {
                RepPengTing rep = json.fromJson(RepPengTing.class, command);
                recePengTing(rep);
                break;
            }
            case Action.action_dingTing: {
                RepDingTing rep = json.fromJson(RepDingTing.class, command);
                receDingTing(rep);
                break;
            }
            case Action.action_baodan: {
                RepBaoDan rep = json.fromJson(RepBaoDan.class, command);
                receBaoDan(rep);
                break;
            }
            case Action.action_laiziGang: {
                RepGangLaizi rep = json.fromJson(RepGangLaizi.class, command);
                receGangLaizi(rep);
                break;
            }
            case Action.action_sanZhang: {
                RepSanZhang rep = json.fromJson(RepSanZhang.class, command);
                receSanZhang(rep);
                break;
            }
            case Action.action_tingLiang: {
                RepTingLiang rep = json.fromJson(RepTingLiang.class, command);
                receTingLiang(rep);
                break;
            }
            case Action.action_laZhuang: {
                RepLaZhuang rep = json.fromJson(RepLaZhuang.class, command);
                raceLaZhuang(rep);
                break;
            }
            case Action.action_zuoZhuang: {
                RepZuoZhuang rep = json.fromJson(RepZuoZhuang.class, command);
                raceZuoZhuang(rep);
                break;
            }
            case Action.action_shebao: {
                RepSheBao rep = json.fromJson(RepSheBao.class, command);
                raceSheBao(rep);
                break;
            }
            // Any other id is only logged through Gdx.app.error; no table state is touched.
            default:
                Gdx.app.error("TierCommand", "receCommand unknown " + commandId + " " + command);
        }
    }

    /**
     * Applies a new deal. record is true when doAction replays a recording. In that case the start
     * animation and the local hand deal are skipped, because the RepGame overload has already laid
     * out the recorded hands. Room counters, the banker, zuozhuang and lazhuang marks, the turn,
     * bao and jinren are set first. At most one reveal animation then runs before simFaPai
     * continues the deal.
     */
    private void receFaPai(RepFaPai rep, final boolean record) {
        // updata room info
        DataRoom.getData().setGamePlayed(rep.playedJushu);
        DataRoom.getData().setShowJuQuanDesc(rep.showJuQuanDesc);
        DataRoom.getData().setPaiLeft(rep.remainNum);
        // init fapai in Data
        DataRoom.getData().clearFaPai();

        // The first player to act, nextId, is also made the banker through setZhuang. dir is that
        // player's seat relative to the local player, who is seat 0.
        final int dir = DataPlayer.getPlayerDir(rep.nextId);
        setZhuang(rep.nextId);
        setZuoZhuang(rep.zuoZhuangStatus);
        setLaZhuang(rep.laZhuangStatus);

        // Skipped during replay; 13 and dir are passed to scene.start as they stand.
        if (!record)
            scene.start(13, dir);
        if (!record)
            scene.tierHands.faPai(rep.pais);
        scene.turnTo(dir);

        setBao(rep.baoPai);

        setJinRen(rep.jinrenMap);

        // Jing takes precedence over laizi, and laizi over huner; only the first one present is
        // revealed. simFaPai is handed to the reveal tier as a Runnable instead of being called
        // here, so the deal goes on only when that tier runs it.
        if (rep.jingInfo != null) {
            DataRoom.getData().setJing(rep.jingInfo);
            scene.tierFj.show(rep.jingInfo, new Runnable() {
                @Override
                public void run() {
                    simFaPai(rep);
                }
            });
        } else if (rep.laiziPai > 0) {
            DataRoom.getData().setLaizi(rep.laiziPai);
            scene.tierFL.show(rep.laiziFanPai, new Runnable() {
                @Override
                public void run() {
                    simFaPai(rep);
                }
            });
        } else if (rep.hunerInfo != null) {
            DataRoom.getData().setHuners(rep.hunerInfo.huners);
            scene.tierFHun.show(rep.hunerInfo, new Runnable() {
                @Override
                public void run() {
                    simFaPai(rep);
                }
            });
        } else {
            simFaPai(rep);
        }
    }

    /**
     * Shared by live deals and reconnect replay. When the deal offers qishouhu, a bare RepPai with
     * the same action and only the qiShouHu flag is shown. Its runnable clears the flag on the
     * original response before moving on, so receFaPai3's showChooses call later gets the response
     * without it.
     */
    private void simFaPai(final RepFaPai rep ) {
        final int dir = DataPlayer.getPlayerDir(rep.nextId);
        if (rep.qiShouHu) {
            RepPai repPai = new RepPai(rep.action);
            repPai.qiShouHu = true;
            scene.tierChoose.showChooses(repPai, -1, new Runnable() {
                @Override
                public void run() {
                    rep.qiShouHu = false;
                    receFaPai2(rep , dir);
                }
            });
        } else {
            receFaPai2(rep , dir);
        }
    }

    /**
     * Checks three waiting phases in a fixed order: the qishouhu wait, dingque, then the
     * three-tile swap. The first flag that is set parks rep and dir in repFaPaiWait and dirWait
     * and returns, leaving receFaPai3 to whatever message ends that phase. With no flag set, it
     * goes straight to receFaPai3.
     */
    private void receFaPai2(final RepFaPai rep , int dir) {
        if (rep.waitForQishouhu) {
            repFaPaiWait = rep;
            dirWait = dir;
            // The wait is lifted by receQiShouHuEnd, which calls receFaPai3 with the stored
            // response and seat.
            scene.dialogNotice.show("请等待其他玩家选择起手胡", null);
            return;
        }

        if (rep.waitForDingque) {
            repFaPaiWait = rep;
            dirWait = dir;
            // All four profile slots get the waiting mark, whether or not a player sits there.
            // receDingQue replaces each mark with an icon, and receDingQueEnd resumes the deal.
            for (int i = 0; i < 4; i++) {
                scene.tierProfiles[i].queWait(true);
            }
            scene.tierDQ.show(rep.round);
            return;
        }

        if (rep.waitForHuanSanZhang) {
            repFaPaiWait = rep;
            dirWait = dir;
            // The stored response is kept here, but receSanZhang later continues with its own
            // response and seat rather than this one.
            scene.tierSanZhang.show();
            return;
        }

        receFaPai3(rep, dir);
    }

    /**
     * Last step of every deal path. It shows the available choices, and the runnable handed to
     * tierChoose grants control for the response's round, but only when dir is the local seat 0.
     * It takes RepPai, so deal, dingque-end and swap responses can all end here.
     */
    private void receFaPai3(final RepPai rep, final int dir) {
        scene.tierChoose.showChooses(rep, -1, new Runnable() {
            @Override
            public void run() {
                scene.setControl(dir == 0, rep.round);
            }
        });
    }

    /**
     * Replay-only deal. It switches the scene into record mode, then lays out each occupied seat's
     * recorded starting hand, looked up by uid. Seats with no player are skipped. doAction calls
     * this before the RepFaPai overload with record true.
     */
    private void receFaPai(TaskRecordInfoOne.RepGame repGame) {
        scene.startRecord();
        for (int i = 0; i < 4; i++) {
            DataPlayer data = DataPlayer.getPlayerByDir(i);
            if (data == null)
                continue;
            scene.tierShows[i].faPai(repGame.getInit(data.getUid()));
        }
    }

    /**
     * Draw: takes one tile off the wall count and adds the tile to the drawer's row. After the
     * choices, the local player may act unless stopChuPai is set. Example: the local seat drawing
     * with stopChuPai true gets setControl(false, round).
     */
    private void receMoPai(final RepMoPai rep) {
        int dir = DataPlayer.getPlayerDir(rep.moPaiUid);
        DataRoom.getData().reducePai();
        scene.tierShows[dir].moPai(rep.pai);
        scene.tierChoose.showChooses(rep, -1, new Runnable() {
            @Override
            public void run() {
                scene.setControl(dir == 0 && !rep.stopChuPai,
                        rep.round);
            }
        });
        // Called as soon as the choice prompt has been started, not from inside its runnable.
        scene.downMj();
    }

    /**
     * Reconnect variant of receMoPai. It leaves the wall count alone, because receReconnectSelf
     * has already set it from remainPaiNums before doSimulate runs, and it does not call downMj.
     */
    private void simMoPai(final RepMoPai rep) {
        int dir = DataPlayer.getPlayerDir(rep.moPaiUid);
        scene.tierShows[dir].moPai(rep.pai);
        scene.tierChoose.showChooses(rep, -1, new Runnable() {
            @Override
            public void run() {
                scene.setControl(dir == 0 && !rep.stopChuPai,
                        rep.round);
            }
        });
    }

    /**
     * On failure the table is resynchronized through doReconnect and nothing else from the
     * response is applied.
     */
    private void receChuPai(RepChuPai rep) {
        if (!rep.success) {
            doReconnect("chuPai false");
            return;
        }

        int dir = DataPlayer.getPlayerDir(rep.playedUid);
        // skip the discard already shown locally by sendChuPai
        if (alreadyAction != rep.action || alreadyRound != rep.round || alreadyDir != dir)
            doChuPai(dir, rep.playedUid, rep.playedPai);

        // A lockedPais list in a discard reply is handed to afterTing together with showPais.
        if (rep.lockedPais != null)
            afterTing(rep.lockedPais, rep.showPais);

        // Control is always removed after a discard. It comes back only when a later draw or claim
        // response grants it, after the claim choices for playedPai are shown.
        scene.turnTo(DataPlayer.getPlayerDir(rep.nextId));
        scene.tierChoose.showChooses(rep, rep.playedPai);
        scene.setControl(false, rep.round);
    }

    /**
     * Local discard used by sendChuPai. It draws the discard and plays its sounds, removes control
     * at once so input stays off until a later response grants it, and moves the turn marker. No
     * claim choices are shown; those come with the server's discard.
     */
    private void receChuPaiSelf(RepChuPai rep) {
        int dir = DataPlayer.getPlayerDir(rep.playedUid);
        doChuPai(dir, rep.playedUid, rep.playedPai);
        scene.setControl(false, rep.round);
        scene.turnTo(DataPlayer.getPlayerDir(rep.nextId));
    }

    /**
     * Plays the generic discard sound, then the per-player sound for the tile id, and adds the
     * tile to the seat's discard row.
     */
    private void doChuPai(int dir, long uid, int paiId) {
        AssetSound.paiOut();
        AssetSound.paiOut(uid, paiId);
        scene.tierShows[dir].chuPai(paiId);
    }

    /**
     * Reconnect variant. It draws no tile and plays no generic sound; only the per-player sound,
     * the claim choices for the played tile and the removal of control are replayed.
     */
    private void simChuPai(final RepChuPai rep) {
        AssetSound.paiOut(rep.playedUid, rep.playedPai);
        scene.tierChoose.showChooses(rep, rep.playedPai);
        scene.setControl(false, rep.round);
    }

    /**
     * Playback variant of receChuPai. It has no success check and no comparison with the alreadyX
     * fields, and it plays only the per-player sound.
     */
    private void recordChuPai(RepChuPai rep) {
        int dir = DataPlayer.getPlayerDir(rep.playedUid);
        AssetSound.paiOut(rep.playedUid, rep.playedPai);
        scene.tierShows[dir].chuPai(rep.playedPai);
        scene.turnTo(DataPlayer.getPlayerDir(rep.nextId));
        scene.tierChoose.showChooses(rep, rep.playedPai);
        scene.setControl(false, rep.round);
    }

    /**
     * outPai.pais holds the three tiles of the sequence, read by index 0 to 2. The claimed tile is
     * then removed from the discarder's row by takePai, using the response's source type. The
     * claimer gets control after the choices only if that is the local seat.
     */
    private void receChiPai(final RepChi rep) {
        if (!rep.success)
            return;

        final int dir = DataPlayer.getPlayerDir(rep.chiPaiUid);
        scene.tierShows[dir].chiPai(rep.outPai.pais.get(0),
                rep.outPai.pais.get(1),
                rep.outPai.pais.get(2));
        scene.turnTo(dir);

        takePai(rep.playedUid, rep.playedPai, rep.type);

        AssetSound.chi(rep.chiPaiUid);
        scene.tierChoose.showChooses(rep, -1, new Runnable() {
            @Override
            public void run() {
                scene.setControl(dir == 0, rep.round);
            }
        });
    }

    /**
     * Reconnect variant of receChiPai. It shows no meld and takes no tile from the discard row; it
     * plays the sound and runs the choices-then-control step.
     */
    private void simChiPai(final RepChi rep) {
        final int dir = DataPlayer.getPlayerDir(rep.chiPaiUid);
        AssetSound.chi(rep.chiPaiUid);
        scene.tierChoose.showChooses(rep, -1, new Runnable() {
            @Override
            public void run() {
                scene.setControl(dir == 0, rep.round);
            }
        });
    }

    /**
     * Same flow as receChiPai, but the whole outPai is passed to pengPai instead of three separate
     * tile ids.
     */
    private void recePengPai(final RepPeng rep) {
        if (!rep.success)
            return;

        final int dir = DataPlayer.getPlayerDir(rep.pengPaiUid);
        scene.tierShows[dir].pengPai(rep.outPai);
        scene.turnTo(dir);
        takePai(rep.playedUid, rep.playedPai, rep.type);

        AssetSound.peng(rep.pengPaiUid);
        scene.tierChoose.showChooses(rep, -1, new Runnable() {
            @Override
            public void run() {
                scene.setControl(dir == 0, rep.round);
            }
        });
    }

    /**
     * Reconnect variant of recePengPai: sound, choices and control only.
     */
    private void simPengPai(final RepPeng rep) {
        final int dir = DataPlayer.getPlayerDir(rep.pengPaiUid);
        AssetSound.peng(rep.pengPaiUid);
        scene.tierChoose.showChooses(rep, -1, new Runnable() {
            @Override
            public void run() {
                scene.setControl(dir == 0, rep.round);
            }
        });
    }

    /**
     * Unlike chi and peng, the source type is fixed to common, and rep.type goes to the sound
     * instead. For a gang that took no discard, playedUid or pai is 0 and takePai does nothing.
     * Control is removed rather than granted, and the turn marker is not moved.
     */
    private void receGangPai(RepGang rep) {
        if (!rep.success)
            return;

        int dir = DataPlayer.getPlayerDir(rep.gangPaiUid);
        scene.tierShows[dir].gangPai(rep.outPai);
        takePai(rep.playedUid, rep.pai, OutPai.type_src_common);

        AssetSound.gang(rep.gangPaiUid, rep.type);
        scene.tierChoose.showChooses(rep, -1);
        scene.setControl(false, rep.round);
    }

    /**
     * Reconnect variant of receGangPai: sound, choices and control removal only.
     */
    private void simGangPai(RepGang rep) {
        AssetSound.gang(rep.gangPaiUid, rep.type);
        scene.tierChoose.showChooses(rep, -1);
        scene.setControl(false, rep.round);
    }

    /**
     * Removes a claimed tile from the row of the player it came from. A uid or paiId of 0 means
     * nothing was taken from another player, and nothing happens. Common discards, the xfGang and
     * yjGang source kinds, and gang tiles each have their own removal call. Any other type is
     * ignored.
     */
    private void takePai(long uid, int paiId, int type) {
        if (uid == 0 || paiId == 0)
            return;
        int dir = DataPlayer.getPlayerDir(uid);
        if (type == OutPai.type_src_common) {
            scene.tierShows[dir].takePai(paiId);
        } else if (type == OutPai.type_src_xfGang || type == OutPai.type_src_yjGang) {
            scene.tierShows[dir].takeXfYjPai(type, paiId);
        } else if (type == OutPai.type_src_gang) {
            scene.tierShows[dir].takeGangPai(paiId);
        }
    }

    /**
     * A successful hu is shown after a 0.5 second scene2d delay. The command-blocking flag is set
     * before the delay and cleared only inside the runnable, after doHuPai has run. clearActions
     * first drops any delayed action still pending on this tier. A failed hu does nothing.
     */
    private void receHuPai(final RepHu rep) {
        if (rep.success) {
            setCommandBlocking(true);
            clearActions();
            addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(
                    new Runnable() {
                        @Override
                        public void run() {
                            doHuPai(rep);
                            setCommandBlocking(false);
                        }
                    })));
        }
    }

    /**
     * Hides both choice tiers, then shows the win sprite and sound chosen by the response. For a
     * xueliu win, the winning tile is also added to the seat's hu row with its virtual flag. When
     * fangPaoUid is 0, that tile is removed from the same seat's tiles as well.
     */
    private void doHuPai(RepHu rep) {
        int dir = DataPlayer.getPlayerDir(rep.huPaiUid);
        scene.tierChoose.hide();
        scene.tierChooseCommon.hide();
        scene.tierShows[dir].huPai(rep.getHuSprite());
        AssetSound.hu(rep.huPaiUid, rep.getHuSound());

        if (rep.xueLiuHuPaiInfo != null) {
            XueLiuHuPaiInfo info = rep.xueLiuHuPaiInfo;
            scene.tierShows[dir].showHuPai.addNew(info.pai, info.virtual);
            if (info.fangPaoUid == 0) {
                scene.tierShows[dir].removePai(info.pai);
            }
        }
    }

    /**
     * A pass reply only writes a log line; the board and control are left as they are.
     */
    private void receGuoPai(RepGuo rep) {
        Gdx.app.error("TierCommand", "guo pai");
    }

    /**
     * A replacement tile: the meld is updated with type and pai, the turn moves to that seat, and
     * the tile is taken from playedUid's row with the common source type. Control is removed after
     * the choices.
     */
    private void receBuPai(RepBu rep) {
        if (!rep.success)
            return;

        int dir = DataPlayer.getPlayerDir(rep.buZhangUid);
        scene.tierShows[dir].buPai(rep.type, rep.pai);
        scene.turnTo(dir);

        takePai(rep.playedUid, rep.pai, OutPai.type_src_common);

        AssetSound.bu(rep.buZhangUid);

        scene.tierChoose.showChooses(rep, -1);
        scene.setControl(false, rep.round);
    }

    /**
     * Reconnect variant of receBuPai: sound, choices and control removal only.
     */
    private void simBuPai(RepBu rep) {
        AssetSound.bu(rep.buZhangUid);
        scene.tierChoose.showChooses(rep, -1);
        scene.setControl(false, rep.round);
    }

    /**
     * A successful dice reveal is handed to tierZM together with its tiles and the response.
     * daShaiZiOver is public and takes the same response type to finish the step.
     */
    private void receDaShaizi(RepDaShaizi rep) {
        if (!rep.success)
            return;
        scene.tierZM.daShaiZi(rep.daShaiziUid, rep.pais, rep);
    }

    /**
     * Finishes the dice reveal. The revealed tiles are shown at the roller's seat, and the wall
     * count drops once per tile, so three revealed tiles mean three reducePai calls. The local
     * seat switches into gang-ting mode and gets the choices; for another seat, tierChoose2 opens
     * with the response.
     */
    public void daShaiZiOver(RepDaShaizi rep) {
        int dir = DataPlayer.getPlayerDir(rep.daShaiziUid);
        scene.tierShows[dir].showDaShaiZi(rep.pais);
        for (int i = 0; i < rep.pais.size; i++) {
            DataRoom.getData().reducePai();
        }

        if (dir == 0) {
            scene.tierShows[dir].gangTing();
            scene.tierChoose.setGangTing(true);
            scene.tierChoose.showChooses(rep, -1);
        } else {
            scene.tierChoose2.show(rep);
        }
    }

    /**
     * Reconnect variant of daShaiZiOver. It skips the tile display and the wall reduction, since
     * the snapshot already holds both, and keeps only the mode switch and the choice prompt.
     */
    private void simDaShaiZiOver(RepDaShaizi rep) {
        int dir = DataPlayer.getPlayerDir(rep.daShaiziUid);

        if (dir == 0) {
            scene.tierShows[dir].gangTing();
            scene.tierChoose.setGangTing(true);
            scene.tierChoose.showChooses(rep, -1);
        } else {
            scene.tierChoose2.show(rep);
        }
    }

    private void receHaiDi(RepHaidi rep) {
        scene.dialogHaiDi.show(rep);
    }

    /**
     * Each answer is shown as it arrives. When haidiOver is set, the dialog closes and tierZM
     * shows the resulting player and tile.
     */
    private void receHaiDiRequest(RepRequestHaiDi rep) {
        scene.dialogHaiDi.result(rep.uid, rep.userChoose);
        if (rep.haidiOver) {
            scene.dialogHaiDi.hide();
            scene.tierZM.haidi(rep.resultUid, rep.resultPai);
        }
    }

    /**
     * Nothing is shown for a failed response or for a player who declined qishouhu.
     */
    private void receQiShouHu(RepQiShouHu rep) {
        if (!rep.success || !rep.hu)
            return;

        int dir = DataPlayer.getPlayerDir(rep.huPaiUid);
        scene.tierShows[dir].showQiShouHu(rep);
        AssetSound.hu(rep.huPaiUid, rep.getHu());
    }

    /**
     * Resumes the deal parked by receFaPai2 with the stored response and seat. Only the stored
     * response and seat are used.
     */
    private void receQiShouHuEnd(RepQshEnd rep) {
        receFaPai3(repFaPaiWait, dirWait);
    }

    /**
     * Stores the chosen que type on the player found by uid and shows it at that player's seat.
     * receReconnectSelf also calls this with synthetic responses.
     */
    private void receDingQue(RepDQ rep) {
        DataPlayer data = DataPlayer.getPlayer(rep.uid);
        data.setQue(rep.fixType);
        int dir = data.getDirId();
        scene.tierProfiles[dir].queIcon(rep.fixType);
    }

    /**
     * Ends dingque. fixNeedlessMap is keyed by the uid as a decimal string. dirWait is set to the
     * seat whose uid is the banker in DataRoom, replacing the seat stored when the wait began; if
     * no occupied seat matches, the old value stays. That seat gets control through receFaPai3
     * with this end response, before tierDQ is told all players have finished.
     */
    private void receDingQueEnd(RepDQAll rep) {
        // show 4 que
        for (int i = 0; i < 4; i++) {
            DataPlayer data = DataPlayer.getPlayerByDir(i);
            if (data == null)
                continue;
            scene.tierProfiles[i].queIcon(rep.fixNeedlessMap.get("" + data.getUid()));
            if (DataRoom.getData().getZhuang() == data.getUid()) {
                dirWait = i;
            }
        }
        receFaPai3(rep, dirWait);
        scene.tierDQ.allFinish();
    }

    /**
     * Protected, so a subclass may replace how the three-tile swap result is shown. Everything
     * after the result runs inside the runnable handed to tierSanZhang. The swapped tiles are
     * marked as chosen, the swap tier is reset, and the deal either waits for dingque or goes on
     * to receFaPai3.
     */
    protected void receSanZhang(final RepSanZhang rep) {
        scene.tierSanZhang.showResult(rep, new Runnable() {
            @Override
            public void run() {
                scene.tierHands.setChooseOver(rep.pais);
                scene.tierSanZhang.reset();

                int nextDir;
                // A nextId of 0 is taken as the local seat 0 and is not looked up.
                if (rep.nextId == 0) {
                    nextDir = 0;
                } else {
                    nextDir = DataPlayer.getPlayerDir(rep.nextId);
                }
                // Same dingque wait as in receFaPai2, except that this swap response and its seat
                // are the ones stored.
                if (rep.waitForDingque) {
                    repFaPaiWait = rep;
                    dirWait = nextDir;
                    for (int i = 0; i < 4; i++) {
                        scene.tierProfiles[i].queWait(true);
                    }
                    scene.tierDQ.show(rep.round);
                    return;
                }
                receFaPai3(rep, nextDir);
            }
        });
    }

    /**
     * The first gang tile is the tile passed to showChooses. Control goes to the local player only
     * when the confirmed list holds exactly three tiles. Example: the local seat with four tiles
     * gets setControl(false, round).
     */
    private void receXFGangPai(final RepXFGang rep) {
        if (!rep.success)
            return;

        final int dir = DataPlayer.getPlayerDir(rep.gangPaiUid);
        scene.tierShows[dir].XFgang(rep.pais);
        AssetSound.gang(rep.gangPaiUid, -1);
        scene.tierChoose.showChooses(rep, rep.pais.get(0), new Runnable() {
            @Override
            public void run() {
                scene.setControl(dir == 0 && rep.pais.size == 3, rep.round);
            }
        });
    }

    /**
     * Reconnect variant of receXFGangPai: sound, choices and the three-tile control rule, with no
     * meld drawn.
     */
    private void simXFGangPai(final RepXFGang rep) {
        final int dir = DataPlayer.getPlayerDir(rep.gangPaiUid);
        AssetSound.gang(rep.gangPaiUid, -1);
        scene.tierChoose.showChooses(rep, rep.pais.get(0), new Runnable() {
            @Override
            public void run() {
                scene.setControl(dir == 0 && rep.pais.size == 3, rep.round);
            }
        });
    }

    /**
     * Same flow as receXFGangPai, except the meld is drawn with Yjgang.
     */
    private void receYjGangPai(final RepYjGang rep) {
        if (!rep.success)
            return;

        final int dir = DataPlayer.getPlayerDir(rep.gangPaiUid);
        scene.tierShows[dir].Yjgang(rep.pais);
        AssetSound.gang(rep.gangPaiUid, -1);
        scene.tierChoose.showChooses(rep, rep.pais.get(0), new Runnable() {
            @Override
            public void run() {
                scene.setControl(dir == 0 && rep.pais.size == 3, rep.round);
            }
        });
    }

    /**
     * Reconnect variant of receYjGangPai: sound, choices and the three-tile control rule.
     */
    private void simYjGangPai(final RepYjGang rep) {
        final int dir = DataPlayer.getPlayerDir(rep.gangPaiUid);
        AssetSound.gang(rep.gangPaiUid, -1);
        scene.tierChoose.showChooses(rep, rep.pais.get(0), new Runnable() {
            @Override
            public void run() {
                scene.setControl(dir == 0 && rep.pais.size == 3, rep.round);
            }
        });
    }

    /**
     * Each bao change costs one wall tile before changeBao swaps oldBaoPai for the new tile.
     */
    private void receBaoChange(RepBaoChange rep) {
        DataRoom.getData().reducePai();
        changeBao(rep.oldBaoPai, rep.pai, rep.info);
    }

    /**
     * Only the first tile of outPai is passed to baoGang. Control goes to the local seat only
     * after the choices have been shown.
     */
    private void receBaoGang(final RepBaoGang rep) {
        if (!rep.success) {
            return;
        }
        final int dir = DataPlayer.getPlayerDir(rep.gangPaiUid);
        scene.tierShows[dir].baoGang(rep.outPai.pais.get(0));
        AssetSound.gang(rep.gangPaiUid, -1);
        scene.tierChoose.showChooses(rep, -1, new Runnable() {
            @Override
            public void run() {
                scene.setControl(dir == 0, rep.round);
            }
        });
    }

    private void simBaoGang(final RepBaoGang rep) {
        final int dir = DataPlayer.getPlayerDir(rep.gangPaiUid);
        AssetSound.gang(rep.gangPaiUid, -1);
        scene.tierChoose.showChooses(rep, -1, new Runnable() {
            @Override
            public void run() {
                scene.setControl(dir == 0, rep.round);
            }
        });
    }

    /**
     * Shows the outPai at the seat named by gangPaiUid and plays the gang sound. It neither
     * changes control nor shows choices.
     */
    private void receBaoDan(RepBaoDan rep) {
        if (!rep.success) {
            return;
        }
        int dir = DataPlayer.getPlayerDir(rep.gangPaiUid);
        scene.tierShows[dir].baoDan(rep.outPai);
        AssetSound.gang(rep.gangPaiUid, -1);
    }

    private void simBaoDan(RepBaoDan rep) {
        AssetSound.gang(rep.gangPaiUid, -1);
    }

    /**
     * Draws the laizi gang tile at the seat and removes control, with no choice prompt.
     */
    private void receGangLaizi(RepGangLaizi rep) {
        if (!rep.success) {
            return;
        }
        int dir = DataPlayer.getPlayerDir(rep.gangPaiUid);
        scene.tierShows[dir].gangLaizi(rep.pai);
        AssetSound.gang(rep.gangPaiUid, -1);
        scene.setControl(false, rep.round);
    }

    private void simGangLaizi(RepGangLaizi rep) {
        AssetSound.gang(rep.gangPaiUid, -1);
        scene.setControl(false, rep.round);
    }

    /**
     * A ji award shows the scene-wide effect for jiType, adds the icon to the player's profile and
     * plays the matching sound.
     */
    private void receJi(RepJi rep) {
        int dir = DataPlayer.getPlayerDir(rep.uid);
        scene.effectJi(rep.jiType);
        scene.tierProfiles[dir].jiIcon(rep.jiType);
        AssetSound.ji(rep.uid, rep.jiType);
    }

    /**
     * Common end of every ting variant and of reconnect replay. The seat's profile is marked as
     * ting. For the local seat, a non-empty liangPai list opens tierTingLiang with the round;
     * otherwise control is set through setControlTing with needChuPais. The hand and the choice
     * tier then switch to bao ting. tierInfoUp's bao ting flag is set whichever seat declared.
     */
    private void baseTing(RepTing rep) {
        int dir = DataPlayer.getPlayerDir(rep.tingPaiUid);
        scene.tierProfiles[dir].setTing(true);
        if (dir == 0) {
            if (rep.liangPai != null && rep.liangPai.size > 0) {
                scene.tierTingLiang.show(rep.liangPai, rep.round);
            } else {
                setControlTing(rep.needChuPais , rep.round);
            }

            scene.tierShows[dir].baoTing();
            scene.tierChoose.setBaoTing(true);
        }
        scene.tierInfoUp.setBaoTing(true);
    }

    /**
     * A plain ting may still take a claimed tile, so takePai runs first with the response's source
     * type. The sound then plays before baseTing.
     */
    private void receTingPai(RepTing rep) {
        if (!rep.success) {
            return;
        }
        takePai(rep.playedUid, rep.playedPai, rep.type);
        AssetSound.baoTing(rep.tingPaiUid);
        baseTing(rep);
    }

    /**
     * Chi ting: the three-tile sequence is drawn as in receChiPai, the turn moves to that seat,
     * and the claimed tile is taken. The chi ting effect and sound follow, then baseTing.
     */
    private void receChiTing(RepChiTing rep) {
        if (!rep.success) {
            return;
        }
        int dir = DataPlayer.getPlayerDir(rep.tingPaiUid);
        scene.tierShows[dir].chiPai(rep.outPai.pais.get(0),
                rep.outPai.pais.get(1),
                rep.outPai.pais.get(2));
        scene.turnTo(dir);
        takePai(rep.playedUid, rep.playedPai, rep.type);
        scene.tierShows[dir].showEffect.showChiTing();
        AssetSound.chiTing(rep.tingPaiUid);
        baseTing(rep);
    }

    /**
     * Peng ting: the whole outPai is drawn as in recePengPai, followed by the peng ting effect,
     * sound and baseTing.
     */
    private void recePengTing(RepPengTing rep) {
        if (!rep.success) {
            return;
        }
        int dir = DataPlayer.getPlayerDir(rep.tingPaiUid);
        scene.tierShows[dir].pengPai(rep.outPai);
        scene.turnTo(dir);
        takePai(rep.playedUid, rep.playedPai, rep.type);
        scene.tierShows[dir].showEffect.showPengTing();
        AssetSound.pengTing(rep.tingPaiUid);
        baseTing(rep);
    }

    /**
     * Ding ting: only the first outPai tile is shown, through dingPai, then the tile is taken,
     * with effect, sound and baseTing.
     */
    private void receDingTing(RepDingTing rep) {
        if (!rep.success) {
            return;
        }
        int dir = DataPlayer.getPlayerDir(rep.tingPaiUid);
        scene.tierShows[dir].dingPai(rep.outPai.pais.get(0));
        scene.turnTo(dir);
        takePai(rep.playedUid, rep.playedPai, rep.type);
        scene.tierShows[dir].showEffect.showDingTing();
        AssetSound.dingTing(rep.tingPaiUid);
        baseTing(rep);
    }

    /**
     * Uses rep.uid rather than tingPaiUid and does not go through baseTing, so it neither prompts
     * for liang tiles nor changes control. The local seat switches into gang-ting mode, while the
     * choice tier is set to bao ting.
     */
    private void receTingGang(RepTingGang rep) {
        if (!rep.success) {
            return;
        }
        int dir = DataPlayer.getPlayerDir(rep.uid);
        scene.tierProfiles[dir].setTing(true);
        if (dir == 0) {
            scene.tierShows[dir].gangTing();
            scene.tierChoose.setBaoTing(true);
        }
        scene.tierInfoUp.setBaoTing(true);
    }

    /**
     * A response of type 1 with needZuoZhuang opens a choice for that player's seat; its runnable
     * is empty, and the answer goes out through sendZuoZhuang. A type 1 response with
     * needZuoZhuang false does nothing. Any other type shows the zuozhuang mark and plays the
     * sound for that player.
     */
    private void raceZuoZhuang(RepZuoZhuang rep) {
        if (rep.type == 1) {
            if (rep.needZuoZhuang) {
                final int dir = DataPlayer.getPlayerDir(rep.uid);
                scene.tierChoose.showChooses(rep, dir, new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        } else {
            int dir = DataPlayer.getPlayerDir(rep.uid);
            scene.tierShows[dir].zuoZhuang();
            AssetSound.zuoZhuang(rep.uid);
        }
    }

    /**
     * Same pattern as raceZuoZhuang for lazhuang: type 1 with needLaZhuang opens a choice, and any
     * other type shows the mark and plays the sound.
     */
    private void raceLaZhuang(RepLaZhuang rep) {
        if (rep.type == 1) {
            if (rep.needLaZhuang) {
                final int dir = DataPlayer.getPlayerDir(rep.uid);
                scene.tierChoose.showChooses(rep, dir, new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        } else {
            int dir = DataPlayer.getPlayerDir(rep.uid);
            scene.tierShows[dir].laZhuang();
            AssetSound.laZhuang(rep.uid);
        }
    }

    /**
     * Plays the player's shebao sound and updates the count shown for that uid.
     */
    private void raceSheBao(RepSheBao rep) {
        AssetSound.shebao(rep.uid);
        scene.setSheBao(rep.uid, rep.shebaoNum);
    }

    /**
     * Ends the hand. A non-zero anBao is stored as the bao tile before any result screen. With
     * zhuaMa tiles, tierZM plays them with the response. Otherwise Platform's mahjong type picks
     * the screen: GuiZhou goes to tierOverBefore at once, and JiangXi to tierJingShow when
     * needFj() holds, else tierOverJX after 2 seconds. Every other type shows tierOver after 2
     * seconds, or 4 for DongBei. Remaining hands and the liuju banner are set right away, even
     * when the screen is delayed.
     */
    @Override
    protected void receGameOver(final RepGameOver rep) {
        scene.downMj();
        if (scene.dialogHaiDi != null)
            scene.dialogHaiDi.hide();

        if (rep.anBao != 0) {
            DataRoom.getData().setBao(rep.anBao);
        }
        if (rep.zhuaMa != null && rep.zhuaMa.size > 0) {
            scene.tierZM.zhuama(rep.zhuaMa, rep.zhuaMaName, rep);
        } else {
            if (Platform.getInstance().getMjType() == Platform.MjType.GuiZhou) {
                scene.tierOverBefore.gameOver(rep);
            } else if (Platform.getInstance().getMjType() == Platform.MjType.JiangXi) {
                if (rep.needFj()) {
                    scene.tierJingShow.show(rep);
                } else {
                    // Pending actions on this tier are cleared before scheduling, so only this
                    // result screen is queued. The blocking flag stays set until its runnable has
                    // shown the screen and stopped control.
                    clearActions();
                    setCommandBlocking(true);
                    addAction(Actions.sequence(Actions.delay(2f), Actions.run(
                        new Runnable() {
                            @Override
                            public void run() {
                                scene.tierOverJX.gameOver(rep);
                                scene.stopControl();
                                setCommandBlocking(false);
                            }
                        })));
                }
            } else {
                clearActions();
                setCommandBlocking(true);
                // Example: a DongBei hand waits 4 seconds before tierOver.gameOver runs; every
                // other type in this branch waits 2.
                float delayTime = 2f;
                if (Platform.getInstance().getMjType() == Platform.MjType.DongBei)
                    delayTime = 4f;
                addAction(Actions.sequence(Actions.delay(delayTime), Actions.run(
                        new Runnable() {
                            @Override
                            public void run() {
                                scene.tierOver.gameOver(rep);
                                scene.stopControl();
                                setCommandBlocking(false);
                            }
                        })));
            }
        }

        for (int i = 0; i < 4; i++) {
            DataPlayer data = DataPlayer.getPlayerByDir(i);
            if (data == null)
                continue;
            // Each occupied seat's leftover tiles are looked up in uid_pais by the uid as a
            // decimal string.
            scene.tierShows[i].showLeft(rep.uid_pais.get("" + data.getUid()));
        }

        // A hu uid of 0 shows the liuju banner.
        if (rep.getHuUid() == 0) {
            scene.tierInfoUp.showLiuju();
        }

        // The base class handles the game-over only after the scene has been updated and any
        // delayed screen has been scheduled.
        super.receGameOver(rep);
    }

    /**
     * Rebuilds the whole table from a reconnect snapshot. It rejoins the room through a synthetic
     * join and restores total scores. When the snapshot holds a hand, it then restores hands,
     * melds, markers, room counters and player flags, in that order. Finally it replays the
     * pending beforMyResponse and myResponse, and the end-of-hand state if the hand has finished.
     */
    @Override
    protected void receReconnectSelf(RepReconnect rep, ObjectMap map) {
        DataRoom.getData().setOwner(rep.user.canbeCannelRoom);
        // Players are cleared before the synthetic join, so receJoinRoom assigns every seat again
        // from index_users.
        DataPlayer.clearPlayers();
        scene.tierInfo.reset();

        // The reconnect fields are copied into a RepAddRoom marked successful, so the normal join
        // handler lays out room and seats.
        RepAddRoom repAddRoom = new RepAddRoom();
        repAddRoom.addUser = rep.user;
        repAddRoom.index_users = rep.index_users;
        repAddRoom.playRule = rep.playRule;
        repAddRoom.jushu = rep.jushu;
        repAddRoom.uidOnline = rep.uidOnline;
        repAddRoom.uidReadyStatus = rep.uidReadyStatus;
        repAddRoom.chiPaiConfirm = rep.chiPaiConfirm;
        repAddRoom.guohuConfirm = rep.guohuConfirm;
        repAddRoom.success = true;
        receJoinRoom(repAddRoom);


        // Scores are restored only when the snapshot has any. Each occupied seat is looked up in
        // totalUserScore by the uid as a decimal string, and both DataPlayer and the seat's
        // profile get the value.
        if (rep.totalUserScore.size != 0) {
            //set score
            for (int i = 0; i < 4; i++) {
                DataPlayer data = DataPlayer.getPlayerByDir(i);

                if (data != null) {
                    RepResult res = rep.totalUserScore.get("" + data.getUid());
                    data.setTotalScore(res.scores);
                    scene.tierProfiles[data.getDirId()].setScore(res.scores);
                }
            }
        }

        // A non-empty initPais means the snapshot contains a hand in progress; the else branch
        // covers snapshots without one.
        if (rep.initPais.size != 0) {
            // fapai
            DataRoom.getData().clearFaPai();
            // The special tiles are stored, and the corner marks reset, before the local hand is
            // dealt below.
            if (rep.jingInfo != null) {
                DataRoom.getData().setJing(rep.jingInfo);
                scene.tierHands.resetCorner();
            }
            if (rep.laiziPai != 0) {
                DataRoom.getData().setLaizi(rep.laiziPai);
                scene.tierHands.resetCorner();
            }
            if (rep.hunerInfo != null) {
                DataRoom.getData().setHuners(rep.hunerInfo.huners);
                scene.tierHands.resetCorner();
            }
            scene.tierHands.faPai(rep.pais);

            // The loop starts at 1 because seat 0's tiles were dealt by tierHands above. Other
            // seats get only a tile count from uid_pais_size.
            for (int i = 1; i < 4; i++) {
                DataPlayer data = DataPlayer.getPlayerByDir(i);
                if (data == null)
                    continue;
                scene.tierShows[i].faPai(rep.uid_pais_size.get(""
                        + data.getUid()));
            }

            // Record mode for reconnect starts before each seat's played and melded tiles are
            // restored.
            scene.startReConnect();

            for (int i = 0; i < 4; i++) {
                DataPlayer data = DataPlayer.getPlayerByDir(i);
                if (data == null)
                    continue;
                scene.tierShows[i].reConnect(rep.getPaisPlayed(data.getUid()),
                        rep.getPaisOut(json, data.getUid()));
            }

            // Each seat's xueliu wins are split into two parallel arrays, tile ids and virtual
            // flags. Index k in one matches index k in the other.
            if (rep.xueLiuHuPaiMap != null) {
                for (int i=0; i<4; i++) {
                    DataPlayer data = DataPlayer.getPlayerByDir(i);
                    if (data == null)
                        continue;
                    Array<XueLiuHuPaiInfo> infos = rep.xueLiuHuPaiMap.get(data.getUid()+"");
                    if (infos == null)
                        continue;
                    Array<Integer> paiIds = new Array<>();
                    Array<Boolean> virs = new Array<>();
                    for (int k=0; k<infos.size; k++) {
                        paiIds.add(infos.get(k).pai);
                        virs.add(infos.get(k).virtual);
                    }
                    scene.tierShows[i].showHuPai.addNew(paiIds, virs);
                }
            }

            // An uid of 0 means no discard yet, so no arrow is placed.
            if (rep.lastChuPaiUid != 0) {
                scene.tierShows[DataPlayer.getPlayerDir(rep.lastChuPaiUid)]
                        .setArrow();
            }

            // Room counters come from the snapshot. This is why the sim handlers used later do not
            // reduce the wall count again.
            DataRoom.getData().setGamePlayed(rep.playedJushu);
            DataRoom.getData().setShowJuQuanDesc(rep.showJuQuanDesc);
            DataRoom.getData().setPaiLeft(rep.remainPaiNums);
            setZhuang(rep.zhuangjiaId);
            setZuoZhuang(rep.zuoZhuangStatus);
            setLaZhuang(rep.laZhuangStatus);

            if (rep.sheBaoMap != null) {
                setSheBao(rep.sheBaoMap);
            }

            scene.turnTo(DataPlayer.getPlayerDir(rep.nextId));

            // Only the local seat switches into gang-ting mode for a recorded dice roll. Other
            // seats' entries leave the scene unchanged.
            for (int i = 0; i < rep.daSaiziUids.size; i++) {
                int dir = DataPlayer.getPlayerDir(rep.daSaiziUids.get(i));
                if (dir == 0) {
                    scene.tierShows[dir].gangTing();
                    scene.tierChoose.setGangTing(true);
                }
            }

            // Every listed player gets the ting mark on the profile, but only the local seat's
            // hand and choice tier switch to bao ting.
            for (int i = 0; i < rep.tingPaiUids.size; i++) {
                int dir = DataPlayer.getPlayerDir(rep.tingPaiUids.get(i));
                if (dir == 0) {
                    scene.tierShows[dir].baoTing();
                    scene.tierChoose.setBaoTing(true);
                }
                scene.tierProfiles[dir].setTing(true);
                scene.tierInfoUp.setBaoTing(true);
            }

            setBao(rep.baoPai);

            // Que choices are restored by sending a synthetic RepDQ through receDingQue for each
            // occupied seat found in the map; seats without an entry are skipped.
            if (rep.fixNeedlessMap != null) {
                // show 4 que
                for (int i = 0; i < 4; i++) {
                    DataPlayer data = DataPlayer.getPlayerByDir(i);
                    if (data == null)
                        continue;
                    if (!rep.fixNeedlessMap
                            .containsKey("" + data.getUid()))
                        continue;
                    RepDQ repDQ = new RepDQ();
                    repDQ.uid = data.getUid();
                    repDQ.fixType = rep.fixNeedlessMap.get(""
                            + data.getUid());
                    receDingQue(repDQ);
                }
            }

            // Each ji icon is restored when its uid is non-zero.
            if (rep.chongfengjiUid != 0) {
                int dir = DataPlayer.getPlayerDir(rep.chongfengjiUid);
                scene.tierProfiles[dir].jiIcon(RepJi.ji_chongfengji);
            }
            if (rep.zerenjiUid != 0) {
                int dir = DataPlayer.getPlayerDir(rep.zerenjiUid);
                scene.tierProfiles[dir].jiIcon(RepJi.ji_zerenji);
            }
            if (rep.jingInfo != null) {
                scene.tierInfo.setJingInfo(rep.jingInfo);
            }
            if (rep.laiziPai != 0) {
                scene.tierInfo.setLaiziFan(rep.laiziFanPai);
            }
            if (rep.hunerInfo != null) {
                scene.tierInfo.setHuner(rep.hunerInfo);
            }

            if (rep.lockedPais != null) {
                afterTing(rep.lockedPais, rep.showPais);
            }

            setJinRen(rep.jinrenMap);

            // beforMyResponse runs before myResponse. The raw JsonValue is taken from map under
            // the same key, read once as Rep only to get its action, and then parsed again into
            // the concrete class by doSimulate.
            if (rep.beforMyResponse != null) {
                JsonValue jv = (JsonValue) map.get("beforMyResponse");
                int action = json.readValue(Rep.class, null, jv).action;
                doSimulate(action, jv);
            }
            if (rep.myResponse != null) {
                JsonValue jv = (JsonValue) map.get("myResponse");
                int action = json.readValue(Rep.class, null, jv).action;
                doSimulate(action, jv);
            }
            // When the hand is over and a zuozhuang or lazhuang choice is pending, doAfterGame
            // shows the prompts. Otherwise a RepGameOver is built from the snapshot with
            // simReconnect set and passed through receGameOver, and the ready marks are shown
            // again.
            if (rep.currentGameOver) {
                if (rep.zuoZhuang || rep.laZhuang) {
                    doAfterGame(rep);
                } else {
                    RepGameOver repGameOver = new RepGameOver();
                    repGameOver.userScore = rep.userScore;
                    repGameOver.totalUserScore = rep.totalUserScore;
                    repGameOver.zhuaMa = rep.zhuaMa;
                    repGameOver.zhuaMaName = rep.zhuaMaName;
                    repGameOver.zhongMa = rep.zhongMa;
                    repGameOver.jingInfo = rep.jingInfo;
                    repGameOver.uid_pais = rep.getGameOverPais(json);
                    repGameOver.simReconnect = true;
                    receGameOver(repGameOver);

                    for (int i = 0; i < 4; i++) {
                        DataPlayer data = DataPlayer.getPlayerByDir(i);
                        if (data == null)
                            continue;
                        // uidReadyStatus is keyed by the uid as a decimal string; only players
                        // marked true get a synthetic RepReady.
                        boolean ready = rep.uidReadyStatus.get(""
                                + data.getUid());
                        if (ready) {
                            RepReady repReady = new RepReady();
                            repReady.readyUid = data.getUid();
                            repReady.name = data.getName();
                            receReady(repReady);
                        }
                    }
                }
            }
        } else {
            // no pais
            if (rep.laZhuang || rep.zuoZhuang) {
                // With no hand in the snapshot, only a pending zuozhuang or lazhuang choice leads
                // to doAfterGame; any other snapshot stops after the join and the scores.
                doAfterGame(rep);
            }
        }
    }

    /**
     * Shows the ready marks again, removes control, then opens the prompt for every occupied seat.
     * Each seat gets a synthetic type 1 response with the need flag set. Zuozhuang wins over
     * lazhuang when both flags are set.
     */
    private void doAfterGame(RepReconnect rep) {
        for (int i = 0; i < 4; i++) {
            DataPlayer data = DataPlayer.getPlayerByDir(i);
            if (data == null)
                continue;
            boolean ready = rep.uidReadyStatus.get(""
                    + data.getUid());
            if (ready) {
                RepReady repReady = new RepReady();
                repReady.readyUid = data.getUid();
                repReady.name = data.getName();
                receReady(repReady);
            }
        }
        scene.stopControl();
        if (rep.zuoZhuang) {
            for (int i = 0; i < 4; i++) {
                DataPlayer data = DataPlayer.getPlayerByDir(i);
                if (data == null)
                    continue;
                RepZuoZhuang repZuoZhuang = new RepZuoZhuang();
                repZuoZhuang.uid = data.getUid();
                repZuoZhuang.needZuoZhuang = true;
                repZuoZhuang.type = 1;
                raceZuoZhuang(repZuoZhuang);
            }
        } else if (rep.laZhuang) {
            for (int i = 0; i < 4; i++) {
                DataPlayer data = DataPlayer.getPlayerByDir(i);
                if (data == null)
                    continue;
                RepLaZhuang repLaZhuang = new RepLaZhuang();
                repLaZhuang.uid = data.getUid();
                repLaZhuang.needLaZhuang = true;
                repLaZhuang.type = 1;
                raceLaZhuang(repLaZhuang);
            }
        }
    }

    /**
     * The uid is stored in DataRoom, and the scene marks the seat that DataPlayer gives for that
     * uid.
     */
    private void setZhuang(long uid) {
        DataRoom.getData().setZhuang(uid);
        scene.setZhuang(DataPlayer.getPlayer(uid).getDirId());
    }

    /**
     * A null or empty map returns early, so marks already on the scene stay as they are.
     */
    private void setZuoZhuang(ObjectMap<String, Boolean> uids) {
        if (uids == null || uids.size == 0) {
            return;
        }
        scene.setZuoZhuang(uids);
    }

    private void setLaZhuang(ObjectMap<String, Boolean> uids) {
        if (uids == null || uids.size == 0) {
            return;
        }
        scene.setLaZhuang(uids);
    }

    private void setSheBao(ObjectMap<String, Integer> sheBaoMap) {
        scene.setSheBaoReconnect(sheBaoMap);
    }

    /**
     * Reconnect replay of one pending response. Tile actions mostly go to the sim variants, which
     * draw no tiles and leave the wall count alone, since the snapshot layout and counters are
     * already applied. Qishouhu, hu, haidi and dingqueAll go to the live handlers. All four ting
     * kinds go straight to baseTing. Swap and tingLiang responses get simReconnect set first. Any
     * other action with a majiangResponse child goes to receComman with true; anything else is
     * logged as an error.
     */
    private void doSimulate(int action, JsonValue jv) {
        switch (action) {
            case Action.action_faPai: {
                RepFaPai rFaPai = json.readValue(RepFaPai.class, null, jv);
                simFaPai(rFaPai);
                break;
            }
            case Action.action_chuPai: {
                RepChuPai rChuPai = json.readValue(RepChuPai.class, null, jv);
                simChuPai(rChuPai);
                break;
            }
            case Action.action_moPai: {
                RepMoPai rMoPai = json.readValue(RepMoPai.class, null, jv);
                simMoPai(rMoPai);
                break;
            }
            case Action.action_chiPai: {
                RepChi rChiPai = json.readValue(RepChi.class, null, jv);
                simChiPai(rChiPai);
                break;
            }
            case Action.action_pengPai: {
                RepPeng rPengPai = json.readValue(RepPeng.class, null, jv);
                simPengPai(rPengPai);
                break;
            }
            case Action.action_gang: {
                RepGang rGangPai = json.readValue(RepGang.class, null, jv);
                simGangPai(rGangPai);
                break;
            }
            case Action.action_buZhang: {
                RepBu rBuPai = json.readValue(RepBu.class, null, jv);
                simBuPai(rBuPai);
                break;
            }
            case Action.action_qishouhu: {
                RepQiShouHu rQiShouHu = json.readValue(RepQiShouHu.class, null, jv);
                receQiShouHu(rQiShouHu);
                break;
            }
            case Action.action_huPai: {
                RepHu rHuPai = json.readValue(RepHu.class, null, jv);
                // Going through the live handler means a replayed hu also waits 0.5 seconds and
                // sets command blocking.
                receHuPai(rHuPai);
                break;
            }
            case Action.action_daShaizi: {
                RepDaShaizi rDaShaizi = json.readValue(RepDaShaizi.class, null,
                        jv);
                // The dice animation and wall reduction are skipped; only the mode switch and the
                // choice prompt are replayed.
                simDaShaiZiOver(rDaShaizi);
                break;
            }
            case Action.action_haidi: {
                RepHaidi rHaiDi = json.readValue(RepHaidi.class, null, jv);
                receHaiDi(rHaiDi);
                break;
            }
            case Action.action_dingqueAll: {
                RepDQAll rDqAll = json.readValue(RepDQAll.class, null, jv);
                receDingQueEnd(rDqAll);
                break;
            }
            case Action.action_ting: {
                RepTing rTing = json.readValue(RepTing.class, null, jv);
                baseTing(rTing);
                break;
            }
            case Action.action_xuanfenggang: {
                RepXFGang rXFGang = json.readValue(RepXFGang.class, null, jv);
                simXFGangPai(rXFGang);
                break;
            }
            case Action.action_19gang: {
                RepYjGang rYjGang = json.readValue(RepYjGang.class, null, jv);
                simYjGangPai(rYjGang);
                break;
            }
            case Action.action_baoGang: {
                RepBaoGang rBaoGang = json.readValue(RepBaoGang.class, null, jv);
                simBaoGang(rBaoGang);
                break;
            }
            case Action.action_chiTing: {
                RepChiTing rChiTing = json.readValue(RepChiTing.class, null, jv);
                baseTing(rChiTing);
                break;
            }
            case Action.action_pengTing: {
                RepPengTing rPengTing = json.readValue(RepPengTing.class, null, jv);
                baseTing(rPengTing);
                break;
            }
            case Action.action_dingTing: {
                RepDingTing rDingTing = json.readValue(RepDingTing.class, null, jv);
                baseTing(rDingTing);
                break;
            }
            case Action.action_baodan: {
                RepBaoDan rBaoDan = json.readValue(RepBaoDan.class, null, jv);
                simBaoDan(rBaoDan);
                break;
            }
            case Action.action_laiziGang: {
                RepGangLaizi rGangLaizi = json.readValue(RepGangLaizi.class, null, jv);
                simGangLaizi(rGangLaizi);
                break;
            }
            case Action.action_sanZhang: {
                RepSanZhang rSanZhang = json.readValue(RepSanZhang.class, null, jv);
                // The flag is set before receSanZhang, so the swap tier can tell replay from a
                // live swap.
                rSanZhang.simReconnect = true;
                receSanZhang(rSanZhang);
                break;
            }
            case Action.action_tingLiang: {
                RepTingLiang rTingLiang = json.readValue(RepTingLiang.class, null, jv);
                rTingLiang.simReconnect = true;
                receTingLiang(rTingLiang);
                break;
            }
            default:
                if (jv.has("majiangResponse")) {
                    JsonValue jChild = jv.get("majiangResponse");
                    RepCommon repCommon = json.readValue(RepCommon.class, null, jChild);
                    receComman(repCommon, true);
                } else {
                    Gdx.app.error("TierCommand", "error action " + action);
                }
        }
    }

    /**
     * Playback of one recorded action. It mostly reuses the live handlers, which redraw tiles
     * themselves. Ting gang is run before the common-response check, just as in
     * doExecuteCommandGame.
     */
    public void doAction(int action, JsonValue jv, TaskRecordInfoOne.RepGame repGame) {
        switch (action) {
            case Action.action_tingGang: {
                RepTingGang rTingGang = json.readValue(RepTingGang.class, null, jv);
                receTingGang(rTingGang);
                break;
            }
        }

        if (jv.has("majiangResponse")) {
            JsonValue jChild = jv.get("majiangResponse");
            RepCommon repCommon = json.readValue(RepCommon.class, null, jChild);
            receComman(repCommon, false);
            return;
        }

        // Recorded responses mostly go to the live handlers, because playback has no snapshot and
        // the tiles must be drawn.
        switch (action) {
            case Action.action_faPai: {
                // A deal is replayed in two steps: the recorded starting hands from repGame, then
                // the deal response with record true, which skips the live hand deal.
                receFaPai(repGame);
                RepFaPai repFaPai = json.readValue(RepFaPai.class, null, jv);
                receFaPai(repFaPai, true);
                break;
            }
            case Action.action_chuPai: {
                RepChuPai repChuPai = json.readValue(RepChuPai.class, null, jv);
                // Playback uses recordChuPai, so there is no success check and no comparison with
                // the locally drawn discard.
                recordChuPai(repChuPai);
                break;
            }
            case Action.action_moPai: {
                RepMoPai repMoPai = json.readValue(RepMoPai.class, null, jv);
                receMoPai(repMoPai);
                break;
            }
            case Action.action_chiPai: {
                RepChi repChi = json.readValue(RepChi.class, null, jv);
                receChiPai(repChi);
                break;
            }
            case Action.action_pengPai: {
                RepPeng repPengPai = json.readValue(RepPeng.class, null, jv);
                recePengPai(repPengPai);
                break;
            }
            case Action.action_gang: {
                RepGang repGangPai = json.readValue(RepGang.class, null, jv);
                receGangPai(repGangPai);
                break;
            }
            case Action.action_buZhang: {
                RepBu repBuPai = json.readValue(RepBu.class, null, jv);
                receBuPai(repBuPai);
                break;
            }
            case Action.action_qishouhu: {
                RepQiShouHu rQiShouHu = json.readValue(RepQiShouHu.class, null, jv);
                receQiShouHu(rQiShouHu);
                break;
            }
            case Action.action_huPai: {
                RepHu repHu = json.readValue(RepHu.class, null, jv);
                receHuPai(repHu);
                break;
            }
            case Action.action_daShaizi: {
                RepDaShaizi rDaShaizi = json.readValue(RepDaShaizi.class, null,
                        jv);
                receDaShaizi(rDaShaizi);
                break;
            }
            case Action.action_haidi: {
                RepHaidi rHaiDi = json.readValue(RepHaidi.class, null, jv);
                receHaiDi(rHaiDi);
                break;
            }
            case Action.action_requestHaidi: {
                RepRequestHaiDi rRHaiDi = json.readValue(RepRequestHaiDi.class,
                        null, jv);
                receHaiDiRequest(rRHaiDi);
                break;
            }
            case Action.action_dingque: {
                RepDQ rQue = json.readValue(RepDQ.class, null, jv);
                receDingQue(rQue);
                break;
            }
            case Action.action_dingqueAll: {
                RepDQAll rDqAll = json.readValue(RepDQAll.class, null, jv);
                receDingQueEnd(rDqAll);
                break;
            }
            case Action.action_ting: {
                RepTing rTing = json.readValue(RepTing.class, null, jv);
                receTingPai(rTing);
                break;
            }
            case Action.action_xuanfenggang:{
                RepXFGang rXF = json.readValue(RepXFGang.class, null, jv);
                receXFGangPai(rXF);
                break;
            }
            case Action.action_19gang: {
                RepYjGang rYj = json.readValue(RepYjGang.class, null, jv);
                receYjGangPai(rYj);
                break;
            }
            case Action.action_baoChange: {
                RepBaoChange rBaoChange = json.readValue(RepBaoChange.class, null, jv);
                receBaoChange(rBaoChange);
                break;
            }
            case Action.action_baoGang: {
                RepBaoGang rBaoGang = json.readValue(RepBaoGang.class, null, jv);
                receBaoGang(rBaoGang);
                break;
            }
            case Action.action_ji: {
                RepJi rJi = json.readValue(RepJi.class, null, jv);
                receJi(rJi);
                break;
            }
            case Action.action_chiTing: {
                RepChiTing rChiTing = json.readValue(RepChiTing.class, null, jv);
                receChiTing(rChiTing);
                break;
            }
            case Action.action_pengTing: {
                RepPengTing rPengTing = json.readValue(RepPengTing.class, null, jv);
                recePengTing(rPengTing);
                break;
            }
            case Action.action_dingTing: {
                RepDingTing rDingTing = json.readValue(RepDingTing.class, null, jv);
                receDingTing(rDingTing);
                break;
            }
            case Action.action_baodan: {
                RepBaoDan rBaoDan = json.readValue(RepBaoDan.class, null, jv);
                receBaoDan(rBaoDan);
                break;
            }
            case Action.action_laiziGang: {
                RepGangLaizi rGangLaizi = json.readValue(RepGangLaizi.class, null, jv);
                receGangLaizi(rGangLaizi);
                break;
            }
            case Action.action_tingLiang: {
                RepTingLiang rTingLiang = json.readValue(RepTingLiang.class, null, jv);
                receTingLiang(rTingLiang);
                break;
            }
            default:
                // Any other action is only logged at debug level.
                Gdx.app.debug("action", action + "");
        }
    }
}
