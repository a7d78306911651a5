/*
 * Per-round settlement screen showing each player's hu type, banker mark, score and score
 * breakdown; its children are created only when the mahjong type is GuiZhou. gameOver(rep) stores
 * the reply and fills up to four ResultUser panels in seat order. It then shows either the start
 * button, which sends ready for the next round, or the total button when no games are left. The
 * check button hands the stored reply to scene.tierOver, and the total button reveals
 * scene.tierOverAll without refilling it.
 */
package com.draveno.majianggz.tier;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.NumberLabel;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataPlayer;
import com.draveno.majianggz.data.DataRoom;
import com.draveno.majianggz.net.RepGameOver;
import com.draveno.majianggz.net.RepResult;
import com.draveno.majianggz.scenes.ScenePlay;
import com.draveno.majianggz.ui.Button1;

/**
 * 结算前界面. 用于展示各个用户的胡牌方式及得分明细.
 */
public class TierOverBefore extends Group {
	private ResultUser[] resultUsers = new ResultUser[4];
	private Button1 buttonTotal, buttonStart;
	/**
	 * Kept so the check button can pass the same reply on later.
	 */
	private RepGameOver rep;
	private ScenePlay scene;

	/**
	 * 构造函数。
	 */
	public TierOverBefore(final ScenePlay scene) {
		this.scene = scene;
		if (Platform.getInstance().getMjType() == Platform.MjType.GuiZhou) {

			addActor(new SpriteActor(Assets.get().getTexOver()).setSBounds(0, 0, 1280, 720));

			for (int i = 0; i < resultUsers.length; i++) {
				ResultUser user = new ResultUser(i);
				resultUsers[i] = user;
				addActor(user);
			}

			// Sends ready for the next round and hides this screen.
			buttonStart = new Button1(Assets.get().buttonStart(), Assets.get().buttonLight(), "beforeButtonStart") {
				@Override
				public void clicked() {
					scene.tierCommand.sendReady();
					TierOverBefore.this.setVisible(false);
				}
			};
			addActor(buttonStart);

			addActor(new Button1(Assets.get().buttonCheck(), Assets.get().buttonLight(), "beforeButtonCheck") {
				@Override
				public void clicked() {
					TierOverBefore.this.setVisible(false);
					TierOverBefore.this.scene.tierOver.gameOver(rep);
				}
			});

			// Uses the same editor name as buttonStart; gameOver shows only one of the two at a
			// time.
			buttonTotal = new Button1(Assets.get().buttonTotal(), Assets.get().buttonLight(), "beforeButtonStart") {
				@Override
				public void clicked() {
					TierOverBefore.this.setVisible(false);
					// showReal only makes the summary visible, so its data must already have been
					// set by tierOverAll.show.
					TierOverBefore.this.scene.tierOverAll.showReal();
				}
			};
			addActor(buttonTotal);

			addActor(new SpriteActor(Assets.get().wordOverBefore(), "beforeTitle"));
		}
	}

	public void reset() {
		setVisible(false);
	}

	public void gameOver(RepGameOver rep) {
		this.rep = rep;
		for (int i = 0; i < resultUsers.length; i++) {
			resultUsers[i].setVisible(false);
		}

		// Same packing as in TierOverAll: c advances only for present players, so empty seats
		// leave trailing panels hidden.
		for (int i = 0, c = 0; i < 4; i++) {
			DataPlayer data = DataPlayer.getPlayerByDir(i);
			if (data != null) {
				resultUsers[c++].show(data, rep.userScore.get("" + data.getUid()));
			}
		}

		//最后一局. 不让继续. 显示总结算按钮.
		if (DataRoom.getData().getGameLeft() == 0) {
			buttonStart.setVisible(false);
			buttonTotal.setVisible(true);
		} else {
			buttonStart.setVisible(true);
			buttonTotal.setVisible(false);
		}

		setVisible(true);
	}

	public class ResultUser extends Group implements DataPlayer.UpdateIcon {
		private SpriteActor icon;
		private SpriteActor zhuang;
		private SpriteActor hu0, hu1;
		private Label labelId, labelName;
		/**
		 * Indexed by DetailItem.type in Item.show.
		 */
		private Sprite[] sprTypes;
		/**
		 * Twelve fixed detail slots, filled in order by show().
		 */
		private Item[] items = new Item[12];
		private NumberLabel score;

