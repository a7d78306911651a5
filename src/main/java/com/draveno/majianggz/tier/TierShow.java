/*
 * Draws one seat's tiles at a mahjong table, as a scene2d group placed at a base position that
 * each subclass gives for its direction. It holds display children for the hand, the drawn tile,
 * discards, fixed melds, optional hu tiles and effects, and routes each game event to them. Most
 * event methods first move the drawn tile into the hand where needed, then move tiles from hand to
 * melds, then call updatePosition so the hand and drawn tile sit after the last meld.
 */
package com.draveno.majianggz.tier;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.utils.Array;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataPlayer;
import com.draveno.majianggz.net.OutPai;
import com.draveno.majianggz.net.RepQiShouHu;
import com.draveno.majianggz.scenes.ScenePlay;
import com.draveno.majianggz.ui.ShowQiShouHu;
import com.draveno.majianggz.util.MjComparator;

public abstract class TierShow extends Group {
	protected ScenePlay scene;
	protected int dir;

	public ShowHands showHands;
	public ShowMo showMo;
	public ShowOuts showOuts;
	public ShowFix showFix;
	public ShowHuPai showHuPai;
	public ShowEffect showEffect;

	protected boolean tinging;

	public TierShow(ScenePlay scene, int dir) {
		this.scene = scene;
		this.dir = dir;

		// The name carries the direction so the scene can find each seat's group by name.
		setName("tierShow" + dir);
		setPosition(getBaseX(), getBaseY());

		init();
	}

	protected void init() {
		// Children are added in draw order, so showEffect, added last, renders above the tiles.
		addActor(showHands = new ShowHands(this, dir));
		addActor(showMo = new ShowMo(this, dir));
		addActor(showOuts = new ShowOuts(this, dir));
		addActor(showFix = new ShowFix(this, dir));
		// showHuPai exists only for the WuHan rule set and stays null otherwise, which is why
		// reset checks it.
		if (Platform.getInstance().getMjType() == Platform.MjType.WuHan) {
			addActor(showHuPai = new ShowHuPai(this, dir));
		}
		addActor(showEffect = new ShowEffect(this, dir));
	}

	public abstract float getBaseX();

	public abstract float getBaseY();

	public abstract float getAnchorX();

	public abstract float getAnchorY();

	public abstract int getDirX();

	public abstract int getDirY();

	public abstract float getMoDis();

	public abstract float getDisBX();

	public abstract float getDisBY();

	public abstract float getDisSX();

	public abstract float getDisSY();

	public abstract float getOutX();

	public abstract float getOutY();

	public abstract float getFixScale();

	public abstract float getDisArrowX();

	public abstract float getDisArrowY();

	public abstract float getFixDis();

	public abstract float getEffectX();

	public abstract float getEffectY();

	public abstract float getEffectX2();

	public abstract float getEffectY2();

	public abstract float getGangDis();

	public abstract float getFixNumX();

	public abstract float getFixNumY();

	public void reset() {
		showHands.reset();
		showMo.reset();
		showOuts.reset();
		showFix.reset();
		if(showHuPai != null){
			showHuPai.reset();
		}
		showEffect.reset();
		setVisible(false);
	}

	/** 复位显示模块 */
	public void start() {
		showHands.reset();
		showMo.reset();
		showOuts.reset();
		showFix.reset();
		showEffect.reset();
		tinging = false;

		// A seat with no player at this direction stays hidden for the round.
		setVisible(DataPlayer.getPlayerByDir(dir) != null);
	}

	public void updatePosition() {
		showFix.updatePosition();
		// Hands start where the fixed melds end, scaled by the meld scale. The drawn tile then
		// goes one full hand length further plus a gap, e.g. hands at x=100 with 13 tiles,
		// getDisBX 40, getDirX 1, scale 1 and getMoDis 20 put it at 100+520+20=640.
		showHands.updatePosition();
		showHands.setPosition(showFix.getNextX() * getFixScale(), showFix.getNextY()
				* getFixScale());

		showMo.setPosition(showHands.getX() + showHands.getNum() * getDisBX()
				* getDirX() * showHands.getScaleX() + getMoDis() * getDirX(), showHands.getY()
				+ showHands.getNum() * getDisBY() * getDirY()
				* showHands.getScaleY() + getMoDis() * getDirY());
		showMo.updatePosition();

	}

