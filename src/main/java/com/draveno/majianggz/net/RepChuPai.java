/*
 * Discard message: the tile played and who played it, nextId, the locked tiles, and a showPais map
 * from string keys to float lists.
 */
package com.draveno.majianggz.net;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class RepChuPai extends RepPai {
	public long nextId;
	public int playedPai;
	public long playedUid;
	public Array<Integer> lockedPais;
	public ObjectMap<String, Array<Float>> showPais;
	
	public RepChuPai() {
		super(Action.action_chuPai);
	}
}
