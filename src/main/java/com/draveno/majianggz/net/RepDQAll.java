/*
 * Maps string keys to integer codes under action_dingqueAll.
 */
package com.draveno.majianggz.net;

import com.badlogic.gdx.utils.ObjectMap;

public class RepDQAll extends RepPai{
	public ObjectMap<String,Integer> fixNeedlessMap;

	public RepDQAll() {
		super(Action.action_dingqueAll);
	}
}
