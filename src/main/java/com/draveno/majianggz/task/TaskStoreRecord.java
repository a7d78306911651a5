/*
 * Loads the user's exchange history from /user/userGoods, wraps the bare array reply into
 * RepGoodRecord and passes it to setResult. Failures become a fixed error message in doTask.
 */
package com.draveno.majianggz.task;

import com.badlogic.gdx.utils.Array;
import com.draveno.framework.net.Http;
import com.draveno.gdx.util.JsonUtil;
import com.draveno.majianggz.data.DataConfig;
import com.draveno.majianggz.data.DataProfile;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.ui.Loading;

public class TaskStoreRecord extends Loading.NetworkTask {

	@Override
	protected void doTask() {
		try {
			doGetAll();
		} catch (Exception e) {
			setErrMsg("获取兑换记录失败!");
			e.printStackTrace();
		}
	}

	/**
	 * 获取兑换记录
	 */
	private void doGetAll() {
		String result = new Http().url(
				DataProfile.getData().getAddr() + "/user/userGoods")
				.method("GET").param("token", DataUser.getData().getToken())
				.param("type", "" + DataConfig.TYPE).sendForString();
		RepGoodRecord rep = JsonUtil.getNewNet().fromJson(
				RepGoodRecord.class,
				"{\"records\":" + result
						+ "}");
		setResult(rep);
	}

	public static class RepGoodRecord {

		public Array<StoreRecord> records;

	}

	public static class StoreRecord {

		public long uid;
		public String goodsTitle;
		public long gid;
		public long time;
		public int score;

	}

}
