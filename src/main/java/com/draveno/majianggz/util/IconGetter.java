/*
 * Downloads a user's avatar image over HTTP into external storage under a per-uid file name, loads
 * the current user's saved image as a texture into the external asset manager, and deletes saved
 * images. GetIconAndSave writes the file that LoadIcon later reads, and all methods build the same
 * path that getPath returns.
 */
package com.draveno.majianggz.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.draveno.framework.asset.AssetsManager;
import com.draveno.framework.net.Http;
import com.draveno.majianggz.data.DataUser;

public class IconGetter {
	public static final String TEX_ICON = "mj/icon/icon";
	public static final String TEX_ICON_SUFFIX = ".jpg";
	public static boolean GetIconAndSave(String addr, long uid) {
		boolean ok = false;
		if (addr == null || addr.length() == 0) {
			return ok;
		}
		
		try {
			byte[] data = new Http().url(addr).method("GET").sendForBytes();
			// Replies shorter than 10 bytes count as a failed download, so nothing is written;
			// false is also returned for a null or empty address or any exception.
			if (data != null && data.length >= 10) {
				FileHandle file = Gdx.files.external(TEX_ICON + uid + TEX_ICON_SUFFIX);
				file.writeBytes(data, false);
				ok = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ok;
	}
	public static void LoadIcon() {
		String path = TEX_ICON + DataUser.getData().getUid() + TEX_ICON_SUFFIX;
		FileHandle file = Gdx.files.external(path);
		if (file.exists()) {
			try {
				AssetManager manager = AssetsManager.getManagerExt();
				manager.load(path, Texture.class);
				// finishLoading blocks until the texture is loaded, so a load failure is thrown
				// here, where the catch below can delete the file.
				manager.finishLoading();
			} catch (Exception e) {
				// a broken icon file is removed so it can be fetched again
				file.delete();
			}
		}
	}
	public static String getPath(long uid) {
		return TEX_ICON + uid + TEX_ICON_SUFFIX;
	}
	public static void delete(long uid) {
		FileHandle file = Gdx.files.external(getPath(uid));
		if (file.exists()) {
			file.delete();
		}
	}
}
