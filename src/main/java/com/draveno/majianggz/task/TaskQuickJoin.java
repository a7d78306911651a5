/*
 * Asks the server to place the user in a room of the given quick-join group, as a loading-screen
 * task. On success it records the room number and server address, marks the user as not the owner,
 * applies the gang names and rules from the reply, and sets a null result. A refused join shows
 * the server's result text as the error, and any exception shows a generic join failure.
 */
package com.draveno.majianggz.task;

import com.draveno.framework.net.Http;
import com.draveno.gdx.util.JsonUtil;
import com.draveno.majianggz.data.DataConfig;
import com.draveno.majianggz.data.DataProfile;
import com.draveno.majianggz.data.DataRoom;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.net.RepEnterRoom;
import com.draveno.majianggz.ui.Loading;

public class TaskQuickJoin extends Loading.NetworkTask {
	private volatile long gid;

	public TaskQuickJoin(long gid) {
		super();
		this.gid = gid;
	}

	@Override
	protected void doTask() {
		try {
			doQuickJoin(gid);
		} catch (Exception e) {
			setErrMsg("加入失败");
			e.printStackTrace();
		}
	}

	private void doQuickJoin(long gid){
		String url = DataProfile.getData().getAddr() + "/room/quickJoin";
		String result = new Http().url(url).method("GET")
				.param("token", DataUser.getData().getToken()).param("type", DataConfig.TYPE + "").param("gid", "" + gid)
				.sendForString();		
		RepEnterRoom rep = JsonUtil.getNewNet().fromJson(RepEnterRoom.class, result);				
		if (rep.success) {
			DataRoom.getData().setRoomInfo(rep.roomNo, rep.serverAddress);
			// Quick join enters another player's room, so the user is never marked as its owner
			// here.
			DataRoom.getData().setOwner(false);
			DataConfig.setGangNamesAndRules(rep);
			setResult(null);
		} else {
			setErrMsg(rep.result);
		}
	}
}
