/*
 * Sends requests to the game server and processes replies, one per frame, through the shared
 * network tier. Every outgoing request gets a random positive client id and the room, token, type
 * and scene state; the server's clientId acknowledgement clears the pending id. act() polls for a
 * reply, dispatches heartbeats and acknowledgements itself and hands every other action to
 * doExecuteCommandNormal for subclasses. When an acknowledgement or heartbeat is overdue it
 * reconnects to another room address, unless the game is over.
 */
package com.draveno.majianggz.tier;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.draveno.gdx.util.JsonUtil;
import com.draveno.gdx.util.Rnd;
import com.draveno.majianggz.data.DataConfig;
import com.draveno.majianggz.data.DataRoom;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.net.Action;
import com.draveno.majianggz.net.RepClientId;
import com.draveno.majianggz.net.Req;
import com.draveno.majianggz.net.ReqAddRoom;
import com.draveno.majianggz.net.ReqLog;
import com.draveno.majianggz.net.ReqReconnect;
import com.draveno.majianggz.scenes.ScenePlay;

public class TierCommandBase extends Group {
	protected ScenePlay scene;
	private TierNetwork tierNetwork;
	protected Json json;

	/**
	 * Interval in nanoseconds between the last two heartbeats; lastHeartBeat is when the latest
	 * one arrived, or when a reconnect was last sent.
	 */
	private long heartDelay;
	private long lastHeartBeat;
	protected boolean reconnectFail;
	protected boolean gameover;
	protected boolean allGameover;
	private boolean commandBlocking;

	private long lastReqTime;
	private long lastClientId;

	public TierCommandBase(ScenePlay scene) {
		this.scene = scene;
		tierNetwork = TierNetwork.getNetwork();
		json = JsonUtil.getNet();
	}

	/**
	 * Clears the timers and flags; lastClientId = 0 means no acknowledgement is pending.
	 */
	public void reset() {
		lastHeartBeat = System.nanoTime();
		reconnectFail = false;
		gameover = false;
		allGameover = false;
		commandBlocking = false;
		lastReqTime = 0;
		lastClientId = 0;
	}

	private void fillRequest(Req req) {
		req.token = DataUser.getData().getToken();
		req.roomNo = DataRoom.getData().getRoomId();
		req.type = DataConfig.TYPE;
		req.state = scene.getState();
	}

	protected void sendCommand(Req req) {
		// A random positive id is stored as pending, so a later acknowledgement carrying the same
		// id clears it, while any newer request replaces it.
		long id = Rnd.getRandom().nextLong();
		if (id < 0) {
			id = -id;
		}
		lastClientId = id;
		req.clientId = id;
		lastReqTime = System.nanoTime();
		fillRequest(req);
		sendCommand(req.action, json.toJson(req, req.getClass()));
	}

	private void sendJoin() {
		tierNetwork.connect();
		sendCommand(new ReqAddRoom());
	}

	private void sendReconnect(String reason) {
		tierNetwork.connect();
		sendCommand(new ReqReconnect(reason));
	}

	public void sendJoinRoom() {
		reset();
		sendJoin();
	}

	public void sendReJoinRoom() {
		reset();
		sendReconnect("reJoinRoom");
	}

	public void sendLog(String log) {
		ReqLog req = new ReqLog();
		req.log = log;
		sendCommand(req);
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// While blocked, nothing is read and no timeout is checked, so replies queue in the
		// network tier and a long block does not itself trigger a reconnect.
		if (!commandBlocking) {
			String command = getReceCommand();
			if (command != null) {
				ObjectMap map = json.fromJson(ObjectMap.class, command);
				// Action is read through its string form, so a number stored as 12.0 still becomes
				// 12.
				int commandId = (int) Float.parseFloat("" + map.get("action"));
				executeCommand(commandId, command, map);
			}

			// the last request got no client id acknowledgement within 5 seconds
			if (lastClientId != 0 && (System.nanoTime() - lastReqTime) > 5000 * 1000000l) {
				lastClientId = 0;
				doReconnect("no clientId");
			}

			// Reconnects after 8 seconds without a heartbeat, or after only 3 seconds once a
			// reconnect has been attempted and reconnectFail is set.
			if (System.nanoTime() - lastHeartBeat > 8000 * 1000000l || (reconnectFail && System.nanoTime() - lastHeartBeat > 3000 * 1000000l)) {
				doReconnect("no heart");
			}
		}
	}

	public void setCommandBlocking(boolean block) {
		this.commandBlocking = block;
	}

	protected void executeCommand(final int commandId, String command, ObjectMap map) {
		// Heartbeats, leave, back and acknowledgements are left out of the debug log.
		if (!(commandId == Action.action_pp || commandId == Action.action_leave || commandId == Action.action_back || commandId == Action.action_clientId)) {
			Gdx.app.debug("TierCommand", "receive " + command);
		}
		switch (commandId) {
		// 获得心跳
		case Action.action_pp:
			receHeartBeat();
			break;
		case Action.action_clientId:
			receClientId(json.fromJson(RepClientId.class, command));
			break;
		default:
			doExecuteCommandNormal(commandId, command, map);
		}
	}

	protected void doExecuteCommandNormal(final int commandId, String command, ObjectMap map) {

	}

	/**
	 * Resetting lastHeartBeat makes the next heartbeat check wait a further 3 seconds instead of
	 * firing on the next frame; sending the reconnect request also makes it the new pending client
	 * id.
	 */
	protected void doReconnect(String reason) {
		if (!gameover) {
			reconnectFail = true;
			DataRoom.getData().changeRoomAddr();
			sendReconnect(reason);
			lastHeartBeat = System.nanoTime();
		}
	}

	/**
	 * Returns the larger of the time since the last heartbeat and the last measured interval, in
	 * nanoseconds.
	 */
	public long getHeartDelay() {
		long tmp = System.nanoTime() - lastHeartBeat;
		if (tmp <= heartDelay)
			tmp = heartDelay;
		return tmp;
	}

	private void receHeartBeat() {
		long nowTime = System.nanoTime();
		heartDelay = nowTime - lastHeartBeat;
		lastHeartBeat = nowTime;
	}

	private void receClientId(RepClientId rep) {
		// Only an acknowledgement of the latest request clears the pending id; older ids are
		// ignored.
		if (lastClientId == rep.clientId) {
			lastClientId = 0;
		}
	}

	private void sendCommand(int action, String command) {
		tierNetwork.sendCommand(action, command);
	}

	private String getReceCommand() {
		return tierNetwork.getReceCommand();
	}

}