	/** 发牌 */
	public void faPai(Array<Integer> paiIds) {
		start();
		// More than 13 ids means the last one is the drawn tile; it is taken off before sorting so
		// it stays apart from the hand. The caller's array is changed by this.
		if (paiIds.size > 13) {
			int moId = paiIds.removeIndex(paiIds.size - 1);
			showMo.moPai(moId);
		}
		paiIds.sort(MjComparator.get());
		showHands.faPai(paiIds);
		showHands.updatePosition();
		updatePosition();
	}

	/** 发牌 */
	public void faPai(int paiNum) {
		start();
		showHands.faPai(paiNum);
		updatePosition();
	}

	/** 断线重连 */
	public void reConnect(Array<Integer> paiOuts, Array<OutPai> paiFixs) {
		showOuts.reConnect(paiOuts);
		showFix.reConnect(paiFixs);

		updatePosition();
	}

	public void setArrow() {
		showOuts.setArrow();
	}

	/** 手牌最后一张转为摸牌 */
	public void handToMo() {
		// Nothing happens when hands are shown face down or a drawn tile is already present;
		// removeLastPai gives a negative id when there is no tile to move.
		if (!Platform.getInstance().needHandsDark() && !showMo.hasPai()) {
			int paiLastId = showHands.removeLastPai();
			if (paiLastId >= 0) {
				showMo.moPai(paiLastId);
			}
			updatePosition();
		}
	}

	/**
	 * Shared buffer returned by getHandMoIds; its contents are replaced on the next call, so
	 * callers must copy it to keep it.
	 */
	private Array<Integer> tmp = new Array<>();

	/** 获取手牌+摸牌ids */
	public Array<Integer> getHandMoIds() {
		tmp.clear();
		tmp.addAll(showHands.getHandIds());
		if (showMo.hasPai()) {
			tmp.add(showMo.getId());
		}
		return tmp;
	}

	/** 摸牌加到手牌里 */
	public void moToHand() {
		if (showMo.hasPai()) {
			showHands.addMo(showMo);
		}
	}
	
	/**把摸牌插入到手牌中,并更新*/
	public void moToHandAndUpdate(){
		if (showMo.hasPai()) {
			showHands.addMo(showMo);
		}
		updatePosition();
	}

	/** 摸牌 */
	public void moPai(int paiId) {
		// There is one drawn-tile slot, so an earlier drawn tile is merged into the hand before
		// the new one is placed.
		if (showMo.hasPai()) {
			showHands.addMo(showMo);
		}
		showMo.moPai(paiId);
		updatePosition();
	}

	/** 出牌 */
	public void chuPai(int paiId) {
		// Merging the drawn tile first lets the removal find the played tile whether it came from
		// the hand or was just drawn.
		showHands.addMo(showMo);
		showHands.removePai(getPaiArray(paiId));
		showEffect.sendMj(paiId);
		updatePosition();
	}

	/** 移除手牌 */
	public void removePai(Array<Integer> paiIds) {
		showHands.addMo(showMo);
		showHands.removePai(paiIds);
		updatePosition();
	}
	
	public void removePai(int paiId){
		removePai(getPaiArray(paiId));
	}

	public void downMj() {
		showEffect.downMj();
	}

	/** 吃牌 */
	public void chiPai(int paiId, int paiId1, int paiId2) {
		// The claimed tile goes in the middle of the meld, and only the two other tiles leave the
		// hand because the claimed one came from a discard.
		showFix.addChi(paiId1, paiId, paiId2);
		showHands.removePai(getPaiArray(paiId1, paiId2));

		updatePosition();

		showEffect.showChi();
	}

