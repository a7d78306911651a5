/*
 * Shows the system message and the contact text in one dialog and switches between them with two
 * tab buttons. Both texts are read from the user data's system info while initDialog builds the
 * dialog, and each is split into a title and a body. showMsg and showContact swap the tab sprites
 * and toggle which of the two groups is visible. initDialog ends with showMsg, so the message tab
 * is active first.
 */
package com.draveno.majianggz.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.draveno.framework.scene.Scene;
import com.draveno.framework.ui.Dialog;
import com.draveno.framework.ui.InputSingleListener;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.NineActor;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.assets.AssetSound;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataUser;

public class DialogMessage extends Dialog {
	
	private SpriteActor[] buttons;
	/**
	 * Tab images from chatButton: index 1 marks the selected tab and index 0 the other one, so the
	 * array needs at least two entries.
	 */
	private Sprite[] buttonSprs;
	private Group groupMsg;
	private Group groupContact;

	public DialogMessage(Scene scene) {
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
		group.addActor(new NineActor(Assets.get().msgDialogBg(), "dialogMsg")
				.setAnchorPoint(0.5f, 0.5f));
		
		//* title
		group.addActor(new SpriteActor(Assets.get().wordMessage(), "wordMsg"));
		
		//* buttons
		buttonSprs = Assets.get().chatButton();
		buttons = new SpriteActor[2];
		for (int i = 0; i < 2; i++) {
			buttons[i] = new SpriteActor(buttonSprs[i], "chatButton" + i);
			buttons[i].addSize(30, 30);
			buttons[i].setAnchorPoint(0.5f, 0.5f);
			group.addActor(buttons[i]);
		}
		buttons[0].setPosition(-150, 0);
		// A touch down on either tab plays the button sound before switching content.
		buttons[0].addListener(new InputSingleListener() {
			
			@Override
			protected void doTouchDown() {
				AssetSound.button();
				DialogMessage.this.showMsg();
			}
		});
		buttons[1].setPosition(150, 0);
		buttons[1].addListener(new InputSingleListener() {
			
			@Override
			protected void doTouchDown() {
				AssetSound.button();
				DialogMessage.this.showContact();
			}
		});
		// Touchable.disabled lets touches on the tab captions fall through to the tab buttons
		// beneath them.
		group.addActor(new Label("消息", Assets.get().fontb32White(), "labelTitleLeft")
				.setLTouchable(Touchable.disabled));
		group.addActor(new Label("联系我们", Assets.get().fontb32White(), "labelTitleRight")
				.setLTouchable(Touchable.disabled));
		
		
		//* message
		String strMsg = DataUser.getData().getSystemInfo().message;
		// Text before the first "<title>" is the title and text after it is the content. For
		// example, "Notice<title>Body" gives title "Notice" and content "Body". With no marker,
		// the title is empty and the whole string is content. Text after a second marker is
		// dropped. The -1 keeps a trailing empty part, so "Notice<title>" gives content "".
		String strTitle = (strMsg.contains("<title>")) ? strMsg.split("<title>", -1)[0] : "";
		String strContent = (strMsg.contains("<title>")) ? strMsg.split("<title>", -1)[1] : strMsg;
		// Title and body share one group so that a tab switch shows or hides them together.
		group.addActor(groupMsg = new Group());
		groupMsg.addActor(new Label(
				strTitle, 
				Assets.get().fontb32Color(Color.RED), "labelMsgTitle")
				.setAnchorPoint(0.5f, 0));
		groupMsg.addActor(new Label(
				strContent, 
				Assets.get().fontb24Color(Color.RED), "labelMsgContent")
				.setAnchorPoint(0, 1).setWrapWidth(800).setLineHeight(60));
		
		//* contact
		strMsg = DataUser.getData().getSystemInfo().contact;
		// Same split as for the message: "Call<title>Us" gives title "Call" and content "Us", and
		// a string without the marker becomes all content.
		strTitle = (strMsg.contains("<title>")) ? strMsg.split("<title>", -1)[0] : "";
		strContent = (strMsg.contains("<title>")) ? strMsg.split("<title>", -1)[1] : strMsg;
		group.addActor(groupContact = new Group());
		groupContact.addActor(new Label(
				strTitle, 
				Assets.get().fontb32Color(Color.RED), "labelMsgTitle")
				.setAnchorPoint(0.5f, 0));
		groupContact.addActor(new Label(
				strContent, 
				Assets.get().fontb24Color(Color.RED), "labelMsgContent")
				.setAnchorPoint(0, 1).setWrapWidth(800).setLineHeight(60));
		
		//* close
		group.addActor(new Button3(Assets.get().buttonClose(), "buttonCloseMsg") {
			
			@Override
			public void clicked() {
				DialogMessage.this.hide();
			}
		}.setBPosition(528, 305));
		
		// Sets the first tab state; showMsg and showContact use buttons, buttonSprs and both
		// groups, so neither may run before initDialog has created them.
		showMsg();
	}
	
	public void showMsg() {
		// The message tab takes the selected sprite and the contact tab the plain one; showContact
		// does the reverse.
		buttons[0].setSprite(buttonSprs[1]);
		buttons[1].setSprite(buttonSprs[0]);
		groupMsg.setVisible(true);
		groupContact.setVisible(false);
	}
	
	public void showContact() {
		buttons[0].setSprite(buttonSprs[0]);
		buttons[1].setSprite(buttonSprs[1]);
		groupMsg.setVisible(false);
		groupContact.setVisible(true);
	}

}
