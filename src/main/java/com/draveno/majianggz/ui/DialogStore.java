/*
 * A modal store dialog with two tabs. The exchange tab fetches a list of goods over the network
 * and lays their pictures out in a horizontally scrolling pane. The record tab fetches past
 * exchanges and lists them as rows in a vertically scrolling pane. A header group rewrites the
 * user's fangka and score labels every frame from DataUser. showExchange and showRecord switch
 * tabs by swapping button sprites and group visibility, and initDialog ends on showExchange, so
 * exchange is the opening tab. Each fetch runs in a Loading actor whose loadFinish callback passes
 * the result to that tab's updateList.
 */
package com.draveno.majianggz.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;
import com.draveno.framework.ui.ClickListener;
import com.draveno.framework.ui.Dialog;
import com.draveno.framework.ui.InputSingleListener;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.NineActor;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.assets.AssetSound;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.scenes.SceneMain;
import com.draveno.majianggz.task.TaskStoreList;
import com.draveno.majianggz.task.TaskStoreRecord;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DialogStore extends Dialog {
	
	/**
	 * Header showing two fixed text lines plus the fangka count and score.
	 */
	public class ProfileState extends Group{
		private Label labelFangka;
		private Label labelScore;
		public ProfileState() {
			addActor(new SpriteActor(Assets.get().storeItem(0), "storeItem0"));
			addActor(new Label("玩游戏可获得积分，积分兑换有惊喜哦!", Assets.get().fontb24Brown(), "storeLabel1"));
			addActor(new Label("如兑换遇到问题，请联系我们的客服。", Assets.get().fontb24Brown(), "storeLabel2"));
			labelFangka=new Label("0", Assets.get().fontb24Yellow(), "storeFangka").setAnchorPoint(0.5f, 0.5f);
			addActor(labelFangka);
			labelScore=new Label("0", Assets.get().fontb24Yellow(), "storeScore").setAnchorPoint(0.5f, 0.5f);
			addActor(labelScore);
		}
		
		@Override
		public void act(float delta) {
			// The labels are re-read from DataUser every frame, so a score change made anywhere
			// appears on the next frame without any listener wiring.
			super.act(delta);
			labelFangka.setText(""+DataUser.getData().getFangKa());
			labelScore.setText(""+DataUser.getData().getScore());
		}
		
	}
	
	/**
	 * Goods tab: one network fetch fills a horizontal strip of clickable good pictures.
	 */
	public class StoreExchange extends Group{
		private Group itemGroup;
		private ScrollPane pane;
		private Loading loading;
		public StoreExchange() {
			addActor(new SpriteActor(Assets.get().showPublic(0), "storeExItem0"));
			addActor(new Label(Platform.getInstance().getMallInfo(),Assets.get().fontb24White(), "storeLabel3"));
			itemGroup = new Group();
			pane = new ScrollPane(itemGroup);
			pane.setName("storeGoodList");
			pane.setSize(200, 200);
			// Vertical scrolling is disabled and horizontal scrolling is forced, so the strip
			// always scrolls sideways even when it fits.
			pane.setScrollingDisabled(false, true);
			pane.setForceScroll(true, false);
			addActor(pane);
			loading = new Loading(Assets.get().color(), Assets.get().loadingAni()) {
				@Override
				protected void loadFailed() {
					scene.dialogNotice.show(getNetworkErrMsg(), null);
				}
				@Override
				protected void loadFinish() {
					// Each good's picture bytes are decoded into a Pixmap and uploaded to a
					// Texture. After that the byte array is dropped and the Pixmap disposed, so
					// only the Sprite keeps the image.
					TaskStoreList.RepGoodList rep=(TaskStoreList.RepGoodList) getNetworkResultObj();
					for(int i=0;i<rep.goods.size;i++){
						TaskStoreList.StoreGood good=rep.goods.get(i);
						Pixmap pixmap = new Pixmap(good.pictureData, 0, good.pictureData.length);
						good.sprite=new Sprite(new Texture(pixmap));
						good.pictureData=null;
						pixmap.dispose();
					}
					updateList(rep.goods);
				}
			};
			addActor(loading);
			loading.setPosition(-640, -360);
		}
		
		/**
		 * Stays null until the first list arrives; update treats non-null as already loaded.
		 */
		private Array<TaskStoreList.StoreGood> dataGoods;
		
		public void show() {
			
		}
		
		public void update() {
			// A request starts only while no task is attached and no list has arrived, so repeated
			// dialog opens don't refetch.
			if(loading.getNetworkTask() == null && dataGoods == null) {
				loading.setNetworkTask(new TaskStoreList());
				loading.start();
			}
		}
		
		/**
		 * Pictures are placed left to right by accumulated width. Worked example: widths 150, 200
		 * and 150 give x positions 0, 150 and 350, and the group becomes 500 wide and as tall as
		 * the tallest picture.
		 */
		private void updateList(Array<TaskStoreList.StoreGood> dataGoods) {
			this.dataGoods = dataGoods;
			itemGroup.clearChildren();
			float w = 0;
			float h = 0;
			for(int i = 0; i < dataGoods.size; i++) {
				// final so the click listener below can capture this good.
				final TaskStoreList.StoreGood good=dataGoods.get(i);
				SpriteActor actor = new SpriteActor(good.sprite);
				actor.setSPosition(w, 0);
				actor.addListener(new ClickListener() {
					public void clicked() {
						// Only a score strictly below the good's cost shows the notice; an equal
						// score goes on to the address dialog with this good.
						if(DataUser.getData().getScore()<good.score){
							scene.dialogNotice.show("积分不足，玩游戏可获得更多积分，加油哦!", null);
						}else{
							scene.dialogAddress.show(good);
						}
					}
				});
				itemGroup.addActor(actor);
				w += actor.getWidth();
				if(actor.getHeight() > h)h = actor.getHeight();
			}
			itemGroup.setSize(w, h);
			// Relayout so the pane picks up the new content size.
			pane.layout();
		}
		
	}
	
	/**
	 * Record tab: one network fetch fills a vertical list of past exchanges, one 50-unit row each.
	 */
	public class StoreReward extends Group{
		private Group itemGroup;
		private ScrollPane pane;
		private Loading loading;
		public StoreReward() {
			addActor(new Label("序号",Assets.get().fontb24Color(Color.BLACK), "storeLabel10"));
			addActor(new Label("时间",Assets.get().fontb24Color(Color.BLACK), "storeLabel11"));
			addActor(new Label("兑换商品",Assets.get().fontb24Color(Color.BLACK), "storeLabel12"));
			addActor(new Label("消耗积分",Assets.get().fontb24Color(Color.BLACK), "storeLabel13"));
			itemGroup = new Group();
			pane = new ScrollPane(itemGroup);
			pane.setName("storeRecordList");
			pane.setSize(200, 200);
			pane.setScrollingDisabled(true, false);
			pane.setForceScroll(false, true);
			addActor(pane);

			loading = new Loading(Assets.get().color(), Assets.get().loadingAni()) {
				@Override
				protected void loadFailed() {
					scene.dialogNotice.show(getNetworkErrMsg(), null);
				}
				@Override
				protected void loadFinish() {
					TaskStoreRecord.RepGoodRecord rep=(TaskStoreRecord.RepGoodRecord) getNetworkResultObj();
					updateList(rep.records);
				}
			};
			addActor(loading);
			loading.setPosition(-640, -360);
		}
		
		public void show() {
			// The fetch starts the first time the tab is shown; once a task is attached, later tab
			// switches reuse the built rows.
			if(loading.getNetworkTask() == null) {
				loading.setNetworkTask(new TaskStoreRecord());
				loading.start();
			}
		}
		
		public void update() {
			
		}

		/**
		 * Rows stack upward from y = nowH. When the rows are shorter than the pane, nowH starts at
		 * the leftover space so the list sits at the top. Worked example: pane height 200 with 3
		 * records gives a total of 150, so rows land at 50, 100 and 150 and the group ends 200
		 * tall. With 5 records the rows land at 0 through 200 and the group is 250 tall.
		 */
		private void updateList(Array<TaskStoreRecord.StoreRecord> dataRecords) {
			itemGroup.clearChildren();
			float totalHeight = dataRecords.size * 50;
			float nowH = 0f;
			if(totalHeight < pane.getHeight()) {
				nowH = pane.getHeight() - totalHeight;
			}
			for(int i = 0; i < dataRecords.size; i++) {
				TaskStoreRecord.StoreRecord record = dataRecords.get(i);
				Group group = new Group();
				group.setPosition(0, nowH);
				group.setSize(1000, 50);
				itemGroup.addActor(group);
				// record.time is passed to Date(long), so it is read as epoch milliseconds.
				SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String time = fmt.format(new Date(record.time));
				{
					// Row i = 0 sits lowest and shows number size, so the top row shows 1. The
					// four columns are centred at x 62, 440, 825 and 1085, at mid-row height 25.
					group.addActor(new Label("" + (dataRecords.size - i), Assets.get().fontb24Color(Color.BLACK)).setAnchorPoint(0.5f, 0.5f).setLPosition(62, 25));
					group.addActor(new Label("" + time, Assets.get().fontb24Color(Color.BLACK)).setAnchorPoint(0.5f, 0.5f).setLPosition(440, 25));
					group.addActor(new Label("" + record.goodsTitle, Assets.get().fontb24Color(Color.BLACK)).setAnchorPoint(0.5f, 0.5f).setLPosition(825, 25));
					group.addActor(new Label("" + record.score, Assets.get().fontb24Color(Color.BLACK)).setAnchorPoint(0.5f, 0.5f).setLPosition(1085, 25));
				}
				nowH += 50f;
			}
			// Height ends as max(rows, pane height), which matches the offset chosen above.
			itemGroup.setSize(pane.getWidth(), nowH);
			pane.layout();
		}
	}
	
	/**
	 * Kept as SceneMain so the tabs can reach dialogNotice and dialogAddress.
	 */
	private SceneMain scene;
	private SpriteActor[] buttons;
	private Sprite[] buttonSprs;
	public DialogStore(SceneMain scene) {
		super(scene);
		this.scene=scene;
	}
	
	@Override
	protected Sprite bgSpr() {
		return Assets.get().color();
	}
	
	@Override
	protected Color bgColor() {
		return new Color(0,0,0, 0.5f);
	}
	
	@Override
	protected void initDialog(Group group) {
		group.addActor(new NineActor(Assets.get().storeDialogBg(), "dialogStore")
				.setAnchorPoint(0.5f, 0.5f)
				.setNBounds(0, 0, 300, 300));
		
		// Sprite index 1 marks the selected tab and index 0 an unselected one, as showExchange and
		// showRecord assign them.
		buttonSprs = Assets.get().storeTab();
		buttons = new SpriteActor[2];
		for(int i=0; i<2; ++i){
			buttons[i] = new SpriteActor(buttonSprs[i], "storeTab" + i);
			buttons[i].addSize(30, 30);
			buttons[i].setAnchorPoint(0.5f, 0.5f);
			group.addActor(buttons[i]);
		}
		buttons[0].addListener(new InputSingleListener() {
			@Override
			protected void doTouchDown() {
				AssetSound.button();
				showExchange();
			}
		});
		buttons[1].addListener(new InputSingleListener() {
			@Override
			protected void doTouchDown() {
				AssetSound.button();
				showRecord();
			}
		});
		
		
		group.addActor(
				new Label("礼品兑换", Assets.get().fontb32White(), "storeTabLabel1")
					.setLTouchable(Touchable.disabled)
				);
		group.addActor(
				new Label("兑换记录", Assets.get().fontb32White(), "storeTabLabel2")
					.setLTouchable(Touchable.disabled)
				);
		
		group.addActor(new Button3(Assets.get().buttonClose(), "buttonCloseStore") {
			public void clicked() {
				DialogStore.this.hide();
			}
		});
		
		group.addActor(new ProfileState());
		group.addActor(groupExchange = new StoreExchange());
		group.addActor(groupRecord = new StoreReward());
		
		// Exchange is the default tab; its show is empty, so no fetch starts until the dialog's
		// show calls update.
		showExchange();
	}
	
	private StoreExchange groupExchange;
	private StoreReward groupRecord;
	public void showExchange(){
		buttons[0].setSprite(buttonSprs[1]);
		buttons[1].setSprite(buttonSprs[0]);
		groupExchange.setVisible(true);
		groupRecord.setVisible(false);
		groupExchange.show();
	}
	
	public void showRecord(){
		buttons[0].setSprite(buttonSprs[0]);
		buttons[1].setSprite(buttonSprs[1]);
		groupExchange.setVisible(false);
		groupRecord.setVisible(true);
		groupRecord.show();
	}
	
	/**
	 * Each open triggers the exchange fetch if it hasn't loaded yet. The record tab's update does
	 * nothing, so records load only through showRecord.
	 */
	@Override
	public void show() {
		super.show();
		groupExchange.update();
		groupRecord.update();
	}
}