	/** 碰牌 */
	public void pengPai(OutPai outPai) {
		if (outPai.type != OutPai.type_baoPeng) {
			showFix.addPeng(outPai.pais.get(1), outPai.pais.get(0),
					outPai.pais.get(2));
			showHands.removePai(getPaiArray(outPai.pais.get(1),
					outPai.pais.get(2)));
		} else {
			// A bao peng stores one id; two copies of it are taken from the hand.
			int paiId = outPai.pais.get(0);
			showFix.addBaoPeng(paiId);
			showHands.removePai(getPaiArray(paiId, paiId));
		}
		updatePosition();
		showEffect.showPeng();
	}

	/** 杠牌 */
	public void gangPai(OutPai outPai) {
		Array<Integer> paiIds = outPai.pais;
		if (outPai.type == OutPai.type_mingGang) {// 直杠
			showFix.addGang(paiIds.get(0), paiIds.get(1), paiIds.get(2),
					paiIds.get(3));
			// For a direct kong the first id is the claimed discard, so only the other three leave
			// the hand.
			showHands.removePai(getPaiArray(paiIds.get(1), paiIds.get(2),
					paiIds.get(3)));
		} else if (outPai.type == OutPai.type_anGang) {// 暗杠
			if (showMo.hasPai()) {// 摸牌归位
				showHands.addMo(showMo);
			}

			showFix.addGangAn(paiIds.get(0), paiIds.get(1), paiIds.get(2),
					paiIds.get(3), outPai.showType);
			// A concealed kong takes all four ids from the hand.
			showHands.removePai(paiIds);
		} else {// 巴杠，一碰一杆
			if (showMo.hasPai()) {// 摸牌归位
				showHands.addMo(showMo);
			}
			showFix.addGangToPeng(paiIds.get(0));
			// Adding to an existing peng removes just the one new tile.
			showHands.removePai(getPaiArray(paiIds.get(0)));
		}
		updatePosition();
		showEffect.showGang();
	}

	/** 补牌 */
	public void buPai(int type, int paiId) {
		// Type 1 takes three copies from the hand, type 2 four copies, and any other value one
		// copy onto an existing peng.
		if (type == 1) {// 直杠
			showFix.addGang(paiId);
			showHands.removePai(getPaiArray(paiId, paiId, paiId));
		} else if (type == 2) {// 暗杠
			if (showMo.hasPai()) {
				showHands.addMo(showMo);
			}
			showFix.addGangAn(paiId);
			showHands.removePai(getPaiArray(paiId, paiId, paiId, paiId));
		} else {// 一碰一杠
			if (showMo.hasPai()) {// 摸牌归位
				showHands.addMo(showMo);
			}
			showFix.addGangToPeng(paiId);
			showHands.removePai(getPaiArray(paiId));
		}
		updatePosition();
		showEffect.showBu();
	}

	/** 顶牌 */
	public void dingPai(int paiId) {
		showFix.addDing(paiId);
		showHands.removePai(getPaiArray(paiId));

		updatePosition();
	}

	/** 胡牌 */
	public void huPai(Array<String> hus) {
		showEffect.showHu(hus);
	}

	public void takePai(int paiId) {
		showEffect.takeMj(paiId);
	}

	public void takeXfYjPai(int type, int paiId) {
		showFix.takeXfYjPai(type, paiId);
	}
	
	public void takeGangPai(int paiId) {
		showFix.takeGangPai(paiId);
	}

	/**
	 * 终局重排
	 */
	public void showLeft(Array<Array<Float>> pais) {
		// Seat 0 is skipped. The rows are read in order: one per meld group, then the hand, then
		// an optional drawn tile; with two meld groups, rows 0 and 1 are melds, row 2 the hand and
		// row 3 the drawn tile.
		if (dir != 0) {
			showFix.showAll(pais);

			int index = showFix.getFixGroupNum();
			showHands.showAll(pais.get(index));
			index++;
			if (index < pais.size) {
				float paiId = pais.get(index).get(0);
				showMo.showAll((int) paiId);
			}
		}
	}

	public void baoTing() {
		tinging = true;
		showEffect.showTing();
	}

