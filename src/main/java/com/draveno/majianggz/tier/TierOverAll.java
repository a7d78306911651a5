/*
 * Builds the final summary screen for a room: a full-screen background, four reusable per-player
 * panels, share and close buttons, and labels for the time, room and game count. show(rep) first
 * hides every panel and calls rep.count(). It then fills panels in seat-direction order with each
 * present player's totals, which are looked up by uid string. It also sets the labels and starts
 * an asynchronous fangka refresh, but leaves the screen hidden until showReal(). This lets the
 * data be prepared early and revealed later, for example by the total button in TierOverBefore,
 * while showNow does both steps at once.
 */
package com.draveno.majianggz.tier;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.draveno.framework.Director;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.NumberLabel;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.assets.AssetSound;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataConfig;
import com.draveno.majianggz.data.DataPlayer;
import com.draveno.majianggz.data.DataRoom;
import com.draveno.majianggz.net.RepAllGameOver;
import com.draveno.majianggz.net.RepResult;
import com.draveno.majianggz.scenes.ScenePlay;
import com.draveno.majianggz.task.CommonTask;
import com.draveno.majianggz.ui.Button1;
import com.draveno.majianggz.ui.Button3;
import com.draveno.majianggz.ui.ListView;
import com.draveno.majianggz.util.ScreenShare;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 总结果
 */
public class TierOverAll extends Group {
	private Label labelTime, labelRoom, labelGame;
	private ResultShow[] resultShows = new ResultShow[4];
	/**
	 * Brown text colour built from the hex channels 7C, 33 and 0A, each divided by 255, and fully
	 * opaque; the panels use it for the ID, the name and the first two stat rows.
	 */
	private Color color = new Color(0x7C / 255F, 0x33 / 255F, 0x0A / 255F, 1);

	/**
	 * 构造函数。
	 */
	public TierOverAll(final ScenePlay scene) {
		addActor(new SpriteActor(Assets.get().getTexOver()).setSBounds(0, 0, 1280, 720));

		// Panels are spaced 303 units apart (270 plus 33), so their x positions are 45, 348, 651
		// and 954, all at y 150.
		for (int i = 0; i < 4; i++) {
			ResultShow show = new ResultShow(i);
			resultShows[i] = show;
			addActor(show);
			resultShows[i].setPosition(45 + i * (270 + 33), 150);
		}
		// The share button is built in every case but is hidden when DataConfig.HIDE_WX is true.
		addActor(new Button1(Assets.get().buttonOverShare(), Assets.get().buttonLight(), "buttonShareOver") {
			@Override
			public void clicked() {
				ScreenShare.shareScreen();
			}
		}.setBPosition(400, 100).setBVisiable(!DataConfig.HIDE_WX));

		// Closing restores the music before popping the scene, so the previous scene resumes with
		// sound.
		addActor(new Button3(Assets.get().buttonClose(), "buttonCloseOver") {
			@Override
			public void clicked() {
				AssetSound.playMusic();
				Director.getDirector().popScene();
			}
		}.setBPosition(528, 305));

		// On Tianjin an extra return button is added that behaves exactly like the close button.
		if (Platform.isTianjin()) {

			addActor(new Button3(Assets.get().buttonRecordReturn(), "buttonRecordReturn") {
				@Override
				public void clicked() {
					AssetSound.playMusic();
					Director.getDirector().popScene();
				}
			}.setBPosition(640, 100));
		}

		// The "0000" texts are placeholders that show() overwrites.
		labelTime = new Label("0000", Assets.get().fontb24White(), "overLabelTime");
		addActor(labelTime);
		labelRoom = new Label("0000", Assets.get().fontb24White(), "overLabelRoom");
		addActor(labelRoom);
		labelGame = new Label("0000", Assets.get().fontb24White(), "overLabelJu");
		addActor(labelGame);

		addActor(new SpriteActor(Assets.get().wordOverTitle(), "wordOverTitle"));

	}

