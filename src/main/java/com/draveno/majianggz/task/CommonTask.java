package com.draveno.majianggz.task;

import com.draveno.framework.net.Http;
import com.draveno.gdx.util.JsonUtil;
import com.draveno.majianggz.data.DataProfile;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.tier.TierOverAll;

public class CommonTask {

	public static void asynUpdateFangka() {
		// Runs on its own thread so the caller does not wait. Nothing here catches a failed
		// request or parse; such an error ends only this thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new Http().url(DataProfile.getData().getAddr() + "/user/userInfo").method("GET")
								.param("token", DataUser.getData().getToken()).sendForString();
				TierOverAll.RepUserInfo rep = JsonUtil.getNewNet().fromJson(TierOverAll.RepUserInfo.class, result);
				DataUser.getData().setFangKa(rep.fangkaNum);
				DataUser.getData().setScore(rep.score);
			}
		}).start();
	}
	
}
