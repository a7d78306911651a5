/*
 * Fetches the user's room records from /system/myRoom with the game type and token. The raw reply
 * string is handed over unparsed as the task result. Any exception sets a record-fetch error
 * message instead.
 */
package com.draveno.majianggz.task;

import com.draveno.framework.net.Http;
import com.draveno.majianggz.data.DataConfig;
import com.draveno.majianggz.data.DataProfile;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.ui.Loading;

public class TaskRecordInfo extends Loading.NetworkTask {

	@Override
	protected void doTask() {
		try {					
			getRepBack();
		} catch (Exception e) {
			e.printStackTrace();
			setErrMsg("获取战绩信息失败");
		}
	}
	
	private void getRepBack(){
		String url = DataProfile.getData().getAddr() + "/system/myRoom";
		String result = new Http().url(url).method("GET")
				.param("type", DataConfig.TYPE + "").param("token", DataUser.getData().getToken())
				.sendForString();
		setResult(result);
	}


}
