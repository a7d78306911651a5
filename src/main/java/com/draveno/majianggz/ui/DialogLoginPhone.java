/*
 * Phone-number login dialog with two digit-only text fields, a get-code button and a confirm
 * button. The confirm click requires exactly 11 characters in the number and exactly 4 in the
 * code, reports the first failure through error, and otherwise passes both strings to login. show
 * empties both fields and re-enables the get-code button, which its own click disables.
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
import com.draveno.majianggz.assets.Assets;

public class DialogLoginPhone extends Dialog {
	
	private TextField textFieldNum;
	private TextField textFieldCode;
	private Button5 buttonGetCode;

	public DialogLoginPhone(Scene scene) {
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
		group.addActor(new NineActor(Assets.get().dialogBG(), "loginPhoneBg")
				.setAnchorPoint(0.5f, 0.5f).setNBounds(0, 0, 650, 450));
		
		//* labels
		Color color = new Color(0x50 / 255.0f, 0x30 / 255.0f, 0x21 / 255.0f, 1);
		group.addActor(new Label("手机号：", Assets.get().fontb32Color(color), "loginPhoneLabelNum"));
		group.addActor(new Label("验证码：", Assets.get().fontb32Color(color), "loginPhoneLabelCode"));
		
		//* two inputs
		TextField.TextFieldStyle style = new TextField.TextFieldStyle();
		style.font = Assets.get().fontb32();
		style.fontColor = color;
		Sprite spr = Assets.get().loginPhoneInput(1);
		// A missing sprite leaves the cursor or background null instead of wrapping null in a
		// drawable.
		style.cursor = (spr == null) ? null : new TextureRegionDrawable(spr);
		spr = Assets.get().loginPhoneInput(0);
		// TextField offsets its text by the background's left width and limits it by the right
		// width, so these overrides give 15 pixels of padding on each side whatever padding the
		// sprite has.
		style.background = (spr == null) ? null : new TextureRegionDrawable(spr) {
			@Override
			public float getLeftWidth() {
				return 15;
			}
			@Override
			public float getRightWidth() {
				return 15;
			}
		};
		textFieldNum = new TextField("", style);
		// The filter rejects non-digit characters as they are typed, and the length cap of 11
		// matches what the confirm button requires.
		textFieldNum.setTextFieldFilter(new TextField.TextFieldFilter.DigitsOnlyFilter());
		textFieldNum.setMaxLength(11);
		textFieldNum.setWidth(250);
		textFieldNum.setName("loginPhoneNumber");
		// Both text fields and the get-code button are added to the dialog itself, not to group.
		addActor(textFieldNum);
		
		// The code field gets its own style object with the same settings as the number field's.
		style = new TextField.TextFieldStyle();
		style.font = Assets.get().fontb32();
		style.fontColor = color;
		spr = Assets.get().loginPhoneInput(1);
		style.cursor = (spr == null) ? null : new TextureRegionDrawable(spr);
		spr = Assets.get().loginPhoneInput(0);
		style.background = (spr == null) ? null : new TextureRegionDrawable(spr) {
			@Override
			public float getLeftWidth() {
				return 15;
			}
			@Override
			public float getRightWidth() {
				return 15;
			}
		};
		textFieldCode = new TextField("", style);
		textFieldCode.setTextFieldFilter(new TextField.TextFieldFilter.DigitsOnlyFilter());
		// Four characters, matching the code check on the confirm button.
		textFieldCode.setMaxLength(4);
		textFieldCode.setWidth(250);
		textFieldCode.setName("loginPhoneCode");
		addActor(textFieldCode);
		
		//* button
		addActor(buttonGetCode = new Button5(Assets.get().buttonGetCode(), "loginPhoneGetCode") {
			
			@Override
			public void clicked() {
				// The button disables itself after a click; only show enables it again.
				DialogLoginPhone.this.buttonGetCode.enable(false);
			}
		});
		
		//* title
		group.addActor(new Label("手机登陆", Assets.get().fontc32CYAN(), "loginPhoneTitle")
				.setAnchorPoint(0.5f, 0f).setLPosition(0, 160));
		
		//* login
		group.addActor(new Button1(Assets.get().buttonYes(), Assets.get().buttonLight(), "loginPhoneButtonYes") {
			
			@Override
			public void clicked() {
				// Length is the only check here, and the number is tested first, so when both
				// fields are wrong only the phone-number message is reported.
				if (textFieldNum.getText().length() != 11) {
					DialogLoginPhone.this.error("您输入的手机号码的格式不正确!");
				} else if (textFieldCode.getText().length() != 4) {
					DialogLoginPhone.this.error("您输入的验证码的格式不正确!");
				} else {
					DialogLoginPhone.this.login(textFieldNum.getText(), textFieldCode.getText());
				}
			}
		}.setBPosition(-140, -155));
	}
	
	public void login(String phoneNum, String code) {
		
	}
	
	public void error(final String strErr) {
		
	}

	@Override
	public void show() {
		super.show();
		
		// Runs after super.show and clears text left from an earlier opening.
		textFieldNum.setText("");
		textFieldCode.setText("");
		buttonGetCode.enable(true);
	}

}
