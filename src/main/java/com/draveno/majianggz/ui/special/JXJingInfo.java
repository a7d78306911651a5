/*
 * Routes a JingInfo to one of four panels that share one set of tile sprites. A nonzero
 * huichangJingPai selects the HuiChang panel; otherwise a non-null ruijingPai selects the Rui
 * panel; otherwise the Shang panel shows. reset hides all four.
 */
package com.draveno.majianggz.ui.special;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.net.play.JingInfo;

public class JXJingInfo extends Group {

	private JXJingInfoShang jingShang;
	private JXJingInfoXia jingXia;
	private JXJingInfoHuiChang jingHui;
	private JXJingInfoRui jingRui;

	public JXJingInfo() {
		Sprite[] sprMj = Assets.get().mjb(0);
		jingShang = new JXJingInfoShang(sprMj);
		addActor(jingShang);

		jingXia = new JXJingInfoXia(sprMj, Assets.get().mjDown(0));
		addActor(jingXia);

		jingHui = new JXJingInfoHuiChang(sprMj);
		addActor(jingHui);

		jingRui = new JXJingInfoRui(sprMj);
		addActor(jingRui);
	}

	public void reset() {
		jingShang.reset();
		jingXia.reset();
		jingHui.reset();
		jingRui.reset();
	}

	public void setJingInfoLeft(JingInfo info) {
		if (info.huichangJingPai != 0) {
			jingHui.setJing(info);
		} else if (info.ruijingPai != null) {
			jingRui.setJing(info);
		} else {
			jingShang.setJing(info);
		}
	}

	public void setJingInfoRightXia(JingInfo info) {
		if (info.xiajing != -1) {
			jingXia.setJing(info);
		}
	}

	public void setJingInfo(JingInfo info) {
		if (info.huichangJingPai != 0) {
			jingHui.setJing(info);
		} else if (info.ruijingPai != null) {
			jingRui.setJing(info);
		} else {
			jingShang.setJing(info);
			// The Xia panel is added only in the Shang case and only when xiajing is not -1;
			// setJingInfoLeft and setJingInfoRightXia split these same rules into two calls.
			if (info.xiajing != -1) {
				jingXia.setJing(info);
			}
		}
	}

}
