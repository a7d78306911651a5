/*
 * Holds the logged-in user's account data as one lazily created shared instance: id, ip, token,
 * fangka and score counters, and system info. The id can be overridden by a substitute value that
 * getUid returns in place of the real one.
 */
package com.draveno.majianggz.data;

import com.draveno.majianggz.task.TaskLogin;

/**
 * 数据-用户
 */
public class DataUser {
	private static DataUser data;
	
	private long uid;
	/**
	 * -1 means no override; only a positive value replaces uid.
	 */
	private long uidInstead = -1;
	private String ip;
	private String token;
	private int fangka;
	private int score;
	private TaskLogin.RepSystemInfo systemInfo;

	
	public void setUid(long uid) {
		this.uid = uid;
	}
	
	public long getUid() {
		// For example, with uid 100 and uidInstead -1 this returns 100; after setUidInstead(5) it
		// returns 5. Setting 0 or a negative value restores 100.
		return this.uidInstead > 0 ? uidInstead : this.uid;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
	
	public String getIp() {
		return this.ip;
	}

	public void setToken(String token) {
		this.token = token;
	}
	
	public String getToken() {
		return this.token;
	}

	public void setFangKa(int fangka) {
		this.fangka = fangka;
	}
	
	public int getFangKa() {
		return this.fangka;
	}

	public void setScore(int score) {
		this.score = score;
	}
	
	public int getScore() {
		return this.score;
	}
	
	public void reduceScore(int score) {
		// Subtracts with no floor, so the score can go negative.
		this.score -= score;
	}
	
	public void setSystemInfo(TaskLogin.RepSystemInfo info) {
		this.systemInfo = info;
	}
	
	public TaskLogin.RepSystemInfo getSystemInfo() {
		return this.systemInfo;
	}

	public void setUidInstead(long uidInstead) {
		this.uidInstead = uidInstead;
	}

	public static DataUser getData() {
		if (data == null) {
			data = new DataUser();
		}
		
		return data;
	}
}
