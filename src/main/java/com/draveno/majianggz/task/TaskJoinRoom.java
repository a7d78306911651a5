/*
 * Joins the room with the given number. On success it stores that number with the returned server
 * address, marks this player as not the owner and applies the returned gang names and rules. On
 * refusal the server's message becomes the error.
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

public class TaskJoinRoom extends Loading.NetworkTask{
	private volatile int roomNum;
	
	public TaskJoinRoom(int roomNum) {
		this.roomNum = roomNum;
	}
	
	@Override
	protected void doTask() {
		try {
			doJoinRoom(roomNum);
		} catch (Exception e) {
			setErrMsg("加入失败");
			e.printStackTrace();
		}
	}
	
	private void doJoinRoom(int roomId) {
		String result = new Http().url(DataProfile.getData().getAddr() + "/room/join").method("GET")
				.param("token", DataUser.getData().getToken())
				.param("type", "" + DataConfig.TYPE)
				.param("roomNo", roomId + "")
				.sendForString();
		RepEnterRoom rep = JsonUtil.getNewNet().fromJson(RepEnterRoom.class, result);
		if (rep.success) {
			// Stores the number that was requested, not one taken from the reply.
			DataRoom.getData().setRoomInfo(roomId, rep.serverAddress);
			DataRoom.getData().setOwner(false);
			
			DataConfig.setGangNamesAndRules(rep);
			
			setResult(null);
		}else {
			setErrMsg(rep.result);
		}
	}
	
}
