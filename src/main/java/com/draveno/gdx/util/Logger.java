/*
 * The private constructor makes gdx(level) the only way to create one, and its tag is always
 * "gdx".
 */
package com.draveno.gdx.util;

/**
 * 通过Gdx.app输出日志，level为Application.LOG_*
 */
public class Logger extends com.badlogic.gdx.utils.Logger {

	private Logger(String tag, int level) {
		super(tag, level);
	}

	public static Logger gdx(int level) {
		return new Logger("gdx", level);
	}
}
