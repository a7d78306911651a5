/*
 * Fetches the rooms listed by the insteadRooms endpoint, parsed into the same list shape as
 * TaskInsteadRoomRecord.
 */
package com.draveno.majianggz.task;

import com.draveno.framework.net.Http;
import com.draveno.gdx.util.JsonUtil;
import com.draveno.majianggz.data.DataConfig;
import com.draveno.majianggz.data.DataProfile;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.ui.Loading;

public class TaskInsteadMe extends Loading.NetworkTask{

	@Override
	protected void doTask() {
		try {
			getInsteadRooms();
		} catch (Exception e) {
			setErrMsg("取得房间列表失败");
			e.printStackTrace();
		}
	}
	
	private void getInsteadRooms() {
		String result = new Http().url(DataProfile.getData().getAddr() + "/room/insteadRooms").method("GET")
					.param("token", DataUser.getData().getToken())
					.param("type", "" + DataConfig.TYPE)
					.sendForString();
		TaskInsteadRoomRecord.RepRoomList rep = JsonUtil.getNewNet().fromJson(TaskInsteadRoomRecord.RepRoomList.class, result);
		// A missing reply becomes an error, while a parse exception is caught by doTask and gives
		// the generic message.
		if (rep != null) {
			setResult(rep);
		}else {
			setErrMsg("获取房间失败");
		}
	}
	
}
