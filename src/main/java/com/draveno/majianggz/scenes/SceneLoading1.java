/*
 * Loading scene: initTaskUI sets debug logging, loads config and server addresses, and queues
 * bgLoading.jpg; initTask queues the main asset list, initStage draws the loading texture full
 * screen, and loadFinish starts music and pushes the login scene.
 */
package com.draveno.majianggz.scenes;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.draveno.framework.Director;
import com.draveno.framework.scene.SceneLoading;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.assets.AssetSound;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataProfile;
import com.draveno.majianggz.data.GameConfig;

public class SceneLoading1 extends SceneLoading
{
	@Override
	protected void initTaskUI()
	{
		// Debug, info and error output are all shown.
		Gdx.app.setLogLevel(Application.LOG_DEBUG);
		GameConfig.loadConfig();
		// Seeds the profile's addresses from the platform list; SceneLogin later replaces them
		// with the version reply's serverAddressList via saveAddrs.
		DataProfile.getData().loadAddrs(Platform.getInstance().getServerAddrs());
		manager.load("tex/bgLoading.jpg", Texture.class);
	}

	@Override
	protected void initTask()
	{
		Assets.addAssetInit(manager);
	}

	@Override
	protected void initStage()
	{
		// Sized to worldW by worldH so the texture fills the whole stage whatever its own size.
		addActor(new SpriteActor(Assets.get().getTexLoading()).
				setSBounds(0, 0, worldW, worldH));
	}

	@Override
	protected void loadFinish()
	{
		AssetSound.playMusic();
		// Hands off to SceneLogin, which starts the version check while building its stage.
		Director.getDirector().pushScene(SceneLogin.class);
	}
}
