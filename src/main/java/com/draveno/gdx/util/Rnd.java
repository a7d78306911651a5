/*
 * Holds one java.util.Random, made when the class loads, for every caller to share.
 */
package com.draveno.gdx.util;

import java.util.Random;

public class Rnd {
	private static final Random random = new Random();

	public static Random getRandom() {
		return random;
	}
}
