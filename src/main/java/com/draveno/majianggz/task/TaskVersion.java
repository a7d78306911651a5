/*
 * Checks the app version against /system/version and fails over across the server addresses held
 * in DataProfile. The first non-null parsed reply goes to setResult. After every address has
 * failed, a fixed network error message is set.
 */
package com.draveno.majianggz.task;

import com.badlogic.gdx.utils.Array;
import com.draveno.framework.net.Http;
import com.draveno.gdx.util.JsonUtil;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.data.DataConfig;
import com.draveno.majianggz.data.DataProfile;
import com.draveno.majianggz.ui.Loading;

public class TaskVersion extends Loading.NetworkTask {
	public TaskVersion() {
		super();
	}

	@Override
	protected void doTask() {
		// Each known address is tried once. With 3 addresses the loop runs at most 3 times,
		// switching address after each failure.
		int tryTime = DataProfile.getData().getAddrNum();
		while (tryTime-- > 0) {
			try {
				String result = new Http().url(
						DataProfile.getData().getAddr() + "/system/version").method(
						"GET")
						.param("type", "" + DataConfig.TYPE)
						.param("version", Platform.getInstance().getVersionOnline())
						.sendForString();			
				RepSystemVersion rep = JsonUtil.getNewNet().fromJson(
						RepSystemVersion.class,result);
				// A reply that parses to non-null ends the loop even if its success field is
				// false.
				if (rep != null) {
					setResult(rep);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached after an exception or a null reply, so the next try uses another address.
			DataProfile.getData().changeAddr();
		}

		setErrMsg("请检查您的网络连接!");
	}

	public static class RepSystemVersion {
		public boolean success;
		public boolean mobileLogin;
		public boolean rndLogin;
		public boolean wxLogin;
		public boolean update;
		public String updateAddress;
		public String updateInfo;
		public Array<String> iosErrorVersions;
		public Array<String> serverAddressList;

		/**
		 * Returns false when the server sent no list; otherwise the versions are compared with
		 * equals, not by identity.
		 */
		public boolean isIOSError(String selfVersion) {
			return iosErrorVersions != null ? iosErrorVersions.contains(
					selfVersion, false) : false;
		}
	}
}
