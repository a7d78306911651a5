/*
 * Per-seat tile state for four players, plus the client version and platform strings read once at
 * construction. The constructor puts a fresh PlayerState in every slot, so no seat is null. It
 * calls Platform and Gdx.app, so the libGDX application must already exist.
 */
package com.draveno.majianggz.net;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.draveno.majianggz.Platform;

public class ClientState {

	public PlayerState[] playerStates = new PlayerState[4];

	public String version;
	public String platform;

	public ClientState() {
		super();
		for (int i = 0; i < playerStates.length; i++) {
			playerStates[i] = new PlayerState();
		}
		
		version = Platform.getInstance().getVersionOnline();
		platform = Gdx.app.getType().toString() + " " + Gdx.app.getVersion();
	}

	public static class PlayerState {
		public Array<Integer> paiIds = new Array<Integer>();
		public Array<Boolean> canbeControl = new Array<Boolean>();
		public int numMo;
		public int numHands;
		public int numFix;
		public int numFixGroup;
		public long uid;

		/**
		 * Clears uid and both arrays, but leaves numMo, numHands, numFix and numFixGroup as they
		 * were.
		 */
		public void reset() {
			uid = 0;
			paiIds.clear();
			canbeControl.clear();
		}
	}
}
