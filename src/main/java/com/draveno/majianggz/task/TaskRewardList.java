/*
 * Loads the user's task list from /user/userTask and hands the parsed RepRewardList to setResult
 * without checking any success flag. Failures only surface as exceptions, which doTask turns into
 * a fixed error message.
 */
package com.draveno.majianggz.task;

import com.badlogic.gdx.utils.Array;
import com.draveno.framework.net.Http;
import com.draveno.gdx.util.JsonUtil;
import com.draveno.majianggz.data.DataConfig;
import com.draveno.majianggz.data.DataProfile;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.ui.Loading;

public class TaskRewardList extends Loading.NetworkTask {

	@Override
	protected void doTask() {
		try {
			doGetAll();
		} catch (Exception e) {
			setErrMsg("获取任务列表失败!");
			e.printStackTrace();
		}
	}

	/**
	 * 获取任务列表
	 */
	private void doGetAll() {
		String result = new Http().url(
				DataProfile.getData().getAddr() + "/user/userTask")
				.method("GET").param("token", DataUser.getData().getToken())
				.param("type", "" + DataConfig.TYPE).sendForString();
		// The reply is a bare JSON array, so it is wrapped as {"rewards":[...]} to fill the
		// rewards field.
		RepRewardList rep = JsonUtil.getNewNet().fromJson(
				RepRewardList.class,
				"{\"rewards\":" + result
						+ "}");
		setResult(rep);
	}

	public static class RepRewardList {

		public Array<RewardItem> rewards;

	}

	public static class RewardItem {

		public String title;
		public String desc;
		public String taskType;
		public int currentNum;
		public int totalNum;
		public int finish;
		

	}

}
