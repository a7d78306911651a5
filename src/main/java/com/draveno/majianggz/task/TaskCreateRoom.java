/*
 * Asks the server to create a room with the chosen option ids. On success it stores the returned
 * room number and server address, marks this player as owner and applies the returned gang names
 * and rules. On refusal the server's message becomes the error.
 */
package com.draveno.majianggz.task;

import com.badlogic.gdx.utils.Array;
import com.draveno.framework.net.Http;
import com.draveno.gdx.util.JsonUtil;
import com.draveno.majianggz.data.DataConfig;
import com.draveno.majianggz.data.DataProfile;
import com.draveno.majianggz.data.DataRoom;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.net.RepEnterRoom;
import com.draveno.majianggz.ui.Loading;

public class TaskCreateRoom extends Loading.NetworkTask{

	private volatile Array<Long> optionIds;
	
	public TaskCreateRoom(Array<Long> optionIds) {
		this.optionIds = optionIds;
	}
	
	@Override
	protected void doTask() {
		// Any exception, whether from the network, parsing or a missing reply, becomes the same
		// generic error.
		try {
			doCreateRoom(optionIds);
		} catch (Exception e) {
			setErrMsg("创建失败");
			e.printStackTrace();
		}
	}
	
	private void doCreateRoom(Array<Long> optionIds) {
		Http http = new Http().url(DataProfile.getData().getAddr() + "/room/create").method("GET")
						.param("token", DataUser.getData().getToken())
						.param("type", "" + DataConfig.TYPE);
		// Each id is sent as a repeated parameter, so [3, 7] gives optionIds=3 and optionIds=7.
		for (int i = 0; i < optionIds.size; i++) {
			http = http.param("optionIds", "" + optionIds.get(i));
		}
		String result = http.sendForString();
		RepEnterRoom rep = JsonUtil.getNewNet().fromJson(RepEnterRoom.class, result);
		if (rep.success) {
			DataRoom.getData().setRoomInfo(rep.roomNo, rep.serverAddress);
			DataRoom.getData().setOwner(true);
			
			DataConfig.setGangNamesAndRules(rep);
			
			// The result is null; the room data is held in DataRoom.
			setResult(null);
		}else {
			setErrMsg(rep.result);
		}
	}
	
}