	public void reset() {
		setVisible(false);
	}
	public void show(RepAllGameOver rep) {
		// Every panel is hidden first because panels are reused between calls; seats with no
		// player must not keep showing the previous player's panel.
		for (int i = 0; i < 4; i++) {
			resultShows[i].setVisible(false);
		}
		// count() is called before totalUserScore is read below.
		rep.count();

		// i walks all four seat directions while c counts only filled panels, so players are
		// packed from the left without gaps. For example, if direction 1 is empty, the players at
		// 0, 2 and 3 fill panels 0, 1 and 2, and panel 3 stays hidden.
		for (int i = 0, c = 0; i < 4; i++) {
			DataPlayer data = DataPlayer.getPlayerByDir(i);
			if (data != null) {
				resultShows[c++].show(data, rep.totalUserScore.get("" + data.getUid()));
			}
		}

        int juT = DataRoom.getData().getGameTotal();
        int juP = DataRoom.getData().getGamePlayed();
        // The timestamp is the local time when show() runs.
        labelTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        labelRoom.setText("房间号 " + DataRoom.getData().getRoomId());
        // Shows games played over total games, e.g. 8 of 8 gives "局数 8/8".
        labelGame.setText("局数 " + juP + "/" + juT);
		TierOverAll.getFangka();
	}
	public void showReal() {
		setVisible(true);
	}
	public void showNow(RepAllGameOver rep) {
		show(rep);
		showReal();
	}

	/**
	 * 获取房卡的数量 . 在总结算的时候显示房卡数量 , 所以刷新
	 */
	public static void getFangka() {
		// Only starts the asynchronous update and returns at once; nothing is returned to the
		// caller.
		CommonTask.asynUpdateFangka();
	}

	public static class RepUserInfo {
		public long id;
	    public String name;
	    public String icon;
	    public String ip;
	    public int score;
	    public String monthCardExpires;
	    public int fangkaNum;
	 }
	/**
	 * A single player's summary panel; it implements UpdateIcon so the player's avatar can be
	 * delivered to setIcon after registeIcon.
	 */
	public class ResultShow extends Group implements DataPlayer.UpdateIcon {
		private SpriteActor icon;
		private SpriteActor owner;
		private SpriteActor winner;
		private SpriteActor paoBest;
		private Label labelId, labelName;
		/**
		 * Seven stat-row slots. Rows 0 and 1 get the brown style and fixed positions here, while
		 * rows 2 to 6 are white placeholders whose style and position are copied from rows 0 and 1
		 * in show().
		 */
		private Label[] labelDescs = new Label[7];
		private Label[] labelNums = new Label[7];
		private NumberLabel score;
		private ListView list;

