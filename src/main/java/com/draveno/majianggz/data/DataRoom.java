/*
 * Keeps one shared set of room state for the current session: the server addresses to connect to,
 * the player's seat and ownership, round and tile counts, the dealer, replay data, the data of the
 * current deal and two room option flags. getData creates the instance on first use and returns
 * the same one afterwards. setRoomInfo must run before getRoomAddr or changeRoomAddr, because both
 * read roomAddr. setRoomConfig must run before getRoomConfig. needReconnect works out the
 * reconnect flag, reconnect clears it, and getNeedReconnect returns whatever value was last
 * stored.
 */
package com.draveno.majianggz.data;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.net.RepAddRoom;
import com.draveno.majianggz.net.play.JingInfo;
import com.draveno.majianggz.task.TaskRecordInfoOne;

/**
 * 数据-房间
 */
public class DataRoom {
	private static DataRoom data;

	//房间数据
	private volatile int roomId;
	/**
	 * List of candidate addresses; curIndex picks the entry that getRoomAddr returns.
	 */
	private volatile Array<String> roomAddr;
	private volatile int curIndex;
	private boolean needReconnect;

	//玩家数据
	//seatId为服务器座位ID
	private int seatId = 0;
	private boolean owner;

	//游戏数据
	private int gameTotal;
	private int gameLeft;
	private String rules;
	private String showJuQuanDesc;
	private int paiLeft;
	private long zhuang;//庄的ID
	private Array<Integer> lockedPais;
	
	//战绩回放时用的数据
	private TaskRecordInfoOne.RepGameOne repBack;
	private int repIndex;

	//发牌数据
	private int baoPai;
	private JingInfo jing;
	private int laizi;
	private Array<Integer> huners;
	
	//配置数据
	private ObjectMap<String, Boolean> roomConfig;
	
	/**
	 * The list is kept by reference, not copied. curIndex goes back to 0, so a new list always
	 * starts from its first address.
	 */
	public void setRoomInfo(int roomId, Array<String> addr) {
		this.roomId = roomId;
		this.roomAddr = addr;
		this.curIndex = 0;
	}
	
	public int getRoomId() {
		return roomId;
	}
	
	public String getRoomAddr() {
		// The list must be non-null and non-empty, or this call throws.
		return roomAddr.get(curIndex);
	}
	
	public void changeRoomAddr() {
		// Moves to the next address and wraps around at the end: with 3 addresses the index goes
		// 0, 1, 2, 0. An empty list makes the modulo throw ArithmeticException.
		this.curIndex = (this.curIndex + 1) % roomAddr.size;
	}
	
	public boolean needReconnect() {
		// The flag is recomputed on every call: a roomId of 0 or below gives false. The result is
		// stored, so getNeedReconnect returns it until reconnect() clears it.
		this.needReconnect = this.roomId > 0;
		return this.needReconnect;
	}
	
	public void reconnect() {
		this.needReconnect = false;
	}
	
	public boolean getNeedReconnect() {
		return this.needReconnect;
	}

	public void setOwner(boolean owner) {
		this.owner = owner;
	}
	
	public boolean isOwner() {
		return this.owner;
	}

	public void setSeatId(int id) {
		this.seatId = id;
	}

	public int getSeatId() {
		return this.seatId;
	}

	public void setGameTotal(int all) {
		this.gameTotal = all;
	}
	
	public int getGameTotal() {
		return this.gameTotal;
	}

	public void setGameLeft(int left) {
		this.gameLeft = left;
	}
	
	public int getGameLeft() {
		return this.gameLeft;
	}

	public void setGamePlayed(int played) {
		// The value is stored as rounds left relative to gameTotal, so setGameTotal must be called
		// first. For example, a total of 8 with 3 played stores 5 left, and getGamePlayed then
		// returns 8 - 5 = 3.
		this.gameLeft = this.gameTotal - played;
	}
	
	public int getGamePlayed() {
		return this.gameTotal - this.gameLeft;
	}

