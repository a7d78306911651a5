/*
 * Server message carrying one LocationInfo per player in infos, keyed by string, tagged
 * Action.action_location_position.
 */
package com.draveno.majianggz.net;

import com.badlogic.gdx.utils.ObjectMap;

public class RepLocation extends Rep {

	public ObjectMap<String, LocationInfo> infos;
	
	
	public RepLocation(){
		super(Action.action_location_position);
	}
	
}
