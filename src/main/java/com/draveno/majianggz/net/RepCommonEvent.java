/*
 * One change to a player's tiles: an add, delete or replace of paiGroup in a region of the given
 * type, for uid.
 */
package com.draveno.majianggz.net;

public class RepCommonEvent {

	public static final int regionType_hand = 0;
	public static final int regionType_moPai = 1;
	public static final int regionType_chipai = 2;
	public static final int regionType_playedPai = 3;
	public static final int regionType_remain = 4;
	public static final int regionType_baoPia = 5;

	public static final int opt_type_add = 0;
	public static final int opt_type_delete = 1;
	public static final int opt_type_replace = 2;

	/**
	 * Starts at -1 and keeps that value when the message does not set it.
	 */
	public int regionIndex = -1;
	public int optType;
	public int regionType;
	public OutPai paiGroup;
	public long uid;
}
