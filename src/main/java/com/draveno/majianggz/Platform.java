/*
 * Holds the hooks each platform must implement: login and share, recording, location, battery and
 * opening URLs. It also gives project defaults that a subclass may override. The single instance
 * lives in a static field set by setInstance, and isHongBao, isTianjin and isDongBei read its
 * MjType, so none of them may run before setInstance. Some defaults build on each other:
 * getVoiceAddr appends a path to the first server address.
 */
package com.draveno.majianggz;

import com.badlogic.gdx.files.FileHandle;
import com.draveno.majianggz.data.DataConfig;

/**
 * 平台相关：项目的配置写在这里，微信、录音、定位、电量等由各平台的子类实现。
 * 程序启动时在第一个场景之前设置实例。
 */
public abstract class Platform {

	public enum MjType {
		ChangSha, keke, duoduo, GuiZhou, JiangXi, WuHan, HongBao, DongBei, TianJin
	}

	private static Platform instance = null;

	public static Platform getInstance() {
		return instance;
	}

	public static void setInstance(Platform platform) {
		instance = platform;
	}

	public static boolean isHongBao() {
		return instance.getMjType() == MjType.HongBao;
	}

	public static boolean isTianjin() {
		return instance.getMjType() == MjType.TianJin;
	}

	public static boolean isDongBei() {
		return instance.getMjType() == MjType.DongBei;
	}

	private MjType mjType = MjType.GuiZhou;
	/**
	 * Both arrays stay null until setIndex is called; until then the getters give the full range,
	 * 0 to Integer.MAX_VALUE.
	 */
	private int[] startIndex;
	private int[] endIndex;

	public MjType getMjType() {
		return mjType;
	}

	public void setMjType(MjType mjType) {
		this.mjType = mjType;
	}

	/**
	 * 创建房间对话框index可选的规则范围(包含两端)
	 */
	public void setIndex(int[] start, int[] end) {
		// The arrays are stored as passed, so later changes by the caller show through
		// getStartIndex and getEndIndex.
		this.startIndex = start;
		this.endIndex = end;
	}

	public int getStartIndex(int index) {
		// Once the arrays are set, index must be inside their length or the read throws
		// ArrayIndexOutOfBoundsException.
		return startIndex == null ? 0 : startIndex[index];
	}

	public int getEndIndex(int index) {
		return endIndex == null ? Integer.MAX_VALUE : endIndex[index];
	}

	/**
	 * 服务器地址，系统属性server可以指定，默认本机
	 */
	public String[] getServerAddrs() {
		// A new one-element array is built on each call from the system property server, with a
		// local default when the property is unset; Harness.boot sets that property before the
		// Director is created.
		return new String[] { System.getProperty("server", "http://127.0.0.1:8090") };
	}

	public String getVersionOnline() {
		return DataConfig.VERSION_ONLINE;
	}

	public String getProjectType() {
		return "guizhou";
	}

	public boolean isZuanshiMode() {
		return false;
	}

	public String getMallInfo() {
		return "积分可以兑换商城中的礼品";
	}

	public String getCreateRoomInfo() {
		return "创建房间将消耗房卡，房间未开始游戏解散不消耗房卡";
	}

	public String getDissolveRoomInfo() {
		return "房间未开始游戏，解散不消耗房卡，是否确定解散房间?";
	}

	/**
	 * 公告滚动一遍的秒数
	 */
	public float publicScrollTime() {
		return 15;
	}

	public boolean quickGameOn() {
		return true;
	}

	/**
	 * 出牌区的缩放，依次为自己、右、上、左
	 */
	public float[] scaleOutDir() {
		// A new array on each call, so a caller may change it without affecting later calls.
		return new float[] { 1, 1, 1, 1 };
	}

	public float scaleHands() {
		return 1;
	}

	/**
	 * 手牌选中后抬起的高度
	 */
	public float getHandUpDis() {
		return 30;
	}

	public boolean needHandsDark() {
		return false;
	}

	public String[] getChatWords() {
		return new String[] { "快点吧，等得花儿都谢了", "大家好，很高兴见到各位", "不要走，决战到天亮", "你的牌打得太好了", "又断线了，网络怎么这么差",
				"和你合作真是太愉快了", "不好意思，我要离开一会" };
	}

	/**
	 * 语音上传地址
	 */
	public String getVoiceAddr() {
		// Only element 0 is used, so extra addresses from an override do not change the upload
		// address.
		return getServerAddrs()[0] + "/voice/upload";
	}

	public String getWXAppId() {
		return "";
	}

	public String getWXAppSec() {
		return "";
	}

	public String getIOSVersion() {
		return "";
	}

	public abstract void weixinLogin();

	/**
	 * 微信授权返回：null等待中，空字符串授权失败
	 */
	public abstract String getWeixinCode();

	public abstract void weixinShare(boolean timeline, String url, String title, String content, byte[] thumb);

	public abstract void weixinShare(String url, String title, String content, byte[] thumb);

	/**
	 * 分享结果：0等待中，大于0成功，小于0失败
	 */
	public abstract int weixinShareResult();

	public abstract void weixinShareScreen(int[] dataB, int bW, int bH, byte[] dataS, int sW, int sH);

	public abstract void weixinShareScreenIOS(byte[] data, int width, int height);

	public abstract void startRecord();

	public abstract FileHandle stopRecord();

	public abstract void startRecordPlay(byte[] data);

	public abstract void startLocation();

	/**
	 * 定位结果，null表示没有定位，[0]经度，[1]纬度
	 */
	public abstract double[] getCoordinate();

	public abstract float getBattery();

	public abstract void openURL(String url);
}
