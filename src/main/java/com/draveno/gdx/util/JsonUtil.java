/*
 * Builds libGDX Json instances that write plain JSON and ignore unknown fields. getNet shares one
 * network instance, while getNewNet and getConfig build a new one on every call. Network instances
 * turn prototypes off, so fields equal to their defaults are still written; config instances keep
 * the default settings.
 */
package com.draveno.gdx.util;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter.OutputType;

/**
 * Json实例：网络用(不写类型、保留默认值、忽略未知字段)和配置用
 */
public class JsonUtil {

	private static Json net = null;

	/**
	 * 渲染线程共用
	 */
	public static Json getNet() {
		if (net == null)
			net = getNewNet();
		return net;
	}

	/**
	 * 每次新建，供工作线程使用
	 */
	public static Json getNewNet() {
		Json json = new Json();
		json.setOutputType(OutputType.json);
		json.setUsePrototypes(false);
		json.setIgnoreUnknownFields(true);
		return json;
	}

	/**
	 * 配置和布局文件，保留class类型标记
	 */
	public static Json getConfig() {
		Json json = new Json();
		json.setOutputType(OutputType.json);
		json.setIgnoreUnknownFields(true);
		return json;
	}

	public static Array<Integer> getIntArray(Array<Float> floats) {
		Array<Integer> ints = new Array<Integer>(floats.size);
		for (int i = 0; i < floats.size; i++)
			ints.add(Integer.valueOf(floats.get(i).intValue()));
		return ints;
	}
}
