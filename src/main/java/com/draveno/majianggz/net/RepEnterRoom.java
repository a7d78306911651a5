/*
 * Room entry result with the room number, rule switches, gang display names and server addresses.
 * roomNo starts at -1 and success starts true.
 */
package com.draveno.majianggz.net;

import com.badlogic.gdx.utils.Array;

public class RepEnterRoom {

    public int roomNo = -1;
    public boolean gongGangWithMoPai;
    public boolean dingque;
    public boolean quanMode;
    public String mingGangName;
    public String anGangName;
    public String gongGangName;

    public boolean showJiPaiNum;
    public Array<String> serverAddress;
    
    public String result;
    public boolean success = true;
}
