/*
 * Lists the quick-join groups from the user's system info as clickable rows and passes the chosen
 * group's id to quickJoin. Each row is a QButton that keeps its own id and handles its own clicks.
 */
package com.draveno.majianggz.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.draveno.framework.scene.Scene;
import com.draveno.framework.ui.ClickListener;
import com.draveno.framework.ui.Dialog;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.NineActor;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.assets.AssetSound;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.task.TaskLogin;

public class DialogQuick extends Dialog {
	
	/**
	 * List row sized 350 by 50 whose background is only 45 high, leaving a 5-pixel gap under each
	 * row, with the group name centred at (175, 22.5). Both children ignore touches, so the row's
	 * own listener gets them.
	 */
	public class QButton extends Group {
		
		private final float ITEM_W = 350;
		private final float ITEM_H = 50;
		private long gid;
		public QButton(long gid, String gName) {
			this.gid = gid;
			addActor(new SpriteActor(Assets.get().chatInput())
					.setSSize(ITEM_W, ITEM_H - 5)
					.setSTouchable(Touchable.disabled));
			// Reads wordColor from the outer dialog, so rows must be built after initDialog has
			// set it.
			addActor(new Label(gName, Assets.get().fontb32Color(wordColor))
					.setAnchorPoint(0.5f, 0.5f).setLPosition(ITEM_W / 2, (ITEM_H - 5) / 2)
					.setLTouchable(Touchable.disabled));
			setSize(ITEM_W, ITEM_H);
			
			addListener(new ClickListener() {
				
				// Plays the button sound as a touch enters the row, on top of the base handling.
				@Override
				public void touchIn() {
					super.touchIn();
					AssetSound.button();
				}
				
				@Override
				public void clicked() {
					DialogQuick.this.quickJoin(QButton.this.gid);
				}
			});
		}
		/**
		 * getWidth and getHeight always return the item size, whatever setSize is later given.
		 */
		@Override
		public float getWidth() {
			return ITEM_W;
		}
		@Override
		public float getHeight() {
			return ITEM_H;
		}
		
	}
	
	private Color wordColor;

	public DialogQuick(Scene scene) {
		super(scene);
	}
	
	@Override
	protected Sprite bgSpr() {
		return Assets.get().color();
	}

	@Override
	protected Color bgColor() {
		return new Color(0, 0, 0, 0.5f);
	}

	@Override
	protected void initDialog(Group group) {
		//* bg
		group.addActor(new NineActor(Assets.get().msgDialogBg(), "dialogQuick")
				.setAnchorPoint(0.5f, 0.5f));
		
		//* words
		group.addActor(new SpriteActor(Assets.get().wordQuick(), "wordQuick"));
		// Must be assigned before the rows below are created, since each QButton reads it.
		wordColor = new Color(0x5c / 255.0f, 0x12 / 255.0f, 0x11 / 255.0f, 1.0f);
		group.addActor(new Label("群列表", Assets.get().fontb32Color(wordColor), "qt"));
		
		//* group list
		ListView list = new ListView("listGroup");
		group.addActor(list);
		Array<TaskLogin.RepQuickGroup> qps = DataUser.getData().getSystemInfo().quickJoinGroups;
		// When there is no group data, the list stays empty.
		if (qps != null) {
			for (int i = 0; i < qps.size; i++) {
				list.addItem(new QButton(qps.get(i).id, qps.get(i).name));
			}
		}
		//* close
		group.addActor(new Button3(Assets.get().buttonClose(), "buttonCloseQuick") {
			
			@Override
			public void clicked() {
				DialogQuick.this.hide();
			}
		}.setBPosition(528, 305));
	}
	
	protected void quickJoin(long gid) {
		
	}

}
