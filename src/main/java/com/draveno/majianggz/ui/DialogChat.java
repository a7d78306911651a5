/*
 * Chat picker for the play scene with two tabs, phrases and emojis, switched by two buttons that
 * swap sprites and panel visibility. Picking a phrase, sending typed text or tapping an emoji
 * passes it to the scene's tierCommand and hides the dialog. The panels are inner classes that
 * read the dialog's sprite arrays and scene, so emojiSprs must be loaded before PanelFace is built
 * and buttonSprs before PanelWord. show() resets the phrase panel before displaying.
 */
package com.draveno.majianggz.ui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.draveno.framework.ui.Dialog;
import com.draveno.framework.ui.InputSingleListener;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.assets.AssetSound;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.scenes.ScenePlay;

public class DialogChat extends Dialog {
	private ScenePlay scene;
	
	private Sprite[] buttonSprs;
	private SpriteActor[] buttons;
	
	private Sprite[] emojiSprs;
	
	private PanelWord panelWord;
	private PanelFace panelFace;

	public DialogChat(ScenePlay scene) {
		super(scene);
		this.scene = scene;
	}

	protected Sprite bgSpr() {
		return Assets.get().color();
	}

	protected Color bgColor() {
		// Fully transparent backdrop, so the table stays visible behind the chat box.
		return new Color(1, 1, 1, 0);
	}

	protected void initDialog(Group group) {
		group.addActor(new SpriteActor(Assets.get().chatBg(), "chatBg").setAnchorPoint(0.5f, 0.5f));
		
		// showWord and showFace give the active tab buttonSprs[1] and the other tab buttonSprs[0];
		// PanelWord also reads buttonSprs[2] for its send button when a chat input sprite exists.
		buttonSprs = Assets.get().chatButton();
		buttons = new SpriteActor[2];
		for(int i=0; i<2; i++) {
			buttons[i] = new SpriteActor(buttonSprs[i], "chatButton"+i);
			buttons[i].addSize(30, 30);
			buttons[i].setAnchorPoint(0.5f, 0.5f);
			group.addActor(buttons[i]);
		}
		buttons[0].setPosition(-150, 0);
		buttons[0].addListener(new InputSingleListener() {
			@Override
			protected void doTouchDown() {
				AssetSound.button();
				DialogChat.this.showWord();
			}
		});
		buttons[1].setPosition(150, 0);
		buttons[1].addListener(new InputSingleListener() {
			@Override
			protected void doTouchDown() {
				AssetSound.button();
				DialogChat.this.showFace();
			}
		});
		
		// Loaded before PanelFace is constructed, because its constructor takes the cell size from
		// emojiSprs[0].
		emojiSprs = Assets.get().chatEmoji();

		panelWord = new PanelWord();
		group.addActor(panelWord);
		
		panelFace = new PanelFace();
		group.addActor(panelFace);
		
		group.addActor(new Label("常用语", Assets.get().fontb32White(), "chatLabel1").setAnchorPoint(0.5f, 0).setLTouchable(Touchable.disabled));
		group.addActor(new Label("表  情", Assets.get().fontb32White(), "chatLabel2").setAnchorPoint(0.5f, 0).setLTouchable(Touchable.disabled));
		
		// The phrase tab starts as the active one.
		showWord();
	}
	
	public void show() {
		panelWord.reset();
		super.show();
	}

	public void showWord() {
		buttons[0].setSprite(buttonSprs[1]);
		buttons[1].setSprite(buttonSprs[0]);
		panelWord.setVisible(true);
		panelFace.setVisible(false);
	}
	
	public void showFace() {
		buttons[0].setSprite(buttonSprs[0]);
		buttons[1].setSprite(buttonSprs[1]);
		panelWord.setVisible(false);
		panelFace.setVisible(true);
	}
	
	// 表情列表
	public class PanelFace extends Group {
		
		private int HeightN;         // ScrollPane移动方向上的item个数（纵向的个数）
		private int WidthN;          // 另一个方向上的item个数（横向的个数）
		private float singleEmojiHeight;   // 单个表情的图片高度
		private float singleEmojiWidth;   // 单个表情的图片宽度
		private ScrollPane pane;
		private Group itemGroup;
		
		public PanelFace() {
			setName("panelFaces");
			itemGroup = new Group();
			// Horizontal scrolling is disabled and vertical scrolling forced, so the list only
			// scrolls up and down.
			pane = new ScrollPane(itemGroup);
			pane.setScrollingDisabled(true, false);
			pane.setForceScroll(false, true);
			addActor(pane);
			
			setSize(500, 500);
			singleEmojiWidth = emojiSprs[0].getWidth();
			singleEmojiHeight = emojiSprs[0].getHeight();
			// The grid is built here and rebuilt by setWidth and setHeight, since the column count
			// depends on the pane width.
			setEmojiPicture();
		}