		public ResultShow(int index) {
			setName("overShow" + index);
			addActor(new SpriteActor(Assets.get().overBoardBg(), "overBoard").setSTouchable(Touchable.disabled));
			addActor(new SpriteActor(Assets.get().overAdd(0), "overAdd0"));
			addActor(new SpriteActor(Assets.get().overAdd(1), "overAdd1"));
			icon = new SpriteActor("overIcon").setSPosition(30, 330);
			addActor(icon);
			addActor(new SpriteActor(Assets.get().iconOut(2), "overIconOut").setSBounds(14, 310, 128, 128));
			owner = new SpriteActor(Assets.get().owner(), "overOwner").setSPosition(155, 320);
			addActor(owner);
			winner = new SpriteActor(Assets.get().winner(), "overWinnner");
			addActor(winner);
			paoBest = new SpriteActor(Assets.get().paoBest(), "overPaoBest");
			addActor(paoBest);
			score = new NumberLabel(Assets.get().numberOver(), Align.center, 4, 35, false);
			addActor(score);
			score.setName("overScore");
			score.setPosition(135, 15);

			labelId = new Label("0000", Assets.get().fontb24Color(color), "overLabelUid").setLPosition(145, 395);
			addActor(labelId);
			labelName = new Label("0000", Assets.get().fontb24Color(color), "overLabelName").setLPosition(145, 370);
			addActor(labelName);
			Label label = new Label("自摸次数", Assets.get().fontb24Color(color), "overLabelZM").setLPosition(20, 280);
			labelDescs[0] = label;
			addActor(label);
			label = new Label("0", Assets.get().fontb24Color(color), "overLabelZMi").setAnchorPoint(1, 0).setLPosition(190, 280);
			labelNums[0] = label;
			addActor(label);
			label = new Label("接炮次数", Assets.get().fontb24Color(color), "overLabelJP").setLPosition(20, 250);
			labelDescs[1] = label;
			addActor(label);
			label = new Label("0", Assets.get().fontb24Color(color), "overLabelJPi").setAnchorPoint(1, 0).setLPosition(190, 250);
			labelNums[1] = label;
			addActor(label);

			// These rows have no editor names; show() gives them their position and style.
			for (int i = 2; i < labelDescs.length; i++) {
				label = new Label("统计数据", Assets.get().fontb24White());
				labelDescs[i] = label;
				addActor(label);
				label = new Label("0", Assets.get().fontb24White()).setAnchorPoint(1, 0);
				labelNums[i] = label;
				addActor(label);
			}

			list = new ListView("overList");
			addActor(list);
		}
		public void show(DataPlayer data, RepResult result) {
			// A missing result is treated as an empty RepResult, so the panel still shows the
			// player with default score and badges.
			if (result == null) {
				result = new RepResult();
			}
			labelId.setText("ID:" + data.getUid());
			labelName.setText(data.getName());
			owner.setVisible(data.isOwner());
			winner.setVisible(result.isWinner);
			paoBest.setVisible(result.isPaoBest);
			score.setNumber(result.scores);

			// All rows start hidden so that rows left over from an earlier, longer result
			// disappear.
			for (int i = 0; i < labelDescs.length; i++) {
				labelDescs[i].setVisible(false);
				labelNums[i].setVisible(false);
			}

			// Column x positions and row spacing come from rows 0 and 1. For example, with the
			// constructor's y values of 280 and 250 the spacing is 30.
			LabelStyle styleDesc = labelDescs[0].getStyle();
			float xDesc = labelDescs[0].getEditorX();
			float disDesc = labelDescs[0].getEditorY() - labelDescs[1].getEditorY();
			LabelStyle styleNum = labelNums[0].getStyle();
			float xNum = labelNums[0].getEditorX();
			float disNum = labelNums[0].getEditorY() - labelNums[1].getEditorY();
			// The list is cleared on every show so that items do not pile up, and it is aligned
			// with the description column.
			list.clearItem();
			list.setX(xDesc);

			// Only when there are more than seven entries is the list used. Each item is a group
			// xNum wide and one spacing tall, with the key left-anchored at x 0 and the value
			// right-anchored at xNum minus xDesc. With x values of 20 and 190, the value sits at
			// 170.
			if (result.totalDetail.size > labelDescs.length) { // 如果超了，列表显示
				for (int i = 0; i < result.totalDetail.size; i++) {
					Group group = new Group();
					Label label = new Label("" + result.totalDetail.getKeyAt(i), styleDesc).setAnchorPoint(0, 0.5f).setLPosition(0, disDesc / 2);
					Label labelValue = new Label("" + result.totalDetail.getValueAt(i), styleNum).setAnchorPoint(1, 0.5f).setLPosition(xNum - xDesc, disDesc / 2);
					group.addActor(label);
					group.addActor(labelValue);
					group.setSize(xNum, disDesc);
					list.addItem(group);
				}
			} else {
				// Up to seven entries fill the fixed rows. Rows 0 and 1 keep their own place and
				// have their text overwritten with the entry key, while each later row goes one
				// spacing below the row before it and takes row 0's style, e.g. row 2 at y 220.
				for (int i = 0; i < result.totalDetail.size; i++) {
					labelDescs[i].setText(result.totalDetail.getKeyAt(i));
					labelNums[i].setText("" + result.totalDetail.getValueAt(i));
					labelDescs[i].setVisible(true);
					labelNums[i].setVisible(true);
					if (i > 1) {
						labelDescs[i].setLPosition(xDesc, labelDescs[i - 1].getEditorY() - disDesc);
						labelNums[i].setLPosition(xNum, labelNums[i - 1].getEditorY() - disNum);
						labelDescs[i].setStyle(styleDesc);
						labelNums[i].setStyle(styleNum);
					}
				}
			}

			// Registers this panel to receive the player's avatar through setIcon.
			data.registeIcon(this);
			setVisible(true);
		}
		@Override
		public void setIcon(Sprite iconSpr) {
			icon.setSprite(iconSpr);
			// The avatar is forced to 70 by 70 whatever the sprite's own size.
			icon.setSize(70, 70);
		}

	}

}
