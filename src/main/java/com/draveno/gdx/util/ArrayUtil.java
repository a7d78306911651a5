/*
 * Helpers over libGDX Arrays of boxed integers, with floatToInt converting each inner array
 * through JsonUtil.getIntArray.
 */
package com.draveno.gdx.util;

import com.badlogic.gdx.utils.Array;

public class ArrayUtil {

	public static Array<Array<Integer>> floatToInt(Array<Array<Float>> floats) {
		Array<Array<Integer>> ints = new Array<Array<Integer>>(floats.size);
		for (int i = 0; i < floats.size; i++)
			ints.add(JsonUtil.getIntArray(floats.get(i)));
		return ints;
	}

	/**
	 * items中的每一项都在container中
	 */
	public static boolean containAll(Array<Integer> container, Array<Integer> items) {
		// contains with identity false compares by equals, so equal boxed values match, and an
		// empty items array returns true.
		for (int i = 0; i < items.size; i++)
			if (!container.contains(items.get(i), false))
				return false;
		return true;
	}
}
