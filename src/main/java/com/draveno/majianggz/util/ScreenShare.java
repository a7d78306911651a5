/*
 * Captures the current frame and passes it to Platform for sharing. On Android it builds a
 * 1280-wide copy and a thumbnail whose PNG is under 30 KB, then passes the large image as ARGB
 * ints and the thumbnail as PNG bytes. On iOS it writes the full frame as a PNG and passes its
 * bytes with the screen size.
 */
package com.draveno.majianggz.util;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.ScreenUtils;
import com.draveno.majianggz.Platform;

import java.nio.ByteBuffer;

public class ScreenShare {
	public static void shareScreen() {
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			// Each Pixmap filters bilinearly by default, so the drawPixmap scaling below is bilinear.
			Pixmap pOrg = new Pixmap(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), Pixmap.Format.RGBA8888);
			// Passing true flips the rows so the image is upright, since OpenGL reads from the
			// bottom.
			pOrg.getPixels().put(ScreenUtils.getFrameBufferPixels(true));
			
			// Keeps the aspect ratio, e.g. 1920x1080 becomes 1280x720.
			Pixmap pBig = new Pixmap(1280, pOrg.getHeight() * 1280 / pOrg.getWidth(), Pixmap.Format.RGBA8888);
			int bW = pBig.getWidth();
			int bH = pBig.getHeight();
			pBig.drawPixmap(pOrg, 0, 0, pOrg.getWidth(), pOrg.getHeight(), 0, 0, bW, bH);
			pOrg.dispose();
			
			// halve the thumbnail until its PNG is under 30 KB
			int size = 160;
			while (true) {
				// Thumbnail height follows a fixed 16:9 ratio: 160x90, then 80x45, then 40x22.
				Pixmap pSmall = new Pixmap(size, size * 720 / 1280, Pixmap.Format.RGBA8888);
				int sW = pSmall.getWidth();
				int sH = pSmall.getHeight();
				pSmall.drawPixmap(pBig, 0, 0, pBig.getWidth(), pBig.getHeight(), 0, 0, sW, sH);
				FileHandle ssFile = Gdx.files.external("runfast/ScreenShot.png");
				PixmapIO.writePNG(ssFile, pSmall);
				pSmall.dispose();
				
				byte[] dataS = ssFile.readBytes();
				// Integer division makes this true below 30720 bytes, e.g. 30719 bytes gives 29.
				if (dataS != null && dataS.length / 1024 < 30) {
					int[] dataB = tranferData(pBig.getPixels());
					pBig.dispose();
					
					Platform.getInstance().weixinShareScreen(dataB, bW, bH, dataS, sW, sH);
					break;
				}
				
				size /= 2;
			}
		} else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
			Pixmap p = new Pixmap(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), Pixmap.Format.RGBA8888);
			p.getPixels().put(ScreenUtils.getFrameBufferPixels(true));
			FileHandle ssFile = Gdx.files.external("runfast/ScreenShot.png");
			PixmapIO.writePNG(ssFile, p);
			p.dispose();
			Platform.getInstance().weixinShareScreenIOS(ssFile.readBytes(), Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		}
	}
	// RGBA bytes to ARGB ints
	private static int[] tranferData(ByteBuffer buf) {
		byte[] dataB = new byte[buf.capacity()];
		buf.get(dataB, 0, dataB.length);
		int[] dataI = new int[dataB.length/4];
		for (int i=0;i<dataI.length;i++) {
			// Moves R, G and B into bits 16, 8 and 0 and alpha into bits 24.
			dataI[i] = ((dataB[i*4+0]&0xFF)<<16) + ((dataB[i*4+1]&0xFF)<<8) + ((dataB[i*4+2]&0xFF)<<0) + ((dataB[i*4+3]&0xFF)<<24);
		}
		return dataI;
	}
}
