/*
 * Lets GroupLayout.clearChildren release a child before removing it.
 */
package com.draveno.framework.ui;

public interface NeedFree {

	void free();

}