	public String getShowJuQuanDesc() {
		return showJuQuanDesc;
	}
	
	public void setShowJuQuanDesc(String showJuQuanDesc) {
		this.showJuQuanDesc = showJuQuanDesc;
	}
	
	public void setPaiLeft(int left) {
		this.paiLeft = left;
	}
	
	public void reducePai() {
		// Decrements with no lower bound, so the count can drop below zero.
		this.paiLeft--;
	}
	
	public int getPaiLeft() {
		return this.paiLeft;
	}
	
	public void setZhuang(long id) {
		this.zhuang = id;
	}

	public long getZhuang() {
		return this.zhuang;
	}
	
	public void setRules(String rules) {
		this.rules = rules;
	}
	
	public String getRules() {
		return this.rules;
	}

	public void setRepBack(TaskRecordInfoOne.RepGameOne rep) {
		this.repBack = rep;
	}
	
	public TaskRecordInfoOne.RepGameOne getRepBack() {
		return this.repBack;
	}
	
	public void setRepIndex(int index) {
		this.repIndex = index;
	}
	
	public int getRepIndex() {
		return this.repIndex;
	}

	public void setBao(int baoPai){
		this.baoPai = baoPai;
	}

	public int getBao() {
		return this.baoPai;
	}

	public void setJing(JingInfo jing) {
		this.jing = jing;
	}

	public JingInfo getJing() {
		return this.jing;
	}

	public void setLaizi(int laizi) {
		this.laizi = laizi;
	}
	
	public int getLaizi() {
		return this.laizi;
	}

	public void setHuners(Array<Integer> huners) {
		this.huners = huners;
	}

	public Array<Integer> getHuners() {
		return this.huners;
	}
	
	public void setLockedPais(Array<Integer> lockeds) {
		this.lockedPais = lockeds;
	}
	
	public boolean hasLockedPai() {
		return this.lockedPais != null && this.lockedPais.size > 0;
	}
	
	public boolean needLockedPai(Array<Integer> ids) {
		// Returns true as soon as one id is missing from lockedPais, and false if every id is
		// present or ids is empty. lockedPais must be non-null, which hasLockedPai can check
		// first.
		for (int i = 0; i < ids.size; i++) {
			if (!this.lockedPais.contains(ids.get(i), true)) {
				return true;
			}
		}

		return false;
	}
	
	public Array<Integer> getLockedPais() {
		return this.lockedPais;
	}
	
	/**
	 * Resets the jing, laizi, huners and locked tile data; baoPai keeps its value.
	 */
	public void clearFaPai() {
		this.setJing(null);
		this.setLaizi(0);
		this.setHuners(null);
		this.setLockedPais(null);
	}
	
	public void setRoomConfig(RepAddRoom rep) {
		// The map is reused between calls. It is cleared so that only the two keys below remain.
		if (this.roomConfig == null) {
			this.roomConfig = new ObjectMap<String, Boolean>();
		}
		this.roomConfig.clear();
		this.roomConfig.put("chiPaiConfirm", rep.chiPaiConfirm);
		this.roomConfig.put("guohuConfirm", rep.guohuConfirm);
	}
	
	public Boolean getRoomConfig(String key) {
		// An unknown key gives false. setRoomConfig must have run first, otherwise roomConfig is
		// null.
		return this.roomConfig.containsKey(key) ? this.roomConfig.get(key) : false;
	}
	
	/**
	 * 是否需要显示暗杠的牌：非江西玩法都显示，江西玩法只有会昌、赣州玩法显示
	 */
	public boolean isAnGangShow() {
		// Because of short-circuiting, rules is read only when the type is JiangXi, and in that
		// case it must be non-null.
		return Platform.getInstance().getMjType() != Platform.MjType.JiangXi || this.rules.contains("会昌") || this.rules.contains("赣州");
	}
	
	public static DataRoom getData() {
		// Created lazily on the first call; every later call returns the same instance.
		if (data == null) {
			data = new DataRoom();
		}
		
		return data;
	}
}
