/*
 * Plain player record with uid, icon, sex, name, ip, netStatus and canbeCannelRoom, used in
 * reconnect data.
 */
package com.draveno.majianggz.net;

public class RepUser {

	public long uid;
	public String icon;
	public int sex;
	public String name;
	
	public String ip;
	
	public int netStatus;
	
	public boolean canbeCannelRoom;

}