		public ResultUser(int index) {
			setName("before" + index);
			addActor(new SpriteActor(Assets.get().overBoardBg(), "beforeBoard"));
			addActor(new SpriteActor(Assets.get().overBeforeAdd(0), "overBeforeAdd0"));
			addActor(new SpriteActor(Assets.get().overBeforeAdd(1), "overBeforeAdd1"));
			icon = new SpriteActor("beforeIcon");
			addActor(icon);
			addActor(new SpriteActor(Assets.get().iconOut(2), "beforeIconOut"));
			zhuang = new SpriteActor(Assets.get().zhuang(0), "beforeZhuang");
			addActor(zhuang);
			hu0 = new SpriteActor("beforeHu0").setAnchorPoint(0.5f, 0.5f);
			addActor(hu0);
			hu1 = new SpriteActor("beforeHu1").setAnchorPoint(0.5f, 0.5f);
			addActor(hu1);
			labelId = new Label("0000", Assets.get().fontb24White(), "beforeLabelUid").setAnchorPoint(0.5f, 0.5f);
			addActor(labelId);
			labelName = new Label("0000", Assets.get().fontb24White(), "beforeLabelName").setAnchorPoint(0.5f, 0.5f);
			addActor(labelName);

			for (int i = 0; i < items.length; i++) {
				Item item = new Item(i);
				items[i] = item;
				addActor(item);
			}

			sprTypes = Assets.get().resultType();
			score = new NumberLabel(Assets.get().numberOver(), Align.center, 4, 35, false);
			addActor(score);
			score.setName("beforeScore");
		}
		public void show(DataPlayer data, RepResult result) {
			data.registeIcon(this);
			// The banker mark is shown only when the room's zhuang value equals this player's uid.
			zhuang.setVisible(DataRoom.getData().getZhuang() == data.getUid());

			Array<String> huStrs = result.getHuSprite();
			// Both hu sprites are cleared first so the previous round's images do not remain. In
			// the loop, each non-null lookup overwrites the slot, so the last matching string
			// wins. If nothing fills slot 0, the generic "hu" sprite is used, while hu1 may stay
			// empty.
			hu0.setSprite(null);
			hu1.setSprite(null);
			for (int i = 0; i < huStrs.size; i++) {
				Sprite sprHu0 = Assets.get().huTypeBefore(huStrs.get(i), 0);
				Sprite sprHu1 = Assets.get().huTypeBefore(huStrs.get(i), 1);
				if (sprHu0 != null)
					hu0.setSprite(sprHu0);
				if (sprHu1 != null)
					hu1.setSprite(sprHu1);
			}
			if (hu0.getSprite() == null) {
				hu0.setSprite(Assets.get().huTypeBefore("hu", 0));
			}
			score.setNumber(result.scores);
			labelId.setText("ID:" + data.getUid());
			labelName.setText(data.getName());
			// All items are hidden, then one is shown per detail entry; a null detailItems leaves
			// all twelve hidden.
			for (int i = 0; i < items.length; i++) {
				items[i].setVisible(false);
			}
			if (result.detailItems != null) {
				for (int i = 0; i < result.detailItems.size; i++) {
					items[i].show(result.detailItems.get(i));
				}
			}
			setVisible(true);
		}
		@Override
		public void setIcon(Sprite iconSpr) {
			icon.setSprite(iconSpr);
			icon.setSize(70, 70);
		}

		public class Item extends Group {
			private Label labelName;
			private SpriteActor actorType;
			private Label labelScore;

			public Item(int index) {
				setName("beforeItem" + index);
				actorType = new SpriteActor("beforeItemType");
				addActor(actorType);
				labelName = new Label("0000", Assets.get().fontb20White(), "beforeItemName");
				addActor(labelName);
				labelScore = new Label("0000", Assets.get().fontb20White(), "beforeItemScore");
				addActor(labelScore);
			}
			public void show(RepResult.DetailItem item) {
				// type is used directly as an index into the sprites from Assets.resultType().
				actorType.setSprite(sprTypes[item.type]);
				labelName.setText(item.name);
				// Only positive scores get a plus sign: 3 shows "+3", 0 shows "0" and -2 shows
				// "-2".
				labelScore.setText(item.score > 0 ? ("+" + item.score) : ("" + item.score));
				setVisible(true);
			}
		}
	}
}
