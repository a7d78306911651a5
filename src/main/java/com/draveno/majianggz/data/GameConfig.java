/*
 * Reads the game configuration from the JSON file scenes/SceneData.scene into one shared
 * GameConfig. If reading fails, an instance with field defaults is used instead. loadConfig then
 * calls init and load, and load pushes the values into Platform, AssetsManager, Director and Data.
 * getInt returns 0 before loadConfig has run, and saveConfig writes the current instance back as
 * JSON under the projectName folder.
 */
package com.draveno.majianggz.data;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.draveno.framework.Director;
import com.draveno.framework.asset.AssetsManager;
import com.draveno.framework.data.Data;
import com.draveno.framework.scene.Scene;
import com.draveno.gdx.util.JsonUtil;
import com.draveno.majianggz.Platform;

/**
 * 游戏配置读取， 包括游戏配置表中的字段
 */
public class GameConfig {
	/**
	 * The same relative path is used for the internal read and, prefixed with projectName, for the
	 * local write.
	 */
	private static String configPath = "scenes/SceneData.scene";
	private static GameConfig config = null;
	
	public String versionProject = "1.0";
	public String projectName;
	public String mjType;
	public int[] indexStart;
	public int[] indexEnd;
	public Array<String> extraPacksInit;
	public Array<String> extraPacksLogin;
	public Array<String> extraPacks;
	public ObjectMap<String, String> assetAlias;
	public Array<String> playRules;
	public Array<Array<String>> playChoose;

	/**
	 * No method here writes this map; it is filled only when the JSON is read, and getConfigInt
	 * reads it.
	 */
	private ObjectMap<String, Integer> projectConfigInt;
	
	public void load() {
		if (this.projectName != null) {
			// Points the scene root at a sibling assets folder next to the absolute working
			// directory: for example, projectName "gz" resolves to "../android-gz/assets".
			FileHandle assetDesk = Gdx.files.internal("");
			FileHandle assetDeskAbs = Gdx.files.absolute(assetDesk.file().getAbsolutePath());
			FileHandle assetAndroid = assetDeskAbs.child("../android-" + projectName + "/assets");
			Scene.sceneRoot = assetAndroid;
		}
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			// A null projectName makes the prefix the string "null-".
			Data.accountClient = this.projectName + "-";
		}
		
		if (this.mjType != null) {
			// valueOf throws IllegalArgumentException when mjType matches no constant name. load
			// runs outside loadConfig's try block, so that exception propagates to the caller.
			Platform.getInstance().setMjType(Enum.valueOf(Platform.MjType.class, this.mjType));
		}
		
		if (this.indexStart != null && this.indexEnd != null) {
			Platform.getInstance().setIndex(this.indexStart, this.indexEnd);
		}
		
		if (assetAlias != null) {
			for (ObjectMap.Entry<String, String> entry : assetAlias.entries()) {
				AssetsManager.getManager().setAlias(entry.key, entry.value);
			}
		}
		
		// versionProject defaults to "1.0", so this block is skipped only when the JSON sets it to
		// null.
		if (this.versionProject != null) {
			Director.getDirector().setFrameWorkConfig("versionCore", DataConfig.VERSION);
			Director.getDirector().setFrameWorkConfig("versionProject", this.versionProject);
		}
		
		Gdx.app.debug("GameConfig", "projectName=" + this.projectName);
		Gdx.app.debug("GameConfig", "mjType=" + this.mjType);
	}
	
	public void init() {
		
	}
	
	public int getConfigInt(String key) {
		// A missing map or a missing key both give 0.
		return projectConfigInt != null && projectConfigInt.containsKey(key) ? projectConfigInt.get(key) : 0;
	}
	
	public static void loadConfig() {
		try {
			// Any failure, whether the file is missing or the JSON is malformed, falls back to the
			// defaults in the catch block.
			config = JsonUtil.getConfig().fromJson(GameConfig.class, Gdx.files.internal(configPath));
		} catch (Exception e) {
			config = new GameConfig();
			Gdx.app.error("GameConfig", "SceneData.scene文件不存在，或者格式不正确!");
		}
		config.init();
		config.load();
	}
	
	public static GameConfig getConfig() {
		return config;
	}
	
	public static void saveConfig() {
		// loadConfig must have run first. A projectName of "gz" writes to the local file
		// "gz/scenes/SceneData.scene".
		JsonUtil.getConfig().toJson(config, Gdx.files.local(config.projectName + "/" + configPath));
	}
	
	public static int getInt(String key) {
		return config == null ? 0 : config.getConfigInt(key);
	}
}
