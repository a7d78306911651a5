/*
 * Fetches the records of rooms opened on others' behalf and hands them back as the result. It also
 * defines RepRoomList, the reply shape that TaskInsteadMe uses as well.
 */
package com.draveno.majianggz.task;

import com.draveno.framework.net.Http;
import com.draveno.gdx.util.JsonUtil;
import com.draveno.majianggz.data.DataConfig;
import com.draveno.majianggz.data.DataProfile;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.ui.Loading;

import java.util.List;

public class TaskInsteadRoomRecord extends Loading.NetworkTask{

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
		String result = new Http().url(DataProfile.getData().getAddr() + "/room/insteadRecords").method("GET")
					.param("token", DataUser.getData().getToken())
					.param("type", "" + DataConfig.TYPE)
					.sendForString();
		RepRoomList rep = JsonUtil.getNewNet().fromJson(RepRoomList.class, result);
		if (rep != null) {
			setResult(rep);
		}else {
			setErrMsg("取得房间列表失败");
		}
	}
	
	/**
	 * The reply holds two room counts and a list of rooms. Each room carries its number, rule
	 * text, player display, winner uid, share fields and the players' uid, icon and name.
	 */
	public static class RepRoomList{
		public int roomNumNow;
		public int roomNumTotal;
		public List<RoomInfo> roomList;
		public static class RoomInfo{
			public String roomNo;
			public String roomRule;
			public String showPlayerNum;
			public String winUid;
			public String shareContent;
			public String shareIcon;
			public String shareTitle;
			public String shareUrl;
			public List<UserInfo> userInfos;
			public static class UserInfo{
				public String uid;
				public String icon;
				public String name;
			}
		}
	}
	
}
