/*
 * Runs the vote when a player asks to dissolve the room. show puts the requester in slot 0,
 * already counted as agreed, and fills slots 1–3 with the other seated players; the requester gets
 * no answer buttons. Each vote reported through result updates that slot's label and mark. When
 * the vote ends, over hides the dialog and announces the outcome, naming the players who agreed or
 * refused. uids, agreed and labels share slot indexes, and requestId is -1 when no request is
 * pending.
 */
package com.draveno.majianggz.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.draveno.framework.ui.Button;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.NineActor;
import com.draveno.framework.ui.NumberLabel;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataPlayer;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.scenes.ScenePlay;

public class DialogDismissAsk extends DialogBase {
	private ScenePlay scene;
	private Button buttonYes;
	private Button buttonNo;
	/**
	 * -1 marks an empty slot.
	 */
	private long[] uids = new long[4];
	/**
	 * 1 means agreed, -1 refused and 0 still waiting.
	 */
	private int[] agreed = new int[4];
	private long requestId;
	private Label[] labels;
	private Clock clock;

	public DialogDismissAsk(ScenePlay scene) {
		super(scene);
		this.scene = scene;
	}

	@Override
	protected Sprite bgSpr() {
		return Assets.get().color();
	}

	@Override
	protected Color bgColor() {
		return new Color(1f, 1f, 1f, 0.2f);
	}

	@Override
	protected boolean bgCannel() {
		return false;
	}

	@Override
	protected void initDialog(Group group) {
		NineActor bg = new NineActor(Assets.get().dialogBG(), "dialogDismiss");
		bg.setAnchorPoint(0.5f, 0.5f).setNBounds(0, 0, 650, 450);
		group.addActor(bg);
		group.addActor(clock = new Clock());
		Label title = new Label("申请解散房间", Assets.get().fontc32CYAN(), "titleDismiss");
		title.setAnchorPoint(0.5f, 0).setLPosition(0, 160);
		group.addActor(title);
		group.addActor(new SpriteActor(Assets.get().wordAskDismiss(), "wordAskDismiss").setAnchorPoint(0.5f, 0));

		buttonYes = new Button1(Assets.get().buttonAgree(), Assets.get().buttonLight(), "buttonDismissYes"){
			@Override
			public void clicked() {
				// Hiding both buttons stops a second answer for the same request.
				buttonYes.setVisible(false);
				buttonNo.setVisible(false);
				scene.tierCommand.sendAnswerDismiss(requestId, true);
			}
		};
		group.addActor(buttonYes.setBPosition(-140, -155));

		buttonNo = new Button1(Assets.get().buttonDisAgree(), Assets.get().buttonLight(), "buttonDismissNo"){
			@Override
			public void clicked() {
				buttonYes.setVisible(false);
				buttonNo.setVisible(false);
				scene.tierCommand.sendAnswerDismiss(requestId, false);
			}
		};
		group.addActor(buttonNo.setBPosition(140, -155));
		
		// Slot labels 1–3 sit from top to bottom at y = -5, -35 and -65.
		labels = new Label[4];
		labels[0] = new Label("000", Assets.get().fontb20Yellow(), "dialogDimissAsk0");
		group.addActor(labels[0].setWrapWidth(530).setLineHeight(30).setAnchorPoint(0.5f, 1).setLPosition(0, 95));
		
		labels[3] = new Label("000", Assets.get().fontb20Yellow(), "dialogDimissAsk1");
		group.addActor(labels[3].setLPosition(-240, -65));
		
		labels[2] = new Label("000", Assets.get().fontb20Yellow(), "dialogDimissAsk2");
		group.addActor(labels[2].setLPosition(-240, -35));
		
		labels[1] = new Label("000", Assets.get().fontb20Yellow(), "dialogDimissAsk3");
		group.addActor(labels[1].setLPosition(-240, -5));
	}
	
	public void reset() {
		this.requestId = -1;
	}
	
