/*
 * Boots against an address where nothing listens, then starts a StandIn on that same port.
 * Pressing OK on the network notice retries the version check, so the second attempt reaches the
 * server and gets the forced-update dialog. Harness.opened records the address that the update OK
 * asks Gdx.net to open.
 */
package com.draveno.majianggz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draveno.framework.asset.AssetsManager;
import com.draveno.majianggz.scenes.SceneLogin;

import server.StandIn;

/**
 * L1, L2: loading reaches SceneLogin with the init assets; the failed version check shows its notice, whose OK retries;
 * once the server answers with a forced update, its dialog's OK opens the update address.
 */
public class BootTest {
	@Test
	public void bootsToLoginAndShowsNetworkNotice() throws Exception {
		String server = Harness.noServer();
		Harness.boot(server);
		Harness.waitScene(SceneLogin.class);
		// Both assets must already be loaded in the main manager by the time SceneLogin is the
		// current scene.
		assertTrue(Harness.onApp(() -> AssetsManager.getManager().isLoaded("tex/main.pack", TextureAtlas.class)
				&& AssetsManager.getManager().isLoaded("fontb24.ttf", BitmapFont.class)));

		Harness.waitUntil("network notice", () -> Harness.shown("dialogContent"));
		assertEquals("请检查您的网络连接!", ((Label) Harness.find("dialogContent")).getText().toString());
		assertTrue(!Harness.shown("buttonWX"));

		Harness.click("dialogButtonYesOne");
		Harness.waitUntil("notice again", () -> Harness.shown("dialogContent"));

		// The port is taken from after the last colon of the noServer address (for example 54321),
		// so the retry goes to the address the program already uses.
		StandIn st = StandIn.start(Integer.parseInt(server.substring(server.lastIndexOf(':') + 1)), 0);
		st.update = true;
		st.updateAddress = "http://127.0.0.1/new.apk";
		Harness.click("dialogButtonYesOne");
		Harness.waitUntil("forced update", () -> Harness.shown("dialogContent")
				&& st.updateInfo.equals(((Label) Harness.find("dialogContent")).getText().toString()));
		Harness.click("dialogButtonYesOne");
		// Nothing is opened before this OK, so the first recorded address is the update address.
		assertEquals(st.updateAddress, Harness.opened.get(0));
		assertTrue(!Harness.shown("buttonWX"));
		st.stop();
	}
}
