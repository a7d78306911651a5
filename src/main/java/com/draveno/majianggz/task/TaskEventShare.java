/*
 * Fetches share content from the server, downloads its icon and starts a WeChat share through the
 * platform. It then waits for the share outcome, and only after a positive outcome asks the server
 * for the reward. A successful reward updates the card count and score and returns the server's
 * notice; anything else ends in an error message.
 */
package com.draveno.majianggz.task;

import com.draveno.framework.net.Http;
import com.draveno.gdx.util.JsonUtil;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.data.DataConfig;
import com.draveno.majianggz.data.DataProfile;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.ui.Loading;

/**
 * 分享获得奖励任务
 */
public class TaskEventShare extends Loading.NetworkTask{

	@Override
	protected void doTask() {
		try {
			doShare();
		} catch (Exception e) {
			e.printStackTrace();
			setErrMsg("连接服务器失败，暂时不能领取奖励");
		}
	}
	
	private void doShare() {
		
		String result = new Http().url(DataProfile.getData().getAddr() + "/system/share").method("GET")
						.param("type", "" + DataConfig.TYPE)
						.param("token", DataUser.getData().getToken()).sendForString();
		TaskWXShare.RepShare rep= JsonUtil.getNewNet().fromJson(TaskWXShare.RepShare.class, result);
		byte[] thumbData = new Http().url(rep.shareIcon).method("GET").sendForBytes();
		Platform.getInstance().weixinShare(true, rep.shareUrl, rep.shareTitle, rep.shareContent, thumbData);
		int shareRes;
		// Keeps polling until the platform reports a nonzero outcome, and the task thread stays
		// here until it does.
		while(true) {
			shareRes = Platform.getInstance().weixinShareResult();
			if (shareRes != 0) {
				break;
			}
		}
		// A positive value means the share went through; a negative one means it did not.
		if (shareRes > 0) {
			result = new Http().url(DataProfile.getData().getAddr() + "/system/shareSuccess").method("POST")
					.param("type", "" + DataConfig.TYPE)
					.param("token", DataUser.getData().getToken()).sendForString();
			RepShareResult repShare = JsonUtil.getNewNet().fromJson(RepShareResult.class, result);
			if (repShare.success) {
				DataUser.getData().setFangKa(repShare.fangka);
				DataUser.getData().setScore(repShare.score);
				setResult(repShare.notice);//领取成功
			} else {
				setErrMsg(repShare.notice);
			}
		}else {
			setErrMsg("您并未成功分享到朋友圈，暂时不能领取奖励");
		}
	}
	
	/**
	 * Reply to the reward request: success flag, notice text, new card count and score.
	 */
	public static class RepShareResult{
		public boolean success;
		public String notice;
		public int fangka;
		public int score;
	}
}
