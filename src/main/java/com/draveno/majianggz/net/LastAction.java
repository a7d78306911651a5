/*
 * Pairs a time value with an untyped ObjectMap of response data.
 */
package com.draveno.majianggz.net;

import com.badlogic.gdx.utils.ObjectMap;

public class LastAction {
	public long time;
	public ObjectMap rep;
}
