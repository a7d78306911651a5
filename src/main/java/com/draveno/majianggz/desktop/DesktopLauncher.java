/*
 * main turns the develop argument into DataConfig.DEVELOP_MODE, then opens a 1280 by 720 LWJGL3
 * window that runs the Director from createDirector. createDirector registers DesktopPlatform, so
 * Platform.getInstance is set before any scene runs. It also copies the develop flag into
 * DirectorConfig, so the flag must be set before it is called; Harness does the same before
 * booting headless.
 */
package com.draveno.majianggz.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.draveno.framework.Director;
import com.draveno.framework.DirectorConfig;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.data.DataConfig;
import com.draveno.majianggz.scenes.SceneLoading1;

/**
 * 桌面启动：参数develop打开开发模式(布局编辑器)。
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		for (String arg : args) {
			if (arg.equals("develop"))
				DataConfig.DEVELOP_MODE = true;
		}
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("majianggz");
		config.setWindowedMode(1280, 720);
		new Lwjgl3Application(createDirector(), config);
		// DataTask、SoundTask和网络线程不是守护线程，窗口关闭后结束进程
		System.exit(0);
	}

	/**
	 * 注册桌面平台并创建Director，测试也用它启动程序
	 */
	public static Director createDirector() {
		Platform.setInstance(new DesktopPlatform());
		DirectorConfig config = new DirectorConfig();
		config.scene = SceneLoading1.class;
		config.DEVELOP_MODE = DataConfig.DEVELOP_MODE;
		return Director.newDirector(config);
	}
}
