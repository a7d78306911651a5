package com.draveno.framework;

import com.badlogic.gdx.utils.ObjectMap;
import com.draveno.framework.scene.Scene;

/**
 * 框架配置类
 * @see Director#newDirector(DirectorConfig)
 * 配置项：{@link #DEVELOP_MODE}
 * {@link #versionFrameWork}
 * {@link #configString}
 */
public class DirectorConfig{
	/**
	 * 开发模式
	 */
	public boolean DEVELOP_MODE=false;
	/**
	 * 主场景,Scene类
	 */
	public Class<? extends Scene> scene;
	/**
	 * 框架版本
	 */
	public String versionFrameWork="1.0.0";
	/**
	 * 框架所预设的标准分辨率(宽)
	 */
	public int standardWidth=1280;
	/**
	 * 框架所预设的标准分辨率(高)
	 */
	public int standardHegiht=720;
	/**
	 * 对版本或其他字符的配置项
	 */
	public ObjectMap<String, String> configString;
	/**
	 * 以key获取对应的配置项信息，没有时返回null
	 */
	public String getConfig(String key){
		// Returns null both when configString was never created and when the key is absent.
		return configString!=null&&configString.containsKey(key)?configString.get(key):null;
	}
}
