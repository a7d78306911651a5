/*
 * Loads the list of store goods from /goods/allList, then downloads each good's picture bytes
 * before handing the list to setResult. Network and parse failures become a fixed error message in
 * doTask.
 */
package com.draveno.majianggz.task;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;
import com.draveno.framework.net.Http;
import com.draveno.gdx.util.JsonUtil;
import com.draveno.majianggz.data.DataConfig;
import com.draveno.majianggz.data.DataProfile;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.ui.Loading;

public class TaskStoreList extends Loading.NetworkTask {

	@Override
	protected void doTask() {
		try {
			doGetAll();
		} catch (Exception e) {
			setErrMsg("获取礼品列表失败!");
			e.printStackTrace();
		}
	}

	/**
	 * 获取礼品列表
	 */
	private void doGetAll() {
		String result = new Http().url(
				DataProfile.getData().getAddr() + "/goods/allList")
				.method("GET").param("token", DataUser.getData().getToken())
				.param("type", "" + DataConfig.TYPE).sendForString();
		// The bare array reply is wrapped as {"goods":[...]} to fill the goods field.
		RepGoodList rep = JsonUtil.getNewNet().fromJson(
				RepGoodList.class,
				"{\"goods\":" + result + "}");
		// Pictures are fetched one after another on this thread; a single failed download throws
		// and discards the whole list.
		for (int i = 0; i < rep.goods.size; i++) {
			StoreGood good = rep.goods.get(i);
			good.pictureData = new Http().url(good.picture)
					.method("GET").sendForBytes();
		}
		setResult(rep);
	}

	public static class RepGoodList {
		public RepGoodList() {
			super();
		}

		public Array<StoreGood> goods;

	}

	public static class StoreGood {

		public long id;
		public String title;
		public int score;
		public String picture;
		public int status;
		public int sort;
		public byte[] pictureData;
		/**
		 * Not filled by this task; only pictureData is set here.
		 */
		public Sprite sprite;

	}

}
