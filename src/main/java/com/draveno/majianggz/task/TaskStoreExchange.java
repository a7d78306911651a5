/*
 * Exchanges a store item. It POSTs the item id and the receiver's name, phone and address with the
 * token and type to /goods/exchangeGoods. On success the string "success" is passed to setResult;
 * any other reply or exception sets a fixed error message.
 */
package com.draveno.majianggz.task;

import com.draveno.framework.net.Http;
import com.draveno.gdx.util.JsonUtil;
import com.draveno.majianggz.data.DataConfig;
import com.draveno.majianggz.data.DataProfile;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.ui.Loading;

public class TaskStoreExchange extends Loading.NetworkTask {
	private volatile long id;
	private volatile String name;
	private volatile String number;
	private volatile String addr;

	public TaskStoreExchange(long id, String name, String number, String addr) {
		super();
		this.id = id;
		this.name = name;
		this.number = number;
		this.addr = addr;
	}

	@Override
	protected void doTask() {
		try {
			doSend();
		} catch (Exception e) {
			setErrMsg("兑换商品失败");
			e.printStackTrace();
		}
	}

	private void doSend() {
		// A null name, number or addr is sent as the text "null", because each value is joined to
		// an empty string.
		String result = new Http().url(
				DataProfile.getData().getAddr() + "/goods/exchangeGoods")
				.method("POST").param("token", DataUser.getData().getToken())
				.param("type", "" + DataConfig.TYPE).param("gid", "" + id)
				.param("receiver", "" + name)
				.param("receivePhone", "" + number)
				.param("receiveAddress", "" + addr).sendForString();
		// Only the success field is read; other fields in the reply are not kept.
		RepExchangeRes rep = JsonUtil.getNewNet().fromJson(RepExchangeRes.class,
				result);
		if (rep.success) {
			setResult("success");
		} else {
			setErrMsg("兑换商品失败!");
		}
	}

	public static class RepExchangeRes {

		public boolean success;
	}
}