		// 设置表情显示
		public void setEmojiPicture(){

			// 图片数组中可能有null，精灵总数不能用emojiSprs.length表示
			int emojiNum = 0;   // 精灵总数
			for(int i=0; i<emojiSprs.length; i++){
				if (emojiSprs[i] != null)
					emojiNum++;
			}

			itemGroup.clearChildren();

			// 计算WidthN的值（一行按钮的格子数量）
			WidthN = (int)(pane.getWidth() / singleEmojiWidth);
			if (WidthN < 1)
				WidthN = 1;

			// 计算HeightN的值（一列按钮的格子数量）
			HeightN = emojiNum/WidthN + 1;

			System.out.println( "setEmojiPicture" + WidthN + "-" + HeightN);

			// 开始依次添加表情到ScrollPanel中
			for (int i=HeightN-1; i>=0; i--){
				for (int j=0; j<WidthN; j++){
					final int emojiId = i*WidthN+j;   // 标记表情按下的序号

					// Once the ids pass the last counted emoji, the rest of that row stays empty.
					if (emojiId > emojiNum-1)
						break;

					// 将按钮添加到表情框中
					SpriteActor emoji = new SpriteActor(emojiSprs[emojiId]);
					emoji.addSize(singleEmojiWidth, singleEmojiHeight);
					emoji.setPosition(j * singleEmojiWidth, (HeightN-i-1) * singleEmojiHeight);
					emoji.addListener(new ClickListener(){
						@Override
						public void clicked(InputEvent event, float x, float y) {
						// emojiId is a final copy per cell, so each listener sends its own index.
						scene.tierCommand.sendChatEmoji(emojiId);
						hide();
						}
					});
					itemGroup.addActor(emoji);
				}
			}
			itemGroup.setSize(HeightN * singleEmojiHeight , HeightN * singleEmojiHeight);
		}

		@Override
		public void setWidth(float width) {
			super.setWidth(width);
			pane.setWidth(width);
			setEmojiPicture();;
			pane.layout();
		}

		@Override
		public void setHeight(float height) {
			super.setHeight(height);
			pane.setHeight(height);
			setEmojiPicture();;
			pane.layout();
		}
	}
	
	// 常用语列表
	public class PanelWord extends Group {
		private Group itemGroup;
		private TextField textField;
		private Label[] labels;
		private ScrollPane pane;
		
		public PanelWord() {
			setName("panelWord");
			itemGroup = new Group();
			pane = new ScrollPane(itemGroup);
			pane.setScrollingDisabled(true, false);
			pane.setForceScroll(false, true);
			addActor(pane);
			
			// One row per phrase, 59 pixels apart and starting at y=0, so the first phrase sits at
			// the bottom of the list.
			final String[] NOR_WORDS = Platform.getInstance().getChatWords();
			for(int i=0; i<NOR_WORDS.length; i++) {
				final int wordId = i;
	            SpriteActor item = new SpriteActor(Assets.get().chatItem());
	            item.setPosition(0, i*59+0);
	            item.addListener(new ClickListener() {
	                @Override
	                public void clicked(InputEvent event, float x, float y) {
	                    scene.tierCommand.sendChatWord(NOR_WORDS[wordId]);
	    				hide();
	                }
	            });
	            itemGroup.addActor(item);
		    }
			// Gives the scroll pane the full content height to scroll over.
			itemGroup.setHeight(NOR_WORDS.length*59);
			
			labels = new Label[NOR_WORDS.length];
			for(int i=0; i<NOR_WORDS.length; i++) {
				// Labels are added after the row sprites so they draw on top; they ignore touch so
				// taps reach the row sprite underneath.
				Label label = new Label(NOR_WORDS[i], Assets.get().fontb32Color(new Color(1.0f, 0.9137255f, 0.70980394f, 1.0f)), "dialogChatItemWord"+i);
				label.setLPosition(20, 0+i*59+13).setLTouchable(Touchable.disabled);
				labels[i] = label;
				itemGroup.addActor(label);
			}
			
	        // Free-text input exists only when a chat input sprite is available; otherwise
	        // textField stays null, which reset() checks for.
	        if (Assets.get().chatInput() != null) {
				SpriteActor buttonSend = new SpriteActor(buttonSprs[2], "buttonSend");
	            buttonSend.setPosition(170,30);
	            buttonSend.addSize(20, 20);
                buttonSend.addListener(new InputSingleListener() {
	                @Override
	                protected void doTouchDown() {
						AssetSound.button();
	                    scene.tierCommand.sendChatWord(textField.getText());
						DialogChat.this.hide();
	                }
	            });
	    		addActor(buttonSend);
	    		
	    		TextField.TextFieldStyle styleField = new TextField.TextFieldStyle();
	    		styleField.font = Assets.get().fontb32();
	            styleField.fontColor = Color.WHITE;
	            styleField.background = new TextureRegionDrawable(Assets.get().chatInput()) {
	                @Override
					public float getLeftWidth () { return 15.0f; }
	                @Override
					public float getRightWidth () { return 15.0f; }
	            };
	            textField = new TextField("", styleField);
	            textField.setPosition(-290, 30);
	            textField.setWidth(448);
				textField.setName("chatTextField");
				// On iOS the field's on-screen keyboard is replaced by the system text-input
				// dialog; its result overwrites the field's text, and cancelling leaves the text
				// unchanged.
				if(Gdx.app.getType() == Application.ApplicationType.iOS) {
					textField.setOnscreenKeyboard(new TextField.OnscreenKeyboard() {
						@Override
						public void show(boolean visible) {
							Input.TextInputListener inputListener = new Input.TextInputListener() {
								@Override
								public void input(String text) {
									textField.setText(text);
								}
								
								@Override
								public void canceled() {}
							};
							Gdx.input.getTextInput(inputListener, "", "", "");
						}
					});
	            }
	            addActor(textField);
	        }
		}

		@Override
		public void setWidth(float width) {
			super.setWidth(width);
			pane.setWidth(width);
			pane.layout();
		}
		
		@Override
		public void setHeight(float height) {
			super.setHeight(height);
			pane.setHeight(height);
			pane.layout();
		}

		/**
		 * Clears any typed text and gives every phrase label the font color of label 0.
		 */
		public void reset() {
			if(textField != null) textField.setText("");
			for(int i=1; i<labels.length; i++)
				labels[i].getStyle().fontColor = labels[0].getStyle().fontColor;
		}
	}
}
