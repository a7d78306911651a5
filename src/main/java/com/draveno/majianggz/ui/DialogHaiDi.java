/*
 * Asks each player in a round whether they want the hai-di tile and tracks the answers. show(rep)
 * resets the dialog and lists up to four players from rep.haidiOrder with a waiting status. It
 * stores each uid at the same index as its label, and result(uid, agree) uses that index to update
 * the status line. Either button hides both buttons and sends the choice with the stored round
 * through scene.tierCommand.
 */
package com.draveno.majianggz.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.draveno.framework.ui.Button;
import com.draveno.framework.ui.Dialog;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.NineActor;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataPlayer;
import com.draveno.majianggz.net.RepHaidi;
import com.draveno.majianggz.scenes.ScenePlay;

public class DialogHaiDi extends Dialog {
	private int round;
	/**
	 * Index 0 is unused; indices 1 to 4 line up with labels[1] to labels[4], while labels[0] holds
	 * the fixed prompt.
	 */
	private long[] uids = new long[5];
	private ScenePlay scene;
	private Label[] labels;
	private Button buttonYes;
	private Button buttonNo;
	public DialogHaiDi(ScenePlay scene) {
		super(scene);
		this.scene = scene;
	}

	@Override
	protected Sprite bgSpr() {
		return Assets.get().color();
	}
	
	@Override
	protected Color bgColor() {
		return new Color(1, 1, 1, 0.2f);
	}
	
	@Override
	protected boolean bgCannel() {
		return false;
	}

	@Override
	protected void initDialog(Group group) {
		group.addActor(new NineActor(Assets.get().dialogBG(), "dialogHaiDi").setAnchorPoint(0.5f, 0.5f).setNBounds(0, 0, 650, 450));
		group.addActor(new Label("海底", Assets.get().fontc32CYAN(), "titleHaiDi").setAnchorPoint(0.5f, 0).setLPosition(0, 160));
		group.addActor(buttonYes = new Button1(Assets.get().buttonYes(), Assets.get().buttonLight(), "haiDiButtonYes") {
			@Override
			public void clicked() {
				// Hiding both buttons before sending keeps this player from answering twice.
				buttonYes.setVisible(false);
				buttonNo.setVisible(false);
				scene.tierCommand.sendHaiDi(round, true);
			}
		}.setBPosition(-140, -155));
		group.addActor(buttonNo = new Button1(Assets.get().buttonNo(), Assets.get().buttonLight(), "haiDiButtonNo") {
			@Override
			public void clicked() {
				buttonYes.setVisible(false);
				buttonNo.setVisible(false);
				scene.tierCommand.sendHaiDi(round, false);
			}
		}.setBPosition(140, -155));
		labels = new Label[5];
		group.addActor(labels[0] = new Label("是否要海底牌?", Assets.get().fontb20Black())
			.setAnchorPoint(0.5f, 1).setLPosition(0, 95));
		group.addActor(labels[1] = new Label("", Assets.get().fontb20Black()).setLPosition(-140, -65));
		group.addActor(labels[2] = new Label("", Assets.get().fontb20Black()).setLPosition(-140, -35));
		group.addActor(labels[3] = new Label("", Assets.get().fontb20Black()).setLPosition(-140, -5));
		group.addActor(labels[4] = new Label("", Assets.get().fontb20Black()).setLPosition(-140, 25));
	}

	/**
	 * rep.haidiOrder must hold at most four entries, since only labels 1 to 4 exist. All four
	 * status labels are hidden first, and only the filled ones are shown again.
	 */
	public void show(RepHaidi rep) {
		super.show();
		buttonYes.setVisible(true);
		buttonNo.setVisible(true);
		for (int i = 1; i <= 4; i++) {
			labels[i].setVisible(false);
		}
		// For haidiOrder [A, B], labels 1 and 2 show the names with a waiting status, uids[1] is A
		// and uids[2] is B.
		for (int i = 1; i <= rep.haidiOrder.size; i++) {
			long uid = rep.haidiOrder.get(i-1);
			labels[i].setText("玩家" + DataPlayer.getPlayer(uid).getName() + "  " + "等待选择");
			labels[i].setVisible(true);
			uids[i] = uid;
		}
		round = rep.round;
	}

	/**
	 * Continuing the example, result(B, true) matches uids[2] and sets labels[2] to say that B
	 * wants the tile. A uid that is not listed changes nothing.
	 */
	public void result(long uid, boolean agree) {
		for (int i = 1; i < uids.length; i++) {
			if (uids[i] == uid)
				labels[i].setText("玩家" + DataPlayer.getPlayer(uid).getName() + "  " + (agree ? "要海底牌" : "不要海底牌"));
		}
	}
}
