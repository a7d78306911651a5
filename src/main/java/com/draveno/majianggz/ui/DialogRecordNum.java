/*
 * Asks for a replay code in a text field and hands the typed text to the owning SceneRecord
 * through startBack. The field is cleared each time show runs, and the No button only hides the
 * dialog.
 */
package com.draveno.majianggz.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.draveno.framework.scene.Scene;
import com.draveno.framework.ui.Dialog;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.NineActor;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.scenes.SceneRecord;

public class DialogRecordNum extends Dialog {
	
	private TextField textField;

	public DialogRecordNum(Scene scene) {
		super(scene);
	}

	@Override
	protected Sprite bgSpr() {
		return Assets.get().color();
	}

	@Override
	protected Color bgColor() {
		return new Color(0, 0, 0, 0.7f);
	}
	
	@Override
	protected boolean bgCannel() {
		return true;
	}

	@Override
	protected void initDialog(Group group) {
		//* bg
		group.addActor(new NineActor(Assets.get().dialogBG(), "dialogRecordNum")
				.setAnchorPoint(0.5f, 0.5f).setNBounds(0, 0, 650, 450));
		
		//* input
		TextField.TextFieldStyle style = new TextField.TextFieldStyle();
		style.font = Assets.get().fontb32();
		style.fontColor = Color.WHITE;
		// The 15 returned by both overrides is the padding TextField keeps between the field's
		// edges and its text.
		style.background = new TextureRegionDrawable(Assets.get().chatInput()) {
			@Override
			public float getLeftWidth() {
				return 15;
			}
			@Override
			public float getRightWidth() {
				return 15;
			}
		};
		textField = new TextField("", style);
		// The field is added to the dialog, not to group, with its position and width set here.
		textField.setPosition(416, 330);
		textField.setWidth(448);
		textField.setName("dialogRecordNumText");
		addActor(textField);

		//* title
		group.addActor(new Label("查看回放", Assets.get().fontc32CYAN(), "titleRecordNum")
				.setAnchorPoint(0.5f, 0f).setLPosition(0, 160));
		group.addActor(new SpriteActor(Assets.get().wordCheckRecord(), "titleCheckRecord")
				.setAnchorPoint(0.5f, 0f));
		
		//* buttons
		group.addActor(new Button1(Assets.get().buttonYes(), Assets.get().buttonLight(), "dialogRecordNumYes") {
			
			@Override
			public void clicked() {
				String text = textField.getText();
				// This dialog must belong to a SceneRecord, or the cast throws ClassCastException.
				// The text is passed as typed, including an empty string.
				((SceneRecord) DialogRecordNum.this.scene).startBack(text);
			}
		}.setBPosition(-140, -155));
		group.addActor(new Button1(Assets.get().buttonNo(), Assets.get().buttonLight(), "dialogRecordNumNo") {
			
			@Override
			public void clicked() {
				// Hiding leaves the typed text in place; only the next show clears it.
				DialogRecordNum.this.hide();
			}
		}.setBPosition(140, -155));
	}

	@Override
	public void show() {
		super.show();
		
		// Clearing after super.show means the field is empty each time the dialog opens.
		textField.setText("");
	}

}