	public void showDaShaiZi(Array<Integer> pais) {
		for (int i = 0; i < pais.size; i++) {
			showOuts.addNewOut(pais.get(i));
		}
	}

	public void gangTing() {
		tinging = true;
	}

	/**
	 * Reused buffer for getPaiArray; each call overwrites what the previous one returned, so the
	 * result is passed straight into a single removePai or meld call.
	 */
	private Array<Integer> tmpPais = new Array<Integer>(3);

	private Array<Integer> getPaiArray(int... paiIds) {
		tmpPais.clear();
		for (int i = 0; i < paiIds.length; i++) {
			tmpPais.add(paiIds[i]);
		}
		return tmpPais;
	}

	/** 起手胡显示 */
	public void showQiShouHu(RepQiShouHu rep) {
		huPai(rep.getHu());
		// Inserted just below showEffect so effects keep drawing over the qi shou hu display.
		addActorBefore(showEffect, new ShowQiShouHu(this, dir, rep));
	}

	public void XFgang(Array<Integer> paiIds) {
		if (showMo.hasPai()) {// 摸牌归位
			showHands.addMo(showMo);
		}
		showFix.addXFGang(paiIds);
		showHands.removePai(paiIds);
		updatePosition();
		showEffect.showGang();
	}

	public void Yjgang(Array<Integer> paiIds) {
		if (showMo.hasPai()) {// 摸牌归位
			showHands.addMo(showMo);
		}
		showFix.addYjGang(paiIds);
		showHands.removePai(paiIds);
		updatePosition();
		showEffect.showGang();
	}

	public void baoGang(int paiId) {
		if (showMo.hasPai()) {// 摸牌归位
			showHands.addMo(showMo);
		}
		showFix.addBaoGang(paiId);
		showHands.removePai(getPaiArray(paiId, paiId, paiId));
		updatePosition();
		showEffect.showGang();
	}

	public void baoDan(OutPai outPai) {
		Array<Integer> paiIds = outPai.pais;
		// A concealed bao kong removes its first three ids from the hand; the gong variant changes
		// only the meld display and removes nothing from the hand.
		if (outPai.type == OutPai.type_baoAnGang) {
			if (showMo.hasPai()) {// 摸牌归位
				showHands.addMo(showMo);
			}

			showFix.addBaoDanAn(outPai);
			showHands.removePai(getPaiArray(paiIds.get(0), paiIds.get(1),
					paiIds.get(2)));
		} else if (outPai.type == OutPai.type_baoGongGang) {
			if (showMo.hasPai()) {
				showHands.addMo(showMo);
			}
			showFix.addBaoDanGong(outPai);
		}
		updatePosition();
		showEffect.showGang();
	}

	public void gangLaizi(int paiId) {
		if (showMo.hasPai()) {// 摸牌归位
			showHands.addMo(showMo);
		}
		showFix.addGangLaizi(paiId);
		showHands.removePai(getPaiArray(paiId));
		updatePosition();
		showEffect.showGang();
	}

	public void zuoZhuang() {
		showEffect.showZuoZhuang();
		setVisible(true);
	}

	public void laZhuang() {
		showEffect.showLaZhuang();
		setVisible(true);
	}

	public void resetCorner() {
		showHands.resetCorner();
		showMo.resetCorner();
	}
	
	/**
	 * One arrow group shared by every seat; in scene2d, adding it to a new parent takes it off the
	 * old one, so it marks only one place at a time.
	 */
	private static Group arrow ;
	
	public static Group getArrow() {
		if (arrow == null) {
			// Anchored at bottom centre, the sprite bobs forever between y 30 and y -5, taking one
			// second for each move.
			SpriteActor arrowActor = new SpriteActor(Assets.get().arrow()).setAnchorPoint(0.5f, 0);
			arrowActor.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.moveTo(0, 30, 1), Actions.moveTo(0, -5, 1))));
			arrow = new Group();
			arrow.addActor(arrowActor);
		}
		return arrow;
	}
}
