/*
 * Location request whose info object exists from construction, so callers fill it directly.
 */
package com.draveno.majianggz.net;

public class ReqLocation extends Req {

	public LocationInfo info = new LocationInfo();
	
	public ReqLocation(){
		super(Action.action_location_position);
	}
	

}
