/*
 * Runs the full login sequence as a loading-screen network task: it loads stored WeChat
 * credentials (or a test account when WX_ON is off), does WeChat OAuth only when no third-party id
 * is stored, then logs into the game server and fetches system info. Each stage is wrapped so an
 * exception counts as failure; the first failing stage sets its own error message and stops, and
 * only when all three succeed is the result "success". Stages share state through the DataWX,
 * DataUser, DataProfile and DataRoom singletons, and loginUser must run before getSystemInfo
 * because it stores the token that request sends. The nested Rep classes are the JSON shapes of
 * the replies.
 */
package com.draveno.majianggz.task;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.draveno.framework.net.Http;
import com.draveno.gdx.util.JsonUtil;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.data.DataConfig;
import com.draveno.majianggz.data.DataProfile;
import com.draveno.majianggz.data.DataRoom;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.data.DataWX;
import com.draveno.majianggz.ui.Loading;
import com.draveno.majianggz.util.IconGetter;

public class TaskLogin extends Loading.NetworkTask {

	public TaskLogin() {
		super();
	}

	@Override
	protected void doTask() {
		boolean success;
		DataWX dataWX = DataWX.getData();
		//得到存储的微信验证信息，未开启微信时使用测试账号
		if (DataConfig.WX_ON)
			dataWX.loadWXAccount();
		else
			dataWX.loadWXTest();
		//无法找到微信 ID 则进行微信登陆操作
		if (dataWX.getThirdId().length() == 0) {
			try {
				success = loginWeixin(dataWX);
			} catch (Exception e) {
				e.printStackTrace();
				success = false;
			}
			if (!success) {
				setErrMsg("微信登陆失败");
				return;
			}
		}
		//微信登陆成功，将微信获得的信息发给游戏服务器登陆
		try {
			success = loginUser(dataWX);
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

	/**
	 * 请求微信HTTP接口 获得连接
	 * 登陆获得 微信返回的信息
	 */
	private boolean loginWeixin(DataWX dataWX) {
		// weixinLogin starts authorization on the platform side, and its outcome is collected
		// afterwards through getWeixinCode.
		Platform platform = Platform.getInstance();
		platform.weixinLogin();
		String code;
		//等待微信授权返回 code，空字符串表示授权失败
		while (true) {
			// Null means no answer yet, so this polls continuously and the task thread stays here
			// until the platform supplies a code.
			code = platform.getWeixinCode();
			if (code != null)
				break;
		}
		Gdx.app.debug("TaskLogin", "weixin code " + code);
		// An empty code means authorization did not succeed, so no HTTP request is made.
		if (code.length() == 0)
			return false;
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token";
		// Exchanges the authorization code, together with the app id and secret, for an access
		// token and openid.
		String result = new Http().url(url)
				.method("GET").param("appid", platform.getWXAppId())
				.param("secret", platform.getWXAppSec()).param("code", code)
				.param("grant_type", "authorization_code").sendForString();
		RepWXToken repToken = JsonUtil.getNewNet().fromJson(RepWXToken.class, result);
		url = "https://api.weixin.qq.com/sns/userinfo";
		// The token and openid from the first reply fetch the profile; its unionid becomes thirdId
		// and is saved, so the next launch skips WeChat login.
		result = new Http().url(url).method("GET")
				.param("access_token", repToken.access_token).param("openid", repToken.openid)
				.sendForString();
		RepWXInfo repInfo = JsonUtil.getNewNet().fromJson(RepWXInfo.class, result);
		dataWX.setThirdId(repInfo.unionid);
		dataWX.setName(repInfo.nickname);
		dataWX.setSex(repInfo.sex);
		dataWX.setIconUrl(repInfo.headimgurl);
		dataWX.saveWXAccount();
		return true;
	}

	private boolean loginUser(DataWX dataWX) {
		//未开启微信时，账号没有房卡则换一个测试账号重新登陆
		while (true) {
			// The address is read on every pass, so a retry uses whatever address DataProfile
			// currently selects.
			String url = DataProfile.getData().getAddr() + "/user/login";
			// The "" + prefix turns a null value into the text "null" rather than a null
			// parameter.
			String result = new Http().url(url)
					.method("GET").param("thirdId", "" + dataWX.getThirdId()).param("thirdInfo", "" + dataWX.getThirdInfo())
					.param("name", "" + dataWX.getName()).param("icon", "" + dataWX.getIconUrl())
					.param("sex", "" + dataWX.getSex()).sendForString();
			RepLogin rep = JsonUtil.getNewNet().fromJson(RepLogin.class, result);
			DataUser data = DataUser.getData();
			data.setUid(rep.id);
			data.setToken(rep.token);
			data.setIp(rep.ip);
			data.setFangKa(rep.fangkaNum);
			data.setScore(rep.score);
			// The avatar is fetched from the WeChat icon URL and stored under the uid the server
			// just returned.
			IconGetter.GetIconAndSave(dataWX.getIconUrl(), data.getUid());
			// With WX_ON the loop always ends after one reply; in test mode an account with
			// fangkaNum 0 triggers reChangeAccount and the request repeats with the next test
			// account, looping until one has cards.
			if (DataConfig.WX_ON || rep.fangkaNum > 0)
				break;
			else {
				dataWX.reChangeAccount();
				continue;
			}
		}
		return true;
	}

	private boolean getSystemInfo() {
		// 尝试次数为服务器地址数量，失败后切换到下一个地址
		for (int tryTime = DataProfile.getData().getAddrNum(); tryTime > 0; tryTime--) {
			try {
				String url = DataProfile.getData().getAddr() + "/system/systemInfo";
				String result = new Http().url(url)
						.method("GET").param("type", "" + DataConfig.TYPE).param("token", DataUser.getData().getToken())
						.sendForString();
				RepSystemInfo rep = JsonUtil.getNewNet().fromJson(RepSystemInfo.class, result);
				DataRoom.getData().setRoomInfo(rep.currentRoomNo, rep.currentRoomAddress);
				DataUser.getData().setSystemInfo(rep);
				DataConfig.setGangNamesAndRules(rep);
				// The server's address list is stored, so later attempts and launches use it.
				DataProfile.getData().saveAddrs(rep.serverAddressList);

				if (rep == null)
					DataProfile.getData().changeAddr();
				else
					return true;
			} catch (Exception e) {
				e.printStackTrace();
				DataProfile.getData().changeAddr();
			}

		}
		setErrMsg("请检查您的网络连接!");
		return false;
	
	}

	public static class RepOption {
		public long id;
		public String name;
		public boolean cancelAble;
		public int groupId;
		public boolean selected;

	}

	public static class RepSelect {
		public String name;
		public Array<RepOption> optinos;

		/**
		 * True when every adjacent pair shares a groupId, meaning all options belong to one group;
		 * groupIds 1,1,2 return false at i=2, and an empty or one-element list returns true.
		 */
		public boolean oneGroup() {
			for (int i = 1; i < optinos.size; i++) {
				if (optinos.get(i - 1).groupId != optinos.get(i).groupId) {
					return false;
				}
			}
			return true;
		}
	}

	public static class RepQuickGroup {
		public long id;
		public String name;
	}

	public static class RepRule {
		public String name;
		public Array<RepSelect> selects;

	}

	public static class RepDesc {
		public String name;
		public String desc;
	}

	public static class RepLogin {
		public long id;
		public String token;
		public String ip;
		public String name;
		public String icon;
		public int fangkaNum;
		public String monthCardExpires;
		public int score;
		public String alertMsg;
	}

	public static class RepSystemInfo {
		public Array<String> serverAddressList;
		public boolean allowQuickJoin;
		public String more_game_url;
		public String follow_weixin_account_url;
		public String message;
		public String notes;
		public String userProtocolAddr;
		public String namePicAddr;
		public String noticeInfo;
		public String noticeInfoUrl;
		public String mainBgAddr;
		public String createRoomBgAddr;
		public String addRoomBgAddr;
		public String homeBgAddr;
		/**
		 * Defaults to -1, so a reply without currentRoomNo passes -1 to setRoomInfo.
		 */
		public int currentRoomNo = -1;
		public Array<String> currentRoomAddress;
		public String contact;
		public String insteadShowTip;
		public String insteadCreateTip;
		public Array<RepRule> createRule;
		public Array<RepDesc> playDesc;
		public Array<RepQuickGroup> quickJoinGroups;

		public boolean showJiPaiNum;
		public String anGangName;
		public String mingGangName;
		public String gongGangName;
		public boolean gongGangWithMoPai;

		public boolean quanMode;

		public boolean dingque;
		public String byCardInfo;

		/**
		 * Linear search returning the first rule with an equal name; rules with a null name are
		 * skipped, and null is returned when nothing matches.
		 */
		public RepRule getRule(String ruleName) {
			for (int i = 0; i < (createRule.size); i++) {
				RepRule rule = createRule.get(i);
				if ((rule.name != null) && rule.name.equals(ruleName)) {
					return rule;
				}
			}
			return null;
		}

		/**
		 * Returns the options of the first rule whose name equals the argument, or null when none
		 * matches.
		 */
		public Array<RepSelect> getSelect(String name) {
			for (int i = 0; i < createRule.size; i++) {
				if (createRule.get(i).name.equals(name)) {
					return createRule.get(i).selects;
				}
			}
			return null;
		}

		/**
		 * Looks up a play description by its name and returns null when no entry matches.
		 */
		public String getDesc(String name) {
			for (int i = 0; i < playDesc.size; i++) {
				if (playDesc.get(i).name.equals(name)) {
					return playDesc.get(i).desc;
				}
			}
			return null;
			
		}

	}

	public static class RepWXInfo {
		public String openid;
		public String nickname;
		public int sex;
		public String province;
		public String city;
		public String country;
		public String headimgurl;
		public Array<String> privilege;
		public String unionid;
		public String language;
	}

	public static class RepWXToken {
		public String access_token;
		public int expires_in;
		public String refresh_token;
		public String openid;
		public String scope;
		public String unionid;
	}
}
