/*
 * Fieldless server message tagged Action.action_qshEnd.
 */
package com.draveno.majianggz.net;

public class RepQshEnd extends Rep {

    public RepQshEnd(){
        super(Action.action_qshEnd);
    }
}
