/*
 * The only state kept is shareResult, which the share methods set and weixinShareResult reports;
 * the other hooks keep nothing between calls.
 */
package com.draveno.majianggz.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.draveno.majianggz.Platform;

/**
 * 桌面平台：只有宿主服务，都是简单的替身(stand-in)。
 * 微信登录被拒绝(返回"")；微信分享只记录下来并算作成功；定位来自系统属性location("经度,纬度")，没有设置时为null；
 * 电量固定为1；录音和截屏分享只在Android/iOS分支调用，这里什么也不做(桌面用Gdx.audio)；openURL用Gdx.net.openURI打开。
 */
public class DesktopPlatform extends Platform {
	/**
	 * Starts at 0; the first weixinShare sets it to 1 and nothing sets it back, so every later
	 * poll reports success.
	 */
	private int shareResult = 0;

	@Override
	public void weixinLogin() {
	}

	@Override
	public String getWeixinCode() {
		// Returns an empty string, never null, so a caller polling for the code sees a failed
		// authorisation at once instead of waiting.
		return "";
	}

	@Override
	public void weixinShare(boolean timeline, String url, String title, String content, byte[] thumb) {
		Gdx.app.log("DesktopPlatform", "weixinShare timeline=" + timeline + " " + title + " " + url);
		shareResult = 1;
	}

	@Override
	public void weixinShare(String url, String title, String content, byte[] thumb) {
		// The four-argument form shares with timeline false.
		weixinShare(false, url, title, content, thumb);
	}

	@Override
	public int weixinShareResult() {
		return shareResult;
	}

	@Override
	public void weixinShareScreen(int[] dataB, int bW, int bH, byte[] dataS, int sW, int sH) {
	}

	@Override
	public void weixinShareScreenIOS(byte[] data, int width, int height) {
	}

	@Override
	public void startRecord() {
	}

	@Override
	public FileHandle stopRecord() {
		return null;
	}

	@Override
	public void startRecordPlay(byte[] data) {
	}

	@Override
	public void startLocation() {
	}

	@Override
	public double[] getCoordinate() {
		String location = System.getProperty("location");
		if (location == null)
			return null;
		String[] parts = location.split(",");
		// For -Dlocation=1.5, 2.5 this gives {1.5, 2.5} after trimming. A value with no comma
		// throws ArrayIndexOutOfBoundsException, and a part that is not a number throws
		// NumberFormatException.
		return new double[] { Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()) };
	}

	@Override
	public float getBattery() {
		return 1;
	}

	@Override
	public void openURL(String url) {
		Gdx.net.openURI(url);
	}
}
