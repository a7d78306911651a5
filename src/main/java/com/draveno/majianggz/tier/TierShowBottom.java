/*
 * Drives the local player's seat: it builds the hand display and turns touches into tile selection
 * and discards. Meld, hand, drawn-tile and (for the WuHan type) hu displays share groupHand, so
 * updatePosition can scale them as one. A wide invisible control region over that group maps touch
 * x to a tile index, with hand tiles at 0..n-1 and the drawn tile at n. startControl opens a turn
 * and decides which tiles may be played; a discard goes out through scene.tierCommand.sendChuPai,
 * and closeControl/resetControl end the turn. setChooseMode swaps in a multi-select listener that
 * reports picks to scene.tierSanZhang.
 */
package com.draveno.majianggz.tier;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.assets.AssetSound;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataPlayer;
import com.draveno.majianggz.data.DataRoom;
import com.draveno.majianggz.net.OutPai;
import com.draveno.majianggz.net.RepCommonEvent;
import com.draveno.majianggz.scenes.ScenePlay;

public class TierShowBottom extends TierShow {

	/**
	 * Holds every tile display the player touches, plus mjOut and controlRegion, so that all of
	 * them share one scale and one local coordinate space.
	 */
	protected Group groupHand;
	
	public TierShowBottom(ScenePlay scene, int dir) {
		super(scene, dir);
		
		// initControl adds children to groupHand, so groupHand must already exist when it runs.
		initControl();
	}

	@Override
	protected void init() {
		addActor(showOuts = new ShowOuts(this, dir));
		showOuts.setPosition(100, 300);
		
		// Only the hand-related displays go in here, so the scale set in updatePosition leaves the
		// discards and effects at the tier's own size.
		addActor(groupHand = new Group());
		//子类需要动态调整缩放写法，而父类不需要的写法
		groupHand.setTransform(true);
		
		groupHand.addActor(showFix = new ShowFix(this, dir));
		groupHand.addActor(showHands = new ShowHandsBottom(this, dir));
		groupHand.addActor(showMo = new ShowMoBottom(this, dir));
		
		//武汉麻将的才有
		if (Platform.getInstance().getMjType() == Platform.MjType.WuHan) {
			groupHand.addActor(showHuPai = new ShowHuPai(this, dir));
		}
		
		addActor(showEffect = new ShowEffect(this, dir));
	}
	
	@Override
	public void faPai(Array<Integer> paiIds) {
		super.faPai(paiIds);
		
		resetControl();
	}
	
	@Override
	public void updatePosition() {
		super.updatePosition();
		
		// Total width is the right edge of the drawn tile; 1280 minus the tier's x is the room
		// left. Example: mo x 1100 plus width 80 gives 1180, and room is 1220. At handScale 1.1
		// that makes 1298, which is over 1220, so the scale becomes 1220/1180 ≈ 1.034 instead.
		float handScale = Platform.getInstance().scaleHands();
		float totalLength = showMo.getX() + showMo.getMoWidth();
		float maxLength = 1280 - getX();
		if (totalLength * handScale > maxLength) {
			groupHand.setScale(maxLength / totalLength);
		}else {
			groupHand.setScale(handScale);
		}
	}

	
	/*------------控制相关-----------*/
	private boolean sendAllow;	//是否允许出牌
	/**
	 * Index of the tile currently raised, or -1 for none; it uses the same numbering as
	 * getMjIndex, where n is the drawn tile.
	 */
	private int curActiveMj;
	/**
	 * The round passed to startControl; it is sent with the player's manual discard.
	 */
	private int curRound;
	
	/**
	 * Touch-down point in groupHand's local coordinates, used for the 15-unit drag threshold.
	 */
	private float startX,startY;
	/**
	 * hasActive means the touch began on the tile that was already raised. hasMove means the
	 * finger moved more than 15 units from there. Together they decide whether a release counts as
	 * a tap-to-discard.
	 */
	private boolean hasActive,hasMove;
	
	private SpriteActor mjOut;	//出牌时的效果
	/**
	 * A 3000x140 invisible actor spanning the hand row. Exactly one listener is attached at a
	 * time, either the normal one or listenerChoose.
	 */
	private Actor controlRegion;
	
	private void initControl() {
		mjOut = new SpriteActor();
		mjOut.setAnchorPoint(0.5f, 0.5f);
		groupHand.addActor(mjOut);
		
		controlRegion = new Actor();
		controlRegion.setBounds(0, 0, 3000, 140);
		controlRegion.addListener(listener);
		groupHand.addActor(controlRegion);
	}
	
