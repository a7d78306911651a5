/*
 * Two AssetManager singletons are created on first use. getManager resolves names as internal
 * files and getManagerExt as external ones, so the two load on separate queues. Each instance has
 * its own alias map, and get looks a name up there before loading by the name itself.
 */
package com.draveno.framework.asset;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.ExternalFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * 资源管理器：一个读取内部资源的唯一实例，另一个读取外部文件(头像)的实例。
 * get(String)先按别名查找，没有别名时按原名。
 */
public class AssetsManager extends AssetManager {

	private static AssetsManager manager = null;
	private static AssetsManager managerExt = null;

	private final ObjectMap<String, String> alias = new ObjectMap<String, String>();

	public static AssetsManager getManager() {
		if (manager == null)
			manager = new AssetsManager();
		return manager;
	}

	/**
	 * 外部文件(头像)单独管理，加载失败不影响主资源的update
	 */
	public static AssetsManager getManagerExt() {
		if (managerExt == null)
			managerExt = new AssetsManager(true);
		return managerExt;
	}

	private AssetsManager() {
		super(new InternalFileHandleResolver());
	}

	private AssetsManager(boolean external) {
		super(new ExternalFileHandleResolver());
	}

	public void setAlias(String alias, String target) {
		this.alias.put(alias, target);
	}

	public String getAlias(String name) {
		// With no alias set, the default argument returns the name unchanged: getAlias("a") is "a"
		// until setAlias("a", "b") makes it "b". A second setAlias for the same alias replaces its
		// target.
		return alias.get(name, name);
	}

	@Override
	public synchronized <T> T get(String fileName) {
		return super.get(getAlias(fileName));
	}
}
