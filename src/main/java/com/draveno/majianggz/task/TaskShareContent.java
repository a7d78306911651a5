/*
 * Builds a share in a background thread. It asks /room/share for the share URL, title, text and
 * icon URL, downloads the icon bytes as a thumbnail, and passes them all to Platform.weixinShare.
 * A static instance field lets only one share run at a time, and it is cleared when the run ends.
 */
package com.draveno.majianggz.task;

import com.draveno.framework.net.Http;
import com.draveno.gdx.util.JsonUtil;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.data.DataConfig;
import com.draveno.majianggz.data.DataProfile;

public class TaskShareContent implements Runnable {
	/**
	 * Non-null while a share thread is running; getInstance ignores calls until run clears it.
	 */
	private static volatile TaskShareContent instance = null;
	private volatile int shareType;
	private volatile int roomNo;
	private volatile String token;
	private volatile int gameNo;

	private TaskShareContent(int shareType, int roomNo, String token, int gameNo) {
		super();
		this.shareType = shareType;
		this.roomNo = roomNo;
		this.token = token;
		this.gameNo = gameNo;
	}

	public void start() {
		new Thread(this).start();
	}

	@Override
	public void run() {
		try {

			String result = new Http().url(
					DataProfile.getData().getAddr() + "/room/share").method(
					"GET").param("shareType", "" + shareType)
					.param("roomNo", "" + roomNo)
					.param("token", token)
					.param("type", "" + DataConfig.TYPE)
					.param("gameNo", "" + gameNo)
					.sendForString();
			RepShare rep = JsonUtil.getNewNet().fromJson(RepShare.class, result);

			// The icon URL from the first reply is fetched as raw bytes for the thumbnail.
			byte[] thumbData = new Http().url(rep.shareIcon)
					.method("GET").sendForBytes();

			Platform.getInstance().weixinShare(rep.shareUrl, rep.shareTitle,
					rep.shareContent, thumbData);
		} catch (Exception e) {

		} finally {
			// Cleared in finally, so a failed share still allows the next request.
			instance = null;
		}
	}

	public static void getInstance(int shareType, int roomNo, String token) {
		// With no game given, gameNo 0 is sent.
		getInstance(shareType, roomNo, token,0);
	}
	public static void getInstance(int shareType, int roomNo, String token,int gameNo) {
		if (instance == null) {
			instance = new TaskShareContent(shareType, roomNo, token, gameNo);
			instance.start();
		}
	}

	public static class RepShare {

		public String shareUrl;
		public String shareTitle;
		public String shareIcon;
		public String shareContent;

	}

}