	public void show(long uid, long requestId, int leftTime) {
		this.requestId = requestId;
		int i;
		for(i = 0; i < agreed.length; i++) {
			agreed[i] = 0;
		}
		for(i = 0; i < uids.length; i++) {
			uids[i] = -1;
		}
		for(i = 1; i < labels.length; i++) {
			labels[i].setVisible(false);
			labels[i].getStyle().fontColor = labels[0].getStyle().fontColor;
		}
		// The requester sees a waiting message without buttons; everyone else gets the yes/no
		// choice.
		if (DataUser.getData().getUid() == uid) {
			// leftTime is in seconds and shown as whole minutes: 300 becomes 5, and 90 becomes 1.
			labels[0].setText("玩家【" + DataPlayer.getPlayer(uid).getName() + "】申请解散房间，"
					+ "请等待其他玩家选择（超过" + (leftTime / 60) + "分钟未做选择，"
					+ "则默认同意）");
			buttonYes.setVisible(false);
			buttonNo.setVisible(false);
		} else {
			labels[0].setText("玩家【" + DataPlayer.getPlayer(uid).getName() + "】申请解散房间，"
					+ "请问是否同意?（超过" + (leftTime / 60) + "分钟未做选择，"
					+ "则默认同意）");
			buttonYes.setVisible(true);
			buttonNo.setVisible(true);
		}
		uids[0] = uid;
		agreed[0] = 1;
		int j = 0;
		// Fills slots in seat order, skipping the requester, and marks each one as waiting.
		for(i = 0; i < 4; i++) {
			DataPlayer data = DataPlayer.getPlayerByIndex(i);
			if (data != null && data.getUid() != uid) {
				j++;
				labels[j].setText("【" + data.getName() + "】  " + "等待选择");
				labels[j].setVisible(true);
				uids[j] = data.getUid();
			}
		}
		
		clock.start(leftTime);
		scene.removeAllDialog();
		super.show();
	}
	
	public void result(long uid, boolean agree, boolean over, boolean success) {
		// Votes are matched by uid; an uid in no slot changes nothing.
		for(int i = 0; i < uids.length; i++) {
			if (uids[i] == uid) {
				labels[i].setText(new StringBuilder("【").
						append(DataPlayer.getPlayer(uid).getName())
						.append("】  ").
						append(agree?"已同意":"已拒绝").toString());
				agreed[i] = agree?1:-1;
			}
		}
		if (over) {
			over(success);
		}
	}
	
	private void over(boolean success) {
		hide();
		if (success){
			// The requester's slot is pre-set to 1, so the requester is always among the named
			// players.
			scene.dialogNotice.show("经玩家" + getStr(1) + "同意，房间解散成功", null);
		} else {
			scene.dialogNotice.show("由于玩家" + getStr(-1) + "拒绝，房间解散失败，游戏继续", null);
			requestId = -1;
		}
	}

	/**
	 * Joins the names of every slot with this vote, separated by a full-width comma. The
	 * requester counts as agreed.
	 */
	private String getStr(int vote) {
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < agreed.length; i++) {
			// With marks 1,0,1,-1, a vote of 1 yields the names from slots 0 and 2.
			if (agreed[i] == vote) {
				if(sb.length() > 0)
					sb.append("，");
				sb.append("【"+DataPlayer.getPlayer(uids[i]).getName()+"】");
			}
		}
		return sb.toString();
	}
	
	public long getRequestId() {
		return this.requestId;
	}
	
	public class Clock extends Group{
		private float leftTime;
		private NumberLabel number;

		public Clock() {
			setName("dialogDismissClock");
			setPosition(263, 166);
			addActor(new SpriteActor(Assets.get().clock(), "askDismissClock").setAnchorPoint(0.5f, 0.5f));
			number = new NumberLabel(Assets.get().number(),Align.center,3,23,true);
			number.setPosition(1, -19);
			addActor(number);
		}
		
		public void start(int leftTime) {
			// Seconds to count down from; act lowers this value each frame.
			this.leftTime = leftTime;
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);
			// Counts down by the frame's delta in seconds, stops at zero and shows the whole
			// seconds left, so 12.7 shows as 12.
			leftTime -= delta;
			if (leftTime < 0) leftTime = 0;
			number.setNumber((int)leftTime);
		}
	}
}
