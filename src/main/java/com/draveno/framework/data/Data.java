/*
 * Stores key-value data in libGDX Preferences, one preferences file per name and, when an account
 * is set, per account. Reads go straight to Preferences. The put methods only queue typed entries,
 * and flush hands them as a batch to DataTask to be written on its background thread. A read right
 * after a put therefore still sees the previously stored value until that batch has been written.
 */
package com.draveno.framework.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;

public class Data {
	/**
	 * 客户端的账户，作为Preferences名称的前缀
	 */
	public static String accountClient="";
	/**
	 * 账户，非空时数据按账户分开存放
	 */
	public static String account="";
	private Preferences preferences;
	private Array<DataVal> dataVals=new Array<DataVal>();

	/**
	 * One queued write; type selects which of the value fields DataTask reads.
	 */
	public class DataVal{
		public String key;
		public Class<?> type;
		public int intValue;
		public boolean boolValue;
		public long longValue;
		public float floatValue;
		public String stringValue;
	}

	public Data(String name){
		// With an empty account the name is used as is; otherwise, for example, accountClient "c",
		// account "u1" and name "sound" give the preferences name "cu1/sound".
		if(account.length()==0)
			preferences=Gdx.app.getPreferences(name);
		else
			preferences=Gdx.app.getPreferences(
					accountClient+account+"/"+name);
	}

	protected int getInteger(String key,int value){
		return preferences.getInteger(key, value);
	}
	protected boolean getBoolean(String key,boolean value){
		return preferences.getBoolean(key, value);
	}
	protected long getLong(String key,long value){
		return preferences.getLong(key, value);
	}
	protected float getFloat(String key,float value){
		return preferences.getFloat(key, value);
	}
	protected String getString(String key,String value){
		return preferences.getString(key, value);
	}

	protected void putInteger(String key,int value){
		DataVal dataVal=new DataVal();
		dataVal.key=key;
		dataVal.type=Integer.class;
		dataVal.intValue=value;
		dataVals.add(dataVal);
	}
	protected void putBoolean(String key,boolean value){
		DataVal dataVal=new DataVal();
		dataVal.key=key;
		dataVal.type=Boolean.class;
		dataVal.boolValue=value;
		dataVals.add(dataVal);
	}
	protected void putLong(String key,long value){
		DataVal dataVal=new DataVal();
		dataVal.key=key;
		dataVal.type=Long.class;
		dataVal.longValue=value;
		dataVals.add(dataVal);
	}
	protected void putFloat(String key,float value){
		DataVal dataVal=new DataVal();
		dataVal.key=key;
		dataVal.type=Float.class;
		dataVal.floatValue=value;
		dataVals.add(dataVal);
	}
	protected void putString(String key,String value){
		if(value==null)
			Gdx.app.error("Data", "string is NULL");
		DataVal dataVal=new DataVal();
		dataVal.key=key;
		dataVal.type=String.class;
		dataVal.stringValue=value;
		dataVals.add(dataVal);
	}

	protected void flush(){
		if(dataVals.size!=0){
			DataTask.getDataTask().putPreference(preferences,dataVals);
			// A new list is created instead of clearing the old one, because DataTask keeps the
			// handed-over list and reads it later on its own thread.
			dataVals=new Array<DataVal>();
		}
	}
}
