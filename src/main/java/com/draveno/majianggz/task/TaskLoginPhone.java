/*
 * Logs into the game server with a phone number and verification code instead of WeChat, then
 * fetches system info, as a loading-screen network task. The phone number is sent as thirdId and
 * the code as thirdInfo, and the replies reuse TaskLogin's RepLogin and RepSystemInfo shapes.
 * loginUser must run first because getSystemInfo sends the token it stores. An exception in either
 * stage becomes that stage's error message; unlike TaskLogin, system info is requested once from
 * the current address with no fallback.
 */
package com.draveno.majianggz.task;

import com.draveno.framework.net.Http;
import com.draveno.gdx.util.JsonUtil;
import com.draveno.gdx.util.Rnd;
import com.draveno.majianggz.data.DataConfig;
import com.draveno.majianggz.data.DataProfile;
import com.draveno.majianggz.data.DataRoom;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.data.DataWX;
import com.draveno.majianggz.ui.Loading;

public class TaskLoginPhone extends Loading.NetworkTask {

	/**
	 * Written in the constructor and read later by doTask, so volatile keeps the values visible
	 * across threads.
	 */
	private volatile String phoneNum;
	private volatile String code;


	public TaskLoginPhone(String phoneNum,String code) {
		super();
		this.phoneNum=phoneNum;
		this.code=code;
	}

	@Override
	protected void doTask() {
		boolean success;
		//用手机号和验证码登陆游戏服务器
		try {
			success = loginUser();
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		if (!success) {
			setErrMsg("登陆游戏服务器失败");
			return;
		}
		//得到游戏服务器给的系统信息
		try {
			success = getSystemInfo();
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		if (!success) {
			setErrMsg("获取服务器信息失败");
			return;
		}
		setResult("success");
	}

	private boolean loginUser() {
			    String url=DataProfile.getData().getAddr()+"/user/login";
				String result=new Http().url(url).method("GET")
								.param("thirdId", ""+phoneNum).param("thirdInfo", ""+code).param("name", "游客"+Rnd.getRandom().nextInt(10000)).param("icon","")
								.param("sex",1+"")
								.sendForString();
				TaskLogin.RepLogin rep=JsonUtil.getNewNet().fromJson(TaskLogin.RepLogin.class, result);
				DataUser data=DataUser.getData();
				data.setUid(rep.id);
				data.setToken(rep.token);
				data.setIp(rep.ip);
				data.setFangKa(rep.fangkaNum);
				data.setScore(rep.score);
				// The name chosen by the server is kept in DataWX, where the WeChat login also
				// stores the player name.
				DataWX.getData().setName(rep.name);
		return true;
	}

	private boolean getSystemInfo() {
				String url=DataProfile.getData().getAddr()+"/system/systemInfo";
				String result=new Http().url(url).method("GET").param("type", DataConfig.TYPE+"")
								.param("token",DataUser.getData().getToken())
								.sendForString();
				TaskLogin.RepSystemInfo rep=JsonUtil.getNewNet().fromJson(TaskLogin.RepSystemInfo.class, result);
				DataRoom.getData().setRoomInfo(rep.currentRoomNo, rep.currentRoomAddress);
				DataUser.getData().setSystemInfo(rep);
				DataConfig.setGangNamesAndRules(rep);
				return true;
	}

	
}
