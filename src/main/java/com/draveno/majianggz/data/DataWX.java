/*
 * Holds the WeChat account profile and persists it through the Data base class under the store
 * name "wx". The load methods read every field, falling back to defaults; saveWXAccount writes
 * every field and flushes; clearWXAccount blanks only the stored thirdId. loadWXTest also creates
 * and saves a random guest account when no thirdId is stored.
 */
package com.draveno.majianggz.data;

import com.badlogic.gdx.Gdx;
import com.draveno.framework.data.Data;
import com.draveno.gdx.util.Rnd;

import java.util.Random;

/**
 * 数据-微信
 */
public class DataWX extends Data {
	private static DataWX data;
	
	private String thirdId;
	private String thirdInfo;
	private String name;
	private int sex = 1;//只允许1或2
	private String iconUrl;
	
	public DataWX() {
		super("wx");
	}
	
	public void loadWXAccount() {
		// Missing keys fall back to an empty string, and sex falls back to 1.
		thirdId = getString("thirdId", "");
		thirdInfo = getString("thirdInfo", "");
		name = getString("name", "");
		sex = getInteger("sex", 1);
		iconUrl = getString("iconUrl", "");
	}
	
	public void loadWXTest() {
		thirdId = getString("thirdId", "");
		thirdInfo = getString("thirdInfo", "");
		name = getString("name", "");
		sex = getInteger("sex", 1);
		iconUrl = getString("iconUrl", "");
		
		// An empty stored thirdId means no account exists yet, so a guest account is generated and
		// saved.
		if (thirdId.length() == 0) {
			reChangeAccount();
		}
	}
	
	public void reChangeAccount() {
		Random rnd = Rnd.getRandom();
		// A random value from 0 to 999998 is followed by the literal "100000": 42 gives
		// "42100000". The guest name gets a number from 100 to 1098. thirdInfo, sex and iconUrl
		// are left as they are.
		thirdId = rnd.nextInt(999999) + "100000";
		name = "游客" + (rnd.nextInt(999) + 100);
		
		saveWXAccount();
	}
	
	public void saveWXAccount() {
		putString("thirdId", thirdId);
		putString("thirdInfo", thirdInfo);
		putString("name", name);
		putInteger("sex", sex);
		putString("iconUrl", iconUrl);
		flush();
	}
	
	public void clearWXAccount() {
		// Only thirdId is blanked, both in memory and in storage. The other stored fields stay, so
		// a later load still finds them.
		thirdId = "";
		putString("thirdId", thirdId);
		flush();
	}

	public void setThirdId(String thirdId) {
		this.thirdId = thirdId;
	}

	public String getThirdId() {
		return this.thirdId;
	}
	
	public void setThirdInfo(String thirdInfo) {
		this.thirdInfo = thirdInfo;
	}
	
	public String getThirdInfo() {
		return this.thirdInfo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}
	
	public int getSex() {
		// Any value other than 1 or 2 is logged as an error and replaced with 1 before being
		// returned.
		if (this.sex != 1 && this.sex != 2) {
			Gdx.app.error("DataWX", "error sex = " + this.sex);
			this.sex = 1;
		}
		
		return this.sex;
	}
	
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	
	public String getIconUrl() {
		return this.iconUrl;
	}
	
	public static DataWX getData() {
		if (data == null) {
			data = new DataWX();
		}
		return data;
	}
}
