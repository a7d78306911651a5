package com.draveno.majianggz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draveno.framework.asset.AssetsManager;
import com.draveno.majianggz.scenes.SceneLogin;

/** L1, L2 with no server: loading reaches SceneLogin with the init assets; the failed version check shows its notice, whose OK retries. */
public class BootTest {
	@Test
	public void bootsToLoginAndShowsNetworkNotice() throws Exception {
		Harness.boot(Harness.noServer());
		Harness.waitScene(SceneLogin.class);
		assertTrue(Harness.onApp(() -> AssetsManager.getManager().isLoaded("tex/main.pack", TextureAtlas.class)
				&& AssetsManager.getManager().isLoaded("fontb24.ttf", BitmapFont.class)));

		Harness.waitUntil("network notice", () -> Harness.shown("dialogContent"));
		assertEquals("请检查您的网络连接!", ((Label) Harness.find("dialogContent")).getText().toString());
		assertTrue(!Harness.shown("buttonWX"));

		Harness.click("dialogButtonYesOne");
		Harness.waitUntil("notice again", () -> Harness.shown("dialogContent"));
	}
}
