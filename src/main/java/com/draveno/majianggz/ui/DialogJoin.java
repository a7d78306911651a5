/*
 * Collects a room number of up to six digits from an on-screen keypad and passes it to joinRoom
 * once the sixth digit is entered. The digit, reset and delete buttons call addNum, resetNum and
 * delNum, which keep numSize and the value held by the roomNum label in step. show clears both
 * before the dialog appears, so an entry never carries over.
 */
package com.draveno.majianggz.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.draveno.framework.scene.Scene;
import com.draveno.framework.ui.NineActor;
import com.draveno.framework.ui.NumberLabel;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.assets.Assets;

public class DialogJoin extends DialogBase {
	
	private NumberLabel roomNum;
	/**
	 * Count of digits entered so far, from 0 to MAX_NUM_SIZE; it can exceed the length of the
	 * stored value, because a leading zero adds to the count but not to the number.
	 */
	private int numSize;
	private static final int MAX_NUM_SIZE = 6;

	public DialogJoin(Scene scene) {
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
		group.addActor(new NineActor(Assets.get().joinDialogBg(), "dialogJoin")
				.setAnchorPoint(0.5f, 0.5f));
		
		//* 加入邀请
		group.addActor(new SpriteActor(Assets.get().wordJoin(), "wordJoin"));
		//* 输入房间号
		group.addActor(new SpriteActor(Assets.get().wordInputNum(), "wordInputNum"));
		//* underline
		group.addActor(new SpriteActor(Assets.get().joinUnderNum(), "joinNumBg"));
		//* num
		roomNum = new NumberLabel(Assets.get().numberJoin(), Align.left, MAX_NUM_SIZE, 58.0f, true);
		roomNum.setPosition(-156.0f, 162.0f);
		// Hidden until the first digit, so an empty entry shows nothing rather than 0.
		roomNum.setVisible(false);
		roomNum.setName("roomNum");
		group.addActor(roomNum);
		//* close
		group.addActor(new Button3(Assets.get().buttonClose(), "buttonCloseJoin") {
			
			@Override
			public void clicked() {
				DialogJoin.this.hide();
			}
		}.setBPosition(260, 285));
		
		//* buttons
		for (int i = 0; i <= 9; i++) {
			final int num = i;
			// Lays digits 1 to 9 out as a 3-by-3 grid with 0 below the middle column: for i = 5, x
			// = (4 % 3) * 160 - 160 = 0 and y = 100 - (4 / 3) * 100 = 0; for i = 9, x = 160 and y
			// = -100. Reset and delete fill the corners of the bottom row at y = -200.
			float x = (i == 0) ? 0 : ((i - 1) % 3 * 160 - 160);
			float y = (i == 0) ? -200 : (100 - (i - 1) / 3 * 100);
			group.addActor(new Button1(Assets.get().joinNumButton(i), null, "joinNum" + i) {
				
				@Override
				public void clicked() {
					addNum(num);
				}
			}.setBPosition(x, y));
		}
		//* reset
		group.addActor(new Button1(Assets.get().joinNumButton(10), null, "joinReset") {
			
			@Override
			public void clicked() {
				resetNum();
			}
		}.setBPosition(-160, -200));
		//* del
		group.addActor(new Button1(Assets.get().joinNumButton(11), null, "joinDel") {
			
			@Override
			public void clicked() {
				delNum();
			}
		}.setBPosition(160, -200));
	}

	@Override
	public void show() {
		// Clearing before super.show means a reopened dialog never shows digits from an earlier
		// attempt.
		resetNum();
		
		super.show();
	}
	
	private void resetNum() {
		numSize = 0;
		roomNum.setNumber(0);
		roomNum.setVisible(false);
	}
	
	private void addNum(int num) {
		if (numSize == MAX_NUM_SIZE) {
			return;
		}
		roomNum.setVisible(true);
		numSize++;
		roomNum.setCurNumSize(numSize);
		// Appends the digit in decimal: entering 1, 2, 3 gives 1, 12, 123. Six digits stay at most
		// 999999, so the int cannot overflow, but a leading 0 is lost: 0,1,2,3,4,5 reaches
		// joinRoom as 12345.
		roomNum.setNumber(roomNum.getNumber() * 10 + num);
		roomNum.updateNumber();
		// Reaching six digits submits at once; any later digits are ignored by the check above
		// until delete or reset is pressed.
		if (numSize == MAX_NUM_SIZE) {
			joinRoom(roomNum.getNumber());
		}
	}
	
	private void delNum() {
		if (numSize == 0) {
			return;
		}
		numSize--;
		roomNum.setCurNumSize(numSize);
		// Integer division drops the last digit, so 123 becomes 12.
		roomNum.setNumber(roomNum.getNumber() / 10);
		roomNum.updateNumber();
		if (numSize == 0) {
			roomNum.setVisible(false);
		}
	}
	
	protected void joinRoom(int roomNum) {
		
	}

}
