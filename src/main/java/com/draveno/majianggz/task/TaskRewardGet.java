/*
 * Claims the reward for one task by POSTing its taskType with the user's token and the configured
 * type to /task/finish. The JSON reply is parsed into RepRewardRes; on success it is passed to
 * setResult, and otherwise a fixed error message is set.
 */
package com.draveno.majianggz.task;

import com.draveno.framework.net.Http;
import com.draveno.gdx.util.JsonUtil;
import com.draveno.majianggz.data.DataConfig;
import com.draveno.majianggz.data.DataProfile;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.ui.Loading;

public class TaskRewardGet extends Loading.NetworkTask {
	/**
	 * Only taskType is read from the item.
	 */
	private volatile TaskRewardList.RewardItem item;

	public TaskRewardGet(TaskRewardList.RewardItem item) {
		super();
		this.item = item;
	}

	@Override
	protected void doTask() {
		try {
			doGet();
		} catch (Exception e) {
			setErrMsg("领取奖励失败!");
			e.printStackTrace();
		}

	}

	/**
	 * 领取奖励
	 */
	private void doGet() {
		String result = new Http().url(
				DataProfile.getData().getAddr() + "/task/finish")
				.method("POST").param("token", DataUser.getData().getToken())
				.param("type", "" + DataConfig.TYPE)
				.param("taskType", "" + item.taskType).sendForString();
		// If the server sends no success field, success stays false and this counts as a failure;
		// score carries the value the reply returns.
		RepRewardRes rep = JsonUtil.getNewNet().fromJson(RepRewardRes.class,
				result);
		if (rep.success) {
			setResult(rep);
		} else {
			setErrMsg("领取奖励失败!");
		}
	}

	public static class RepRewardRes {

		public boolean success;
		public int score;

	}

}
