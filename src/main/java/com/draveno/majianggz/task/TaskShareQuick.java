/*
 * Shares a room to a group identified by gid from a background thread. It asks /room/shareGroup
 * for the share details, downloads the icon bytes and calls Platform.weixinShare. A static
 * instance field blocks new shares while one is running.
 */
package com.draveno.majianggz.task;

import com.draveno.framework.net.Http;
import com.draveno.gdx.util.JsonUtil;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.data.DataConfig;
import com.draveno.majianggz.data.DataProfile;

public class TaskShareQuick implements Runnable {
	private static volatile TaskShareQuick instance = null;
	private volatile int roomNo;
	private volatile String token;
	/**
	 * Sent as the gid parameter of the shareGroup request.
	 */
	private volatile long gid;

	private TaskShareQuick(int roomNo, String token, long gid) {
		super();			
		this.roomNo = roomNo;
		this.token = token;
		this.gid = gid;
	}

	public void start() {
		new Thread(this).start();
	}

	@Override
	public void run() {
		try {

			String result = new Http().url(
					DataProfile.getData().getAddr() + "/room/shareGroup").method(
					"GET")
					.param("roomNo", "" + roomNo)
					.param("token", token)
					.param("type", "" + DataConfig.TYPE)
					.param("gid", "" + gid)
					.sendForString();
			RepShare rep = JsonUtil.getNewNet().fromJson(RepShare.class, result);

			byte[] thumbData = new Http().url(rep.shareIcon)
					.method("GET").sendForBytes();

			Platform.getInstance().weixinShare(rep.shareUrl, rep.shareTitle,
					rep.shareContent, thumbData);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Reset even after a failure so the next call can start; exceptions are only
			// printed.
			instance = null;
		}
	}

	/**
	 * A call made while a share is still running is dropped, not queued; its arguments are
	 * discarded.
	 */
	public static void getInstance(int roomNo, String token,long gid) {
		if (instance == null) {
			instance = new TaskShareQuick(roomNo, token,gid);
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
