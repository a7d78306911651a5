/*
 * Asks the server to open a room on a friend's behalf with the given option ids. The card count
 * from the reply is applied before success is checked. A successful reply object becomes the
 * result, and otherwise its message becomes the error.
 */
package com.draveno.majianggz.task;

import com.badlogic.gdx.utils.Array;
import com.draveno.framework.net.Http;
import com.draveno.gdx.util.JsonUtil;
import com.draveno.majianggz.data.DataConfig;
import com.draveno.majianggz.data.DataProfile;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.ui.Loading;

public class TaskInsteadCreate extends Loading.NetworkTask{
	private Array<Long> options;
	
	public TaskInsteadCreate(Array<Long> options) {
		this.options = options;
	}
	
	@Override
	protected void doTask() {
		try {
			doInsteadCreate();
		} catch (Exception e) {
			setErrMsg("好友代开失败");
			e.printStackTrace();
		}
	}
	
	private void doInsteadCreate() {
		Http http = new Http().url(DataProfile.getData().getAddr() + "/room/instead").method("GET")
								.param("token", DataUser.getData().getToken())
								.param("type", "" + DataConfig.TYPE);
		for (int i = 0; i < options.size; i++) {
			http = http.param("optionIds", "" + options.get(i));
		}
		String result = http.sendForString();
		RepRoomInstead rep = JsonUtil.getNewNet().fromJson(RepRoomInstead.class, result);
		// Applied even when the reply reports failure, so the local count follows whatever the
		// server returns.
		DataUser.getData().setFangKa(rep.fangkaNum);
		if (rep.success) {
			setResult(rep);
		} else {
			setErrMsg(rep.result);
		}
	}
	
	/**
	 * Reply fields: success flag, message text and the remaining card count.
	 */
	public static class RepRoomInstead{
		public boolean success;
		public String result;
		public int fangkaNum;
	}
	
}