	//开启出牌控制，可以操作摸牌和手牌
	public void startControl(int round) {
		// Passes no allow list, so every tile is playable unless the locked-tile or que rules step
		// in.
		startControl(round, null, null, null);
	}
	
	//关闭出牌控制
	public void closeControl() {
		resetControl();
	}
	
	private void resetControl() {
		// Clearing sendAllow is what lets the next startControl run again.
		sendAllow = false;
		curActiveMj = -1;
		mjOut.setVisible(false);
		// setChooseMode(false) disables touch; the branches below then set the final touchable
		// state, so this call must come first.
		setChooseMode(false);
		
		//如果需要特殊处理置灰操作，手牌置灰的话，定缺也需要置灰
		if (Platform.getInstance().needHandsDark()) {
			//置灰所有的手牌
			setTouchable(Touchable.disabled);
			
			showHands.setControlAll(false);
			showMo.setControlAll(false);
		}else {
			//不需要置灰
			setTouchable(Touchable.enabled);
			
			//设置锁定的牌是无法操作的
			refreshLockedPai();
			
			showHands.setControlAll(true);
			showMo.setControlAll(true);
		}
	}
	
	/**
	 * Playable tiles are picked by priority: the locked-tile rule first, then the que suit, then
	 * allowIds, then all tiles. The locked-tile path always discards the drawn tile automatically.
	 * The que and all-tiles paths also do so when tinging is set.
	 */
	public void startControl(int round, Array<Integer> allowIds, Array<Runnable> runActives, Array<Runnable> runUnActives) {
		if (!sendAllow) {	//保证，不会二次调用这个方法
			setTouchable(Touchable.enabled);
			sendAllow = true;
			curActiveMj = -1;
			curRound = round;
			
			//不需要置灰才需要手牌向摸牌进行运动
			if (!Platform.getInstance().needHandsDark()) {
				handToMo();
			}
			
			//刷新锁定的牌显示
			if (refreshLockedPai()) {
				//手牌不满足锁牌条件，直接自动打出摸牌
				autoChuPaiLock(round);
			}else if (hasQue()) {	//有定缺的牌，只能出定缺的牌
				showHands.setControlQue();
				showMo.setControlQue();
				
				autoTing(round);
			}else if (allowIds != null) {
				showHands.setControlPart(allowIds, runActives, runUnActives);
				showMo.setControlPart(allowIds, runActives, runUnActives);
			}else {
				showHands.setControlAll(true);
				showMo.setControlAll(true);
				
				autoTing(round);
			}
		}
	}
	
	/**
	 * 设置锁定的手牌，返回true代表需要自动打出摸牌
	 */
	private boolean refreshLockedPai() {
		// Only acts when the room has locked tiles. If hand plus drawn tile satisfy needLockedPai,
		// those tiles are locked. Otherwise locks are cleared and the method returns true, so the
		// caller discards the drawn tile. With no locked tiles at all it changes nothing and
		// returns false.
		boolean locked = false;
		//是否有锁定的牌
		if (DataRoom.getData().hasLockedPai()) {
			//是否为需要锁定的牌
			if (DataRoom.getData().needLockedPai(getHandMoIds())) {
				Array<Integer> lockedIds = DataRoom.getData().getLockedPais();
				
				//设置锁定的牌
				showHands.setLockPais(lockedIds);
				showMo.setLockPais(lockedIds);
			}else {
				showHands.setLockPais(null);
				showMo.setLockPais(null);
				
				locked = true;
			}
		}
		return locked;
	}
	
	@Override
	public void moPai(int paiId) {
		super.moPai(paiId);
		
		//需要特殊处理置灰配置的手牌的情况
		if (Platform.getInstance().needHandsDark()) {
			// In dark mode the new drawn tile is playable only while a turn is open.
			showMo.setControlAll(sendAllow);
		}
	}
	
