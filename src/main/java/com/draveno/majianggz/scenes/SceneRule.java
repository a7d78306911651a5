/*
 * Shows the play rules as tabs. Each entry of GameConfig playRules gets a scrollable text pane,
 * with its text looked up through the user's system info. An entry gets a tab button only when a
 * tab sprite exists for its index. setRuleIndex shows one pane and marks its button; both the back
 * key and the back button pop the scene.
 */
package com.draveno.majianggz.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;
import com.draveno.framework.Director;
import com.draveno.framework.scene.Scene;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.data.GameConfig;
import com.draveno.majianggz.ui.Button3;
import com.draveno.majianggz.ui.Button6;

public class SceneRule extends Scene {
	/**
	 * Built-in rules text for a three-player card game with 48 cards, 16 per player.
	 */
	public static final String desc = "牌库\n"
			+ "一副牌，去掉大小王、三个2（保留黑桃2）和黑桃A，共48张，每人16张。"
			+"（也就是说，牌库中只有一张2，三张A，无大小王）"
			+ "\n\n"
			+ "参与人数\n"
			+ "3人\n"
			+ "游戏过程\n"
			+ "摸到红桃3的玩家先出牌，最先出完手中16张牌的人获胜。\n"
			+ "\n"
			+ "出牌规则\n"
			+ "1.逆时针出牌；\n"
			+ "2.上家出的牌，下家有出必出，放走包赔。（放走规则：当下家报单，如果选择出单张，必须为手牌中的最大牌，否则视为放走，需包赔所有输分）；\n"
			+ "3.炸弹赢取当圈的玩家即刻可获得由另2位玩家给予的喜金。\n"
			+ "\n"
			+ "可出牌型\n"
			+ "单张：1张任意牌，2最大，3最小；\n"
			+ "\n"
			+ "对子：2张点数相同的牌，AA最大，33最小\n"
			+ "\n"
			+ "3带X：3同张最多可带2张，带的牌不要求同点数；接牌时，必须按上家的3+N接；\n"
			+ "\n"
			+ "顺子：点数相连的5张及以上的牌，可以从3连到A。如：910JQKA；\n"
			+ "\n"
			+ "连对：点数相连的2张及以上的对子，可以从3连到A。如：7788，334455；\n"
			+ "\n"
			+ "三顺：点数相连的2个及以上的3同张，可以从3连到A。如：888999";
	/**
	 * Tab buttons in creation order; setRuleIndex compares each button's position in this list
	 * with the chosen index.
	 */
	private Array<Button6> buttons = new Array<Button6>();
	private Array<Group> rules = new Array<Group>();
	
	@Override
	protected void initStage() {
		addActor(new SpriteActor(Assets.get().getTexRule(), "background").setSBounds(0, 0, worldW, worldH));
		addActor(new SpriteActor(Assets.get().wordRule(), "title"));
		
		Array<String> strRules = GameConfig.getConfig().playRules;
		for (int i=0; i<strRules.size; i++) {
			// Copied to a final local so each tab's click handler keeps its own index.
			final int index = i;
			if (Assets.get().buttonRuleTab(index) != null) {
				Button6 button = new Button6(Assets.get().buttonRuleTab(index), null, null) {
					@Override
					public void clicked() {
						setRuleIndex(index);
					}
				};
				button.setName("buttonRule" + index);
				addActor(button);
				buttons.add(button);
			}
			
			Gdx.app.debug("===rule", DataUser.getData().getSystemInfo().getDesc(strRules.get(i)));
			
			final Label rule = new Label(DataUser.getData().getSystemInfo().getDesc(strRules.get(i)), 
					Assets.get().fontb24Color(new Color(0.32941176f, 0.16862745f, 0.09803922f, 1)), "ruleContent");
			rule.setWrapWidth(500);
			rule.setLineHeight(30);
			
			//ScrollView
			
			final Group itemGroup = new Group();
			itemGroup.addActor(rule);
			// The content is sized to the text wrapped at 500 before the pane exists; sizeChanged
			// re-sizes it later.
			itemGroup.setSize(rule.getPrefWidth(), rule.getPrefHeight());
			// When the pane size changes (setWidth, setSize or setBounds), the text is rewrapped to
			// its width and the content is resized. This keeps the vertical scroll range equal to
			// the wrapped text height.
			ScrollPane pane = new ScrollPane(itemGroup) {
				@Override
				protected void sizeChanged() {
					super.sizeChanged();
					rule.setWrapWidth(getWidth());
					itemGroup.setSize(rule.getPrefWidth(), rule.getPrefHeight());
				}
			};
			pane.setName("pane");
			// This is only a starting size. Each size change rewraps the text through sizeChanged
			// above.
			pane.setSize(200, 200);
			// Scrolls vertically only, with vertical scrolling forced on even when the text fits.
			pane.setScrollingDisabled(true, false);
            pane.setForceScroll(false, true);
            
            addActor(pane);
			rules.add(pane);
		}
		// Runs after the loop, so every pane and button exists; tab 0 starts visible.
		setRuleIndex(0);
		
		addActor(new Button3(Assets.get().buttonBack(), "buttonBack") {
			@Override
			public void clicked() {
				Director.getDirector().popScene();
			}
		});
	}
	
	/**
	 * Shows only the pane at index and marks only the button at the same list position. An index
	 * past the end hides every pane.
	 */
	private void setRuleIndex(int index) {
		for (int i=0; i<rules.size; i++) {
			rules.get(i).setVisible(i == index);
		}
		
		for (int i=0; i<buttons.size; i++) {
			if (i == index) {
				buttons.get(i).setChoosed(true);
			} else {
				buttons.get(i).setChoosed(false);
			}
		}
	}
	
	@Override
	protected boolean doBack() {
		Director.getDirector().popScene();
		return true;
	}
}
