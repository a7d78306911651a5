/*
 * Runs one share flow on the task's own thread. It asks the server for share details using the
 * given token, downloads the icon bytes, passes both to the platform share call, and then polls
 * until the platform reports a non-zero outcome. A positive outcome is posted back to the server,
 * and a successful reply updates the user's fangka and score and becomes the task result. The
 * static instance field lets getInstance start at most one task until the finally block clears it.
 */
package com.draveno.majianggz.task;

import com.draveno.framework.net.Http;
import com.draveno.gdx.util.JsonUtil;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.data.DataConfig;
import com.draveno.majianggz.data.DataProfile;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.ui.Loading;

public class TaskWXShare extends Loading.NetworkTask {
	/**
	 * Share target flag, passed to the platform share call and sent back to the server as
	 * "timeline".
	 */
	private volatile boolean timeline;
	private volatile String token;
	
	public TaskWXShare(boolean timeline,String token) {
		this.timeline = timeline;
		this.token = token;
	}
	
	@Override
	protected void doTask() {
		run();
	}
	
	@Override
	public void run() {
		try {
			String result = new Http()
			.url(DataProfile.getData().getAddr() + "/system/share")
			.method("GET")
			.param("type", DataConfig.TYPE + "")
			.param("token",token )
			.sendForString();

			RepShare rep = JsonUtil.getNewNet().fromJson(RepShare.class, result);
			
			// The icon URL comes from the first reply, so this download must follow that request.
			byte[] thumbData = new Http().url(rep.shareIcon).method("GET").sendForBytes();
			Platform.getInstance().weixinShare(timeline, rep.shareUrl, rep.shareTitle,rep.shareContent,thumbData);
			
			// wait until the platform reports the share outcome
			int shareRes;
			// Zero means no outcome yet; the loop exits only once the platform returns a positive
			// or negative value.
			while((shareRes = Platform.getInstance().weixinShareResult()) == 0){
 			
			}
			
			// Only a positive result is reported to the server. A negative result, like an
			// exception, ends the task with the error message set in finally.
			if(shareRes>0){
				// Sends the current user's token from DataUser, not the token passed to the
				// constructor.
				result = new Http()
				.url(DataProfile.getData().getAddr() + "/system/shareSuccess")
				.method("POST")
				.param("type", DataConfig.TYPE + "")
				.param("token",DataUser.getData().getToken() )
				.param("timeline", timeline + "")
				.sendForString();
				
				RepShareResult repShare = JsonUtil.getNewNet().fromJson(RepShareResult.class, result);
				
				if(repShare.success){
					DataUser.getData().setFangKa(repShare.fangka);
					DataUser.getData().setScore(repShare.score);
					setResult(repShare.notice);
				}else{
					setErrMsg(repShare.notice);
				}
			}
			
			

		} catch (Exception e) {

		} finally {
			// Loading waits until a NetworkTask sets a result or an error message.
			if (!hasFinished())
				setErrMsg("分享失败");
			// Clearing the slot lets the next getInstance call start a fresh task, whatever the
			// outcome was.
			instance = null;
		}

	}
	
	public static class RepShare{
		public String shareUrl,shareTitle,shareContent,shareIcon;
	}
	
	public static class RepShareResult{
		public boolean success;
		public String notice;
		public int fangka,score;
	}
	
	private static volatile TaskWXShare instance = null;
	/**
	 * While a task is still running, calls are ignored and their arguments are dropped.
	 */
	public static void getInstance(boolean timeline,String token) {
		if (instance == null) {
			instance = new TaskWXShare(timeline,token);
			instance.start();
		}
	}

}
