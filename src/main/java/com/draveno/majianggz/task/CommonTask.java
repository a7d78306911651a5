package com.draveno.majianggz.task;

import com.draveno.framework.net.Http;
import com.draveno.gdx.util.JsonUtil;
import com.draveno.majianggz.data.DataProfile;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.tier.TierOverAll;

public class CommonTask {

	public static void asynUpdateFangka() {
		// Runs on its own thread so the caller does not wait. A failed request or an empty or
		// invalid reply leaves the counts as they are.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new Http().url(DataProfile.getData().getAddr() + "/user/userInfo").method("GET")
								.param("token", DataUser.getData().getToken()).sendForString();
				try {
					TierOverAll.RepUserInfo rep = JsonUtil.getNewNet().fromJson(TierOverAll.RepUserInfo.class, result);
					DataUser.getData().setFangKa(rep.fangkaNum);
					DataUser.getData().setScore(rep.score);
				} catch (Exception e) {
					// nothing to refresh
				}
			}
		}).start();
	}
	
}