	/**
	 * 听牌自动出牌
	 */
	private void autoTing(int round) {
		// With tinging set, the drawn tile is discarded for the player. In HongBao mode the send
		// waits 0.5s, and clearActions drops any earlier pending delayed discard.
		if (tinging) {
			if(Platform.isHongBao()) {
				//延迟出牌
				clearActions();
				addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
					@Override
					public void run() {
						autoChuPai(round);
					}
				})));
			}else {
				autoChuPai(round);
			}
			
			// Control closes at once, even when the send is delayed, so nothing can be played
			// during the wait.
			closeControl();
		}
	}
	
	private void autoChuPaiLock(int round) {
		if(Platform.isHongBao()) {
			//延迟出牌
			clearActions();
			addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
				@Override
				public void run() {
					autoChuPai(round);
				}
			})));
		}else {
			autoChuPai(round);
		}
		
		closeControl();
	}

	private void autoChuPai(int round) {
		// Always discards the drawn tile, whatever tile is raised.
		scene.tierCommand.sendChuPai(showMo.getId(), round);
	}
	
	//设置选择模式
	public void setChooseMode(boolean on) {
		// Removing all listeners first keeps just one mode active; the selection list restarts
		// empty.
		controlRegion.clearListeners();
		mjIndexs.clear();
		
		if (on) {
			controlRegion.addListener(listenerChoose);
			
			//保证选择的时候牌是可以被操作的
			setTouchable(Touchable.enabled);
			
			showHands.setControlAll(true);
			showMo.setControlAll(true);
		}else {
			controlRegion.addListener(listener);
			
			setTouchable(Touchable.disabled);
		}
	}
	
	/**
	 * Indices are kept in the order they were picked; an index is removed when it is tapped again.
	 */
	private Array<Integer> mjIndexs = new Array<>();		//选中的牌的index
	private Array<Integer> mjChoosed = new Array<>();	//选择的牌的id
	/**
	 * Each touch, and each drag onto a different tile, toggles that tile once. Returning to a tile
	 * toggles it again.
	 */
	private InputListener listenerChoose = new InputListener() {
		
		private int preIndex;

		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			if (pointer != 0) {
				return false;
			}
			
			// preIndex stops a drag from toggling the same tile over and over while the finger
			// stays on it.
			preIndex = getMjIndex(x);
			changeIndex(preIndex);
			
			return true;
		}
		
		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			int nowIndex = getMjIndex(x);
			if (nowIndex != preIndex) {
				preIndex = nowIndex;
				changeIndex(nowIndex);
			}
		}

		private void changeIndex(int mjIndex) {
			if (mjIndex != -1) {
				//切换选择
				MJ mj = getMj(mjIndex);
				if (mj.isActive()) {
					//取消
					mj.unActive();
					
					mjIndexs.removeValue(mjIndex, true);
				}else {
					//选择
					mj.active();
					
					mjIndexs.add(mjIndex);
				}
				
				sendToSan();
				
				AssetSound.paiClick();
			}
		}
		
	};
	
	/**
	 * Rebuilds the id list from the hand in selection order and hands the whole list over on every
	 * change.
	 */
	private void sendToSan() {
		mjChoosed.clear();
		for (int i = 0;i < mjIndexs.size;i++) {
			mjChoosed.add(showHands.getId(mjIndexs.get(i)));
		}
		
		scene.tierSanZhang.chooseResult(mjChoosed);
	}
	
	//reUse
	private OutPai tmpOutPai = new OutPai();
	/**
	 * Adds the new ids to the hand, then walks hand and new ids with two pointers. The new ids
	 * must appear in the hand in the same relative order. Example: hand [3,5,5,12] with new [5,12]
	 * resets i=1 and i=3; a repeated id matches the first equal tile reached.
	 */
	public void setChooseOver(Array<Integer> paiIdNews) {
		tmpOutPai.pais = paiIdNews;
		showHands.doCommon(RepCommonEvent.opt_type_add, tmpOutPai);
		//让新的牌，以最新的样式显示
		Array<Integer> paiIds = showHands.getHandIds();
		int j = 0;
		for (int i = 0;i < paiIds.size && j < paiIdNews.size;) {
			if (paiIds.get(i) == paiIdNews.get(j)) {
				MJ mj = showHands.getMj(i);
				//恢复默认状态
				mj.activeIm();
				mj.unActive();
				
				j++;
			}
			
			i++;
		}
	}

	/**
	 * Tap a tile to raise it. Either drag it above the hand row and release, or tap the raised
	 * tile again without moving, to discard it.
	 */
	private InputListener listener = new InputListener() {
		
		private MJ mjOld;
		private boolean hasOut;
		
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			// Ignores extra fingers, and any touch while the hand isn't touchable.
			if (pointer != 0 || showHands.getTouchable() != Touchable.enabled) {
				return false;
			}
			
			hasOut = false;
			hasMove = false;
			startX = x;
			startY = y;
			
			//点中未激活的牌则激活，点中已激活的牌则记录下来
			int mjIndex = getMjIndex(x);
			// A tap on empty space gives index -1, so active(-1) lowers the raised tile.
			if (curActiveMj == mjIndex) {
				hasActive = true;
			}else {
				active(mjIndex);
				hasActive = false;
			}
			
			return true;
		}
		
		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			if (Math.abs(x - startX) > 15 || Math.abs(y - startY) > 15) {
				hasMove = true;
			}
			
			// At or below 150 is the hand row: a lifted tile drops back there. Below 110, sliding
			// moves the selection; between 110 and 150 nothing changes.
			if (y <= 150) {
				if (hasOut) {
					mjOut.setVisible(false);
					mjOld.setVisible(true);
					
					hasOut = false;
				}else {
					if (y < 110) {
						int mjIndex = getMjIndex(x);
						if (curActiveMj != mjIndex) {
							active(mjIndex);
							hasActive = false;
						}
					}
				}
			}else {
				// Lifts only once, only during an allowed turn and only with a tile raised. The
				// else branch also runs when the turn isn't allowed, moving the hidden sprite.
				if (!hasOut && sendAllow) {
					if (curActiveMj != -1) {
						mjOld = getMj(curActiveMj);
						mjOld.setVisible(false);
						
						mjOut.setSprite(mjOld.getSprite());
						mjOut.setPosition(x, y);
						mjOut.setVisible(true);
						mjOut.setScale(1f);
						
						//放大出牌
						mjOut.clearActions();
						// Grows from 1 to 1.5 over 0.2s.
						mjOut.addAction(Actions.scaleTo(1.5f, 1.5f, 0.2f));
						
						hasOut = true;
					}
				}else {
					//拖动出牌
					mjOut.setPosition(x, y);
				}
			}
		}
		
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			//放下操作，无论点中了谁，i就出了谁，不管点没点中
			if (hasOut) {
				mjOld.setVisible(true);
				
				send();
				
				hasOut = false;
			}else if (hasActive) {
				if (!hasMove && sendAllow) {
					//如果是激活的可以出的牌，则再点一次就可以出了
					send();
					
					hasOut = false;
				}
			}
		}
		
	};
	
	private int getMjIndex(float x) {
		//这里是局部坐标
		int index = -1;
		// The drawn tile is checked first over its 74-unit width and returns n. Hand tiles divide
		// by 74 × scaleX: at x 0, scale 1, a touch at x=160 gives 2. The int cast truncates toward
		// zero, so x just left of the hand (−30 → −0.4) gives 0, not −1.
		if (showMo.hasPai() && x > showMo.getX() && x < showMo.getX() + getDisBX()) {
			index = showHands.getNum();
		}else {
			index = (int) ((x - showHands.getX()) / (getDisBX() * showHands.getScaleX()));
			if (index < 0 || index >= showHands.getNum()) {
				index = -1;
			}
		}
		return index;
	}
	
	private void active(int mjIndex) {
		// Switches only to a different tile that is controllable, or to -1; tapping a locked tile
		// leaves the current one raised.
		if (curActiveMj != mjIndex && (mjIndex == -1 || isMjCtrl(mjIndex))) {
			if (curActiveMj != -1) {
				unActiveMj(curActiveMj);
			}
			
			if (mjIndex != -1) {
				activeMj(mjIndex);
			}
			
			curActiveMj = mjIndex;
			
			AssetSound.paiClick();
		}
	}
	
	private void unActiveMj(int mjIndex) {
		MJ mj = getMj(mjIndex);
		mj.unActive();
	}
	
	private void activeMj(int mjIndex) {
		MJ mj = getMj(mjIndex);
		mj.active();
	}
	
	private MJ getMj(int mjIndex) {
		// An index equal to the hand count means the drawn tile.
		return mjIndex == showHands.getNum() ? showMo.getMj() : showHands.getMj(mjIndex);
	}
	
	private boolean isMjCtrl(int mjIndex) {
		return getMj(mjIndex).isControl();
	}
	
	private int getMjId(int mjIndex) {
		return mjIndex == showHands.getNum() ? showMo.getId() : showHands.getId(mjIndex);
	}
	
	private void send() {
		// Does nothing with no tile raised; closeControl afterwards clears sendAllow, so one turn
		// sends one discard.
		if (curActiveMj != -1) {
			unActiveMj(curActiveMj);
			//发送出牌消息
			scene.tierCommand.sendChuPai(getMjId(curActiveMj), curRound);
			
			closeControl();
		}
	}
	
	//get
	private Array<Integer> idHands = new Array<>(14);
	public Array<Integer> getHandIds() {
		idHands.clear();
		idHands.addAll(showHands.getHandIds());
		return idHands;
	}
	
	public int getMoId() {
		return showMo.hasPai() ? showMo.getId() : -1;
	}
	
	public Array<Integer> getHandAndMo() {
		idHands.clear();
		idHands.addAll(showHands.getHandIds());
		if (showMo.hasPai()) {
			idHands.add(showMo.getId());
		}
		return idHands;
	}
	
	public Array<Integer> getFixIds() {
		return showFix.getAllFixId();
	}	
	
	public ShowFix.FixGroup getFixType(ShowFix.FixType type) {
		return showFix.findGroup(type);
	}
	
	//判断是否拥有定缺的牌
	private boolean hasQue() {
		// A que of 0 means none. A tile's suit is id/10+1, e.g. id 23 → 3. This call refills
		// idHands through getHandAndMo.
		int fixType = DataPlayer.getPlayerByDir(0).getQue();
		if (fixType == 0) {
			return false;
		}
		
		Array<Integer> pais = getHandAndMo();
		for (int i = 0;i < pais.size;i++) {
			if (pais.get(i) / 10 + 1 == fixType) {
				return true;
			}
		}
		
		return false;
	}
	
	
	/**
	 * Uses the sprite set from Assets.get().mj() for the hand tiles.
	 */
	public static class ShowHandsBottom extends ShowHands {

		public ShowHandsBottom(TierShow tier, int dir) {
			super(tier, dir);
			
			sprMjB = Assets.get().mj();
		}
		
	}
	
	/**
	 * Uses the sprite set from Assets.get().mj() for the drawn tile.
	 */
	public static class ShowMoBottom extends ShowMo {

		public ShowMoBottom(TierShow tier, int dir) {
			super(tier, dir);
			
			sprMj = Assets.get().mj();
		}
		
	}

	/**
	 * 基准点坐标x,y
	 */
	@Override
	public float getBaseX() {
		return 60f;
	}

	@Override
	public float getBaseY() {
		return 10f;
	}
	
	/**
	 * 发光效果位置
	 */
	@Override
	public float getEffectX() {
		return 580f;
	}

	@Override
	public float getEffectY() {
		return 220f;
	}
	
	@Override
	public float getEffectX2() {
		return 580f;
	}

	@Override
	public float getEffectY2() {
		return 270f;
	}
	
	/**
	 * group锚点设置
	 * 
	 * 设置锚点，主要是为了出牌特效等强行改变了位置和缩放，设置锚点后，缩放等操作，将以锚点为偏移点
	 * 给一下相对宽高的比例
	 */
	@Override
	public float getAnchorX() {
		return 0;
	}

	@Override
	public float getAnchorY() {
		return 0;
	}
	
	/**
	 * 牌的排列方向
	 */
	@Override
	public int getDirX() {
		// Hand tiles run left to right, in +x.
		return 1;
	}

	@Override
	public int getDirY() {
		return 0;
	}
	
	/**
	 * 摆牌间距
	 */
	@Override
	public float getDisBX() {
		// The same 74 is the tile width getMjIndex uses for hit-testing, so changing it changes
		// touch mapping too.
		return 74f;
	}

	@Override
	public float getDisBY() {
		return 0;
	}
	
	/**
	 * 箭头位置
	 */
	@Override
	public float getDisArrowX() {
		return 27f;
	}

	@Override
	public float getDisArrowY() {
		return 70f;
	}
	
	/**
	 * 发牌间距(尽量少)
	 */
	@Override
	public float getDisSX() {
		return 51f;
	}

	@Override
	public float getDisSY() {
		return 62f;
	}
	
	/**
	 * 出牌基准方向
	 */
	@Override
	public float getOutX() {
		return 305f;
	}

	@Override
	public float getOutY() {
		return 134f;
	}
	
	/**
	 * 副露间距
	 */
	@Override
	public float getFixDis() {
		return 20f;
	}

	@Override
	public float getGangDis() {
		return 20f;
	}
	
	/**
	 * 摸牌的距离
	 */
	@Override
	public float getMoDis() {
		return 40f;
	}
	
	/**
	 * 副露缩放
	 */
	@Override
	public float getFixScale() {
		return 1f;
	}
	
	/**
	 * 副露碰或吃数字的位置
	 */
	@Override
	public float getFixNumX() {
		return 53f;
	}

	@Override
	public float getFixNumY() {
		return 82f;
	}

}
