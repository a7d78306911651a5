/*
 * Shows the player's match history at two levels inside one scene. ResultAll is a list of rooms,
 * filled from a TaskRecordInfo reply. Result is the list of games for one room and opens when a
 * room row is tapped. Only one of the two groups is visible at a time: reset shows the room list,
 * and doBack steps from the game list back to it before leaving the scene. A replay starts through
 * startBack, from a game row or from the record-number dialog. It runs TaskRecordInfoOne in
 * loadingOne, stores the reply in DataRoom and pushes ScenePlayRecord.
 */
package com.draveno.majianggz.scenes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.draveno.framework.Director;
import com.draveno.framework.scene.Scene;
import com.draveno.framework.ui.ClickListener;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.NineActor;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.gdx.util.JsonUtil;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataConfig;
import com.draveno.majianggz.data.DataRoom;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.net.RepResult;
import com.draveno.majianggz.net.RepUser;
import com.draveno.majianggz.task.TaskRecordInfo;
import com.draveno.majianggz.task.TaskRecordInfoOne;
import com.draveno.majianggz.task.TaskShareContent;
import com.draveno.majianggz.ui.Button1;
import com.draveno.majianggz.ui.Button2;
import com.draveno.majianggz.ui.Button3;
import com.draveno.majianggz.ui.DialogRecordNum;
import com.draveno.majianggz.ui.DialogY;
import com.draveno.majianggz.ui.Loading;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SceneRecord extends Scene {
	/**
	 * Reply for the room list; items is filled from the wrapped JSON that loadingAll builds in
	 * loadFinish.
	 */
	public static class RepBack {
		public Array<RepBackItem> items;
	}
	/**
	 * One room's record: its players, each player's total keyed by the uid as a string, and the
	 * games played in it.
	 */
	public static class RepBackItem {
		public long time;
		public int roomNo;
		public Array<RepUser> userInfos;
		public ObjectMap<String, RepResult> result;//key为uid
		public Array<TaskRecordInfoOne.RepGame> games;
	}
	
	private Result result;
	private ResultAll resultAll;
	
	private DialogRecordNum dialogRecordNum;
	private DialogY dialogNotice;
	
	private Loading loadingAll;
	private Loading loadingOne;
	
	@Override
	protected void initStage() {
		addActor(new SpriteActor(Assets.get().getTexRecord(), "background").setSBounds(0, 0, worldW, worldH));
		addActor(new SpriteActor(Assets.get().wordRecord(), "title"));
		addActor(new Button3(Assets.get().buttonBack(), "buttonBack") {
			@Override
			public void clicked() {
				SceneRecord.this.doBack();
			}
		});
		
		addActor(resultAll = new ResultAll());
		addActor(result = new Result());
		{
			// The check-record sprite may be absent from the asset set; a text button with the
			// same name and the same action is used instead.
			Sprite spr = Assets.get().buttonCheckRecord();
			if (spr != null) {
				addActor(new Button1(spr, Assets.get().buttonLight(), "buttonGameNo") {
					@Override
					public void clicked() {
						dialogRecordNum.show();
					}
				});
			} else {
				addActor(new Button2(Assets.get().buttonGreen(), Assets.get().buttonLight(), Assets.get().fontb24White(), "查看他人回放", "buttonGameNo") {
					@Override
					public void clicked() {
						dialogRecordNum.show();
					}
				});
			}
		}
		
		initDialog(dialogRecordNum = new DialogRecordNum(this));
		initDialog(dialogNotice = new DialogY(this));
		
		// Loads the room list. On failure nothing is shown and the list keeps its current content.
		addActor(loadingAll = new Loading(Assets.get().color(), Assets.get().loadingAni()) {
			@Override
			protected void loadFinish() {
				// the server returns a bare array, wrap it so it maps onto RepBack
				RepBack rep = JsonUtil.getNet().fromJson(RepBack.class, "{\"items\":" + getNetworkResult() + "}"); 
				resultAll.setData(rep);
			}
			@Override
			protected void loadFailed() {
			}
		});
		// loadFinish runs after the network task and calls resetLoadingTask, which first adds the
		// play assets to manager. loadFinishAgain then takes the network result and opens the
		// replay scene.
		addActor(loadingOne = new Loading(Assets.get().color(), Assets.get().loadingAni()) {
			@Override
			protected void loadFinish() {
				resetLoadingTask();
			}
			
			@Override
			protected void resetLoadingTask() {
				Assets.addAssetPlay(manager);
				super.resetLoadingTask();
			}
			
			@Override
			protected void loadFinishAgain() {
				// The reply is stored in DataRoom before the push, so ScenePlayRecord can read it
				// when it opens.
				TaskRecordInfoOne.RepGameOne rep = (TaskRecordInfoOne.RepGameOne) getNetworkResultObj();
				DataRoom.getData().setRepBack(rep);
				Director.getDirector().pushScene(ScenePlayRecord.class);
			}
			@Override
			protected void loadFailed() {
				dialogNotice.show(getNetworkErrMsg(), null);
			}
		});
	}
	
	@Override
	protected boolean doBack() {
		if (result.isVisible()) {
			result.setVisible(false);
			resultAll.setVisible(true);
		} else {
			Director.getDirector().popScene();	 
		}
		return true;
	}
	
	@Override
	public void reset() {
		super.reset();
		
		// A task is set and started only while loadingAll holds none, so a reset that runs while
		// one is held does not start a second request.
		if (loadingAll.getNetworkTask() == null) {
			loadingAll.setNetworkTask(new TaskRecordInfo());
			loadingAll.start();
		}
		
		resultAll.setVisible(true);
		result.setVisible(false);
	}
	
	/**
	 * Parses the replay code and, if loadingOne is idle, requests that game. Text that is not an
	 * int, such as "12a" or a number too large for an int, shows a notice and requests nothing.
	 */
	public void startBack(String gameNoStr) {
		int gameNo = 0;
		try {
			gameNo = Integer.parseInt(gameNoStr);
		} catch (Exception e) {
			dialogNotice.show("请输入正确的回放码", null);
			return;
		}
		
		// A tap while a request is still held is ignored, not queued.
		if (loadingOne.getNetworkTask() == null) {
			loadingOne.setNetworkTask(new TaskRecordInfoOne(gameNo));
			loadingOne.start();
		}
	}
	
	/**
	 * Game list for one room: four name headers, then one row per game in a vertical scroll pane
	 * six rows (6 × 83) tall.
	 */
	public class Result extends Group {
		private final static float ITEM_W = 1110, ITEM_H = 83;
		private final static int ITEM_MIN_NUM = 6;
		
		private RepBackItem repItem;
		
		/**
		 * Player uids in header order. ResultItem looks up each game's scores by these, so each
		 * score column lines up under its name.
		 */
		private long[] uids = new long[4];
		private Label[] labelNames;
		private Group itemGroup;
		private ScrollPane pane;
		
		public Result() {
			Label.CLabelStyle style = Assets.get().style("fontb", 24, Color.WHITE);
			this.addActor(new Label("序号", style, "labelIndex"));
			this.addActor(new Label("对战时间", style, "labelPlayTime"));
			labelNames = new Label[4];
			for (int i=0; i<labelNames.length; i++) {
				Label label = new Label("昵称", style, "titleName"+i);
				label.setAnchorPoint(0.5f, 0.5f);
				this.addActor(label);
				labelNames[i] = label;
			}
			
			itemGroup = new Group();
			pane = new ScrollPane(itemGroup);
			pane.setName("paneOne");
			pane.setBounds(75, 44, ITEM_W, ITEM_H*ITEM_MIN_NUM);
        	pane.setScrollingDisabled(true, false);
            pane.setForceScroll(false, true);
            this.addActor(pane);
		}
		
		/**
		 * Fills the headers from the room's players, keeps the unused headers hidden, and rebuilds
		 * the rows.
		 */
		public void show(RepBackItem rep) {
			repItem = rep;
			resultAll.setVisible(false);
			this.setVisible(true);
			
			for (int i=0; i<labelNames.length; i++) {
				labelNames[i].setVisible(false);
			}
			for (int i=0; i<rep.userInfos.size; i++) {
				labelNames[i].setText(rep.userInfos.get(i).name);
				labelNames[i].setVisible(true);
				uids[i] = rep.userInfos.get(i).uid;
			}
			
			itemGroup.clearChildren();
			
			// The content is at least six rows tall so a short list starts at the top of the pane.
			// With 3 games, realSize is 6 and game 1 sits at y = 5 × 83 = 415, the top row. With
			// 10 games, game 1 sits at 9 × 83.
			int realSize = ITEM_MIN_NUM;
			if (rep.games.size > ITEM_MIN_NUM) {
				realSize = rep.games.size;
			}
			for (int i=0; i<rep.games.size; i++) {
        		ResultItem item = new ResultItem(i+1, rep.games.get(i));
        		item.setPosition(0, (realSize-i-1) * ITEM_H);
        		item.setSize(ITEM_W, ITEM_H);
        		itemGroup.addActor(item);
        	}
			itemGroup.setSize(ITEM_W, realSize*ITEM_H);
			// Recomputes the pane's scroll range for the resized itemGroup.
			pane.layout();
		}
		
		public class ResultItem extends Group {
			public ResultItem(int index, final TaskRecordInfoOne.RepGame rep) {
				this.setTransform(false);
				this.addActor(new NineActor(Assets.get().recordItemBg()).setNBounds(0, 0, ITEM_W, ITEM_H));
				
				Button1 buttonShare = new Button1(Assets.get().buttonShare(), Assets.get().buttonLight()) {
					@Override
					public void clicked() {
						TaskShareContent.getInstance(3, repItem.roomNo, 
								DataUser.getData().getToken(), rep.gameNo);
					}
				};
				buttonShare.setPosition(885, 46);
				buttonShare.setVisible(!DataConfig.HIDE_WX);
				this.addActor(buttonShare);
				
				Button1 buttonBack = new Button1(Assets.get().buttonRecord(), Assets.get().buttonLight()) {
					@Override
					public void clicked() {
						SceneRecord.this.startBack(""+rep.gameNo);
					}
				};
				buttonBack.setPosition(1035, 46);
				this.addActor(buttonBack);
				
				Label.CLabelStyle style = Assets.get().style("fontb", 24, 
						new Color(0.57254902f, 0.27843137f, 0.15686275f, 1));
				Label labelIndex = new Label(""+index, style);
				// Centers the index on x = 88 by subtracting half its preferred width.
				labelIndex.setLPosition(88-labelIndex.getPrefWidth()/2, 30);
				this.addActor(labelIndex);
				
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(rep.time);
				// time is in epoch milliseconds and is shown as month-day hour:minute in the
				// device's default time zone.
				Label labelTime = new Label(new SimpleDateFormat("MM-dd HH:mm").format(cal.getTime()), style);
				labelTime.setLPosition(170, 30);
				this.addActor(labelTime);
				
				// Score columns are 110 apart, starting at 410, and centered like the index. For
				// example, the second player (i = 1) is centered at 520.
				for (int i=0; i<rep.results.size; i++) {
					int score = rep.results.get(""+uids[i]).scores;
					Label labelScore = new Label(""+score, style);
					labelScore.setLPosition(410+110*i-labelScore.getPrefWidth()/2, 30);
					this.addActor(labelScore);
				}
			}
		}
	}
	
	/**
	 * Room list: column headers, a tip shown when there is no history, and a scroll pane five rows
	 * tall holding one row per room.
	 */
	public class ResultAll extends Group {
		private final static int ITEM_MIN_NUM = 5;
		
		private float itemW, itemH;
		private Label labelTip;
		private Group itemGroup;
		private ScrollPane pane;
		
		public ResultAll() {
			this.addActor(new Label("结果", Assets.get().fontb24White(), "labelResult"));
			this.addActor(new Label("房间号", Assets.get().fontb24White(), "labelRoom"));
			this.addActor(new Label("分数", Assets.get().fontb24White(), "labelScore"));
			this.addActor(new Label("时间", Assets.get().fontb24White(), "labelTime"));
			labelTip = new Label("暂无战绩，快去喊小伙伴一起玩吧：）",Assets.get().fontb32Color(Color.YELLOW), "labelTip");
			this.addActor(labelTip);
			itemGroup = new Group();
			pane = new ScrollPane(itemGroup);
			pane.setName("paneAll");
        	pane.setBounds(75, 44, 1110, 100*ITEM_MIN_NUM);
        	pane.setScrollingDisabled(true, false);
            pane.setForceScroll(false, true);
            this.addActor(pane);
		}
		
		public void setData(RepBack rep) {
			// An empty list, or a first room with no players, counts as no history: the tip is
			// shown in place of the pane.
			if (rep.items.size == 0 || rep.items.get(0).userInfos.size == 0) {
				labelTip.setVisible(true);
				pane.setVisible(false);
				return;
			} else {
				labelTip.setVisible(false);
				pane.setVisible(true);
			}
			
			// As in Result, at least five rows of content keep a short list aligned to the top.
			int realSize = ITEM_MIN_NUM;
			if (rep.items.size > ITEM_MIN_NUM) {
				realSize = rep.items.size;
			}
			this.itemW = pane.getWidth();
			// The row height comes from the pane: 500 / 5 = 100. itemW and itemH must be set
			// before the rows are built, because each ResultAllItem sizes its background and click
			// area from them.
			this.itemH = pane.getHeight() / ITEM_MIN_NUM;
        	itemGroup.clearChildren();
        	for (int i=0; i<rep.items.size; i++) {
        		ResultAllItem item = new ResultAllItem(rep.items.get(i));
        		item.setPosition(0, (realSize-i-1) * itemH);
        		item.setSize(itemW, itemH);
        		itemGroup.addActor(item);
        	}
        	itemGroup.setSize(itemW, itemH*realSize);
        	pane.layout();
		}
		
		public class ResultAllItem extends Group {
			public ResultAllItem(final RepBackItem rep) {
				this.setTransform(false);
				this.addActor(new NineActor(Assets.get().recordItemBg()).setNBounds(0, 0, itemW, itemH));
				
				// The current user's total chooses the win, lose or draw icon; a score of exactly
				// 0 gets the draw icon.
				int score = rep.result.get(""+DataUser.getData().getUid()).scores;
				Sprite spr = null;
				if (score > 0) {
					spr = Assets.get().recordWin();
				} else if (score < 0) {
					spr = Assets.get().recordLose();
				} else {
					spr = Assets.get().recordEqual();
				}
				this.addActor(new SpriteActor(spr).setAnchorPoint(0.5f, 0.5f).setSPosition(90, 50));
				
				// Column separators are drawn only when the mahjong type is not GuiZhou.
				if (Platform.getInstance().getMjType() != Platform.MjType.GuiZhou) {
					addLine(170);
					addLine(340);
					addLine(620);
					addLine(890);
				}
				
				Label.CLabelStyle style = Assets.get().style("fontb", 24, 
						new Color(0.57254902f, 0.27843137f, 0.15686275f, 1));
				this.addActor(new Label(""+rep.roomNo, style).setLPosition(225, 40));
				
				Label[] labelPlayers = new Label[rep.userInfos.size];
				for (int i=0; i<rep.userInfos.size; i++) {
					RepUser repUser = rep.userInfos.get(i);
					Label labelPlayer = new Label(repUser.name + ":" + rep.result.get(""+repUser.uid).scores, style);
					this.addActor(labelPlayer);
					labelPlayers[i] = labelPlayer;
					// Two players per column: the first and second at x = 360 (upper, lower), the
					// third and fourth at x = 640.
					if (i == 0) {
						labelPlayers[i].setLPosition(360, 60);
					} else if (i == 1) {
						labelPlayers[i].setLPosition(360, 20);
					} else if (i == 2) {
						labelPlayers[i].setLPosition(640, 60);
					} else if (i == 3) {
						labelPlayers[i].setLPosition(640, 20);
					}
				}
				
				// A room with no games shows no date and cannot be opened. Otherwise the first
				// game's time is shown, and a row-sized actor opens Result.
				if (rep.games.size != 0) {
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(rep.games.get(0).time);
					Label labelDate = new Label(new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()), style);
					labelDate.setLPosition(1020-labelDate.getPrefWidth()/2, 55);
					this.addActor(labelDate);
					Label labelTime = new Label(new SimpleDateFormat("HH:mm:ss").format(cal.getTime()), style);
					labelTime.setLPosition(1020-labelTime.getPrefWidth()/2, 20);
					this.addActor(labelTime);
					
					// Added last, so scene2d hit testing, which checks the last child first, gives
					// it taps anywhere in the row.
					Actor click = new Actor();
					click.setBounds(0, 0, itemW, itemH);
					click.addListener(new ClickListener() {
						@Override
						public void clicked() {
							result.show(rep);
						}
					});
					this.addActor(click);
				}
			}
			
			/**
			 * Draws a vertical separator by scaling the plain color sprite 2 across and 30 up,
			 * placed at height 23.
			 */
			private void addLine(float x) {
				SpriteActor line = new SpriteActor(Assets.get().color());
				line.setColor(Color.WHITE);
				line.setScale(2, 30);
				line.setPosition(x,  23);
				this.addActor(line);
			}
		}
	}
}
