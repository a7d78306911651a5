/*
 * Applies the server's in-game replies to the scene and room data and sends the ting-liang
 * request. receComman replays a reply's events region by region into the seat views, shows its
 * choices and turns to the next player; setControlTing limits which ids may be played and links
 * each to showing or clearing its hu info. Seat directions come from player uids, and the scene's
 * per-seat arrays are indexed by that direction.
 */
package com.draveno.majianggz.tier;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.data.DataPlayer;
import com.draveno.majianggz.data.DataRoom;
import com.draveno.majianggz.net.RepCommon;
import com.draveno.majianggz.net.RepCommonEvent;
import com.draveno.majianggz.net.play.RepTingLiang;
import com.draveno.majianggz.net.play.ReqTingLiang;
import com.draveno.majianggz.net.play.TingHuInfo;
import com.draveno.majianggz.scenes.ScenePlay;

public class TierCommandFunc extends TierCommandNormal {
	private Array<Integer> allowIds = new Array<Integer>();
	private Array<Runnable> runActives = new Array<Runnable>();
	private Array<Runnable> runUnActives = new Array<Runnable>();

	public TierCommandFunc(ScenePlay scene) {
		super(scene);
	}

	public void setBao(int baoPai) {
		DataRoom.getData().setBao(baoPai);
		scene.tierInfoUp.setBao(baoPai);
	}

	public void changeBao(int oldBaoPai, int baoPai, String info) {
		DataRoom.getData().setBao(baoPai);
		scene.tierInfoUp.changeBao(oldBaoPai, baoPai);
		if (Platform.isHongBao() && scene.dialogNotice != null)
			scene.dialogNotice.show(info == null ? "换宝啦!" : info, null);
	}

	/**
	 * Keys of needChuPais are ids as strings; a key that is not an integer throws
	 * NumberFormatException. The three arrays stay parallel by index, so the scene gets, for each
	 * allowed id, a runnable that shows its hu info and one that clears it.
	 */
	public void setControlTing(ObjectMap<String, TingHuInfo> needChuPais, final int round) {
		allowIds.clear();
		runActives.clear();
		runUnActives.clear();

		for (ObjectMap.Entry<String, TingHuInfo> entry : needChuPais.iterator()) {
			final int paiId = Integer.parseInt(entry.key);
			final TingHuInfo info = entry.value;
			allowIds.add(paiId);
			runActives.add(new Runnable() {
				@Override
				public void run() {
					scene.tierTingHu.show(info);
				}
			});
			runUnActives.add(new Runnable() {
				@Override
				public void run() {
					scene.tierTingHu.reset();
				}
			});
		}
		scene.setControl(round, allowIds, runActives, runUnActives);
	}

	public void afterTing(Array<Integer> lockedPais, ObjectMap<String, Array<Float>> showPais) {
		DataRoom.getData().setLockedPais(lockedPais);

		DataPlayer player;
		// Starts at direction 1, so the seat at direction 0 never gets its hand partly revealed
		// here.
		for (int i = 1; i < 4; i++) {
			player = DataPlayer.getPlayerByDir(i);
			if (player != null) {
				if (showPais.containsKey("" + player.getUid())) {
					scene.tierShows[player.getDirId()].showHands.showPart(showPais.get("" + player.getUid()));
				}
			}
		}
	}

	public void setJinRen(ObjectMap<String, Boolean> jinrenMap) {
		// A null or empty map leaves every profile unchanged rather than clearing it.
		if (jinrenMap == null || jinrenMap.size == 0)
			return;

		boolean jinRen;
		DataPlayer player;
		for (int i = 0; i < 4; i++) {
			player = DataPlayer.getPlayerByDir(i);
			if (player != null) {
				// A seated player whose uid is missing from the map is set to false.
				jinRen = jinrenMap.containsKey("" + player.getUid()) && jinrenMap.get("" + player.getUid()).booleanValue();
				scene.tierProfiles[i].setJinRen(jinRen);
			}
		}
	}

	//////////////////////////////////////
	// 接收数据

	protected void receComman(final RepCommon rep, boolean simRepsonse) {
		// Simulated replies skip the events and only restore the choices, control and turn.
		if (!simRepsonse && rep.events != null) {
			for (int i = 0; i < rep.events.size; i++) {
				doEvent(rep, rep.events.get(i));
			}
		}

		// Control is handed back through the callback, after the choice dialog is done.
		scene.tierChooseCommon.showChooses(rep.chooses, rep.round, new Runnable() {
			@Override
			public void run() {
				scene.setControl(rep.sendAllow, rep.round);
			}
		});

		if (rep.nextUid > 0) {
			scene.turnTo(DataPlayer.getPlayerDir(rep.nextUid));
		}
	}

	private void doEvent(RepCommon rep, RepCommonEvent event) {
		int dir;
		// Events without a uid get direction -1; only the wall branch below does not index by
		// direction.
		if (event.uid > 0)
			dir = DataPlayer.getPlayerDir(event.uid);
		else
			dir = -1;
		switch (event.regionType) {
		case RepCommonEvent.regionType_hand: // hands
			scene.tierShows[dir].moToHand();
			scene.tierShows[dir].showHands.doCommon(event.optType, event.paiGroup);
			break;
		case RepCommonEvent.regionType_moPai: // drawn tile
			// Only the first id of the event's group is used for the drawn slot.
			scene.tierShows[dir].showMo.doCommon(event.optType, event.paiGroup.pais.get(0));
			break;
		case RepCommonEvent.regionType_chipai: // fixed melds
			scene.tierShows[dir].showFix.doCommon(event.optType, event.regionIndex, event.paiGroup);
			scene.tierShows[dir].showEffect.showCommon(event.uid, rep.action, rep.subType);
			break;
		case RepCommonEvent.regionType_playedPai: // discards
			scene.tierShows[dir].showOuts.doCommon(event.optType, event.paiGroup);
			break;
		case RepCommonEvent.regionType_remain: // wall
			// Only a delete removes a tile from the wall count.
			if (event.optType == RepCommonEvent.opt_type_delete) {
				DataRoom.getData().reducePai();
			}
			break;
		}
	}

	public void sendTingLiang(Array<Integer> paiIds, int round) {
		ReqTingLiang req = new ReqTingLiang();
		req.pais = paiIds;
		req.round = round;
		sendCommand(req);
	}

	protected void receTingLiang(RepTingLiang rep) {
		// On a simulated reconnect the seat views are left alone and only the play control is
		// restored.
		if (!rep.simReconnect) {
			int dir = DataPlayer.getPlayer(rep.uid).getDirId();
			scene.tierShows[dir].moToHand();
			scene.tierShows[dir].showHands.removePai(rep.pais.pais);
			// The announced ids move from the hand into the fixed region at index 0, after any
			// drawn id has been merged into the hand.
			scene.tierShows[dir].showFix.doCommon(RepCommonEvent.opt_type_add, 0, rep.pais);
		}

		if (rep.needChuPais != null && rep.needChuPais.size > 0) {
			setControlTing(rep.needChuPais, rep.round);
		}
	}
}
