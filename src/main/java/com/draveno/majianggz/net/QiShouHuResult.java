/*
 * Pairs a list of tile codes with a huPaiType string.
 */
package com.draveno.majianggz.net;

import com.badlogic.gdx.utils.Array;

public class QiShouHuResult {
	public Array<Integer> pais;
	public String huPaiType;
}
