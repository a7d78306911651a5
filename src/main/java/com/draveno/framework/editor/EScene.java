/*
 * Root object of a saved editor scene file, listing its entries.
 */
package com.draveno.framework.editor;

import com.badlogic.gdx.utils.Array;

public class EScene {
	public Array<EGameObject> gameObjects;
}
