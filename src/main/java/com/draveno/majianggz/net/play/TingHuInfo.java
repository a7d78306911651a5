/*
 * Two string-keyed maps: a count and a description per hu tile key.
 */
package com.draveno.majianggz.net.play;

import com.badlogic.gdx.utils.ObjectMap;

public class TingHuInfo 
{
	public ObjectMap<String, Integer> huPai_num;
	public ObjectMap<String, String> huPai_Desc;
}
