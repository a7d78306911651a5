/*
 * Position pair and distance; all start at zero and effective starts false.
 */
package com.draveno.majianggz.net;

public class LocationInfo {
	public boolean effective = false;
	public double x = 0;
	public double y = 0;
	public double distanceTo = 0;
}
