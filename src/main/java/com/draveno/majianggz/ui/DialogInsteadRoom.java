/*
 * Shows a modal with two tabs that share one content area, each listing rooms from a different
 * network task (TaskInsteadMe and TaskInsteadRoomRecord). Each tab is an inner Group with header
 * labels, a vertical ScrollPane of 50-unit rows, an empty-data label and a Loading actor that runs
 * one task and calls back into that group. Tapping a tab swaps the two tab sprites, toggles which
 * group is visible and asks that group to reload. Both groups parse the same RepRoomList response,
 * but only the room tab adds invite and join buttons to each row.
 */
package com.draveno.majianggz.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.draveno.framework.net.Http;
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
import com.draveno.majianggz.task.CommonTask;
import com.draveno.majianggz.task.TaskInsteadMe;
import com.draveno.majianggz.task.TaskInsteadRoomRecord;
import com.draveno.majianggz.task.TaskInsteadRoomRecord.RepRoomList;

/**
 * The tab sprites, tab buttons and both list groups are assigned only in initDialog, so the tab
 * switches and show() depend on it having run to the end.
 */
public class DialogInsteadRoom extends Dialog{
	private SceneMain scene;
	private Sprite[] buttonSprs;
	private SpriteActor[] buttons;
	private RoomGroup roomGroup;
	private RoomRecordGroup roomRecordGroup;
	
	public DialogInsteadRoom(SceneMain scene) {
		super(scene);
		this.scene = scene;
		// Starts hidden until show() is called.
		setVisible(false);
	}
	
	@Override
	protected Sprite bgSpr() {
		return Assets.get().color();
	}

	@Override
	protected Color bgColor() {
		return new Color(0,0,0,0.5f);
	}
	
	@Override
	protected void initDialog(final Group group) {
		group.addActor(new NineActor(Assets.get().insteadRoomDialogBg(), "dialogInsteadRoom").setAnchorPoint(0.5f, 0.5f).setNBounds(0f,0f,300f,300f));
		buttonSprs = Assets.get().insteadRoomTab();
		// Without tab sprites the method returns here, so no tab buttons, labels, tip, close
		// button or list groups are created.
		if(buttonSprs == null){
			return;
		}
		buttons = new SpriteActor[2];
		for(int i=0;i<2;i++){
			buttons[i] = new SpriteActor(buttonSprs[i], "insteadRoomTab"+(i));
			buttons[i].addSize(30, 30);
			buttons[i].setAnchorPoint(0.5f, 0.5f);
			group.addActor(buttons[i]);
		}
		//添加点击响应
		buttons[0].addListener(new InputSingleListener(){
			@Override
			protected void doTouchDown() {
				AssetSound.button();
				showOpenedRoom();
			}
		});
		buttons[1].addListener(new InputSingleListener(){
			@Override
			protected void doTouchDown() {
				AssetSound.button();
				showOpenedRoomRecord();
			}
		});
		//标记显示内容
		Label label = new Label("已开房间",Assets.get().fontb32White(),"insteadRoomTabLabel1");
		label.setLTouchable(Touchable.disabled);
		group.addActor(label);
		label = new Label("代开记录",Assets.get().fontb32White(),"insteadRoomTabLabel2");
		label.setLTouchable(Touchable.disabled);
		group.addActor(label);
		//Tip查看
		String tip = DataUser.getData().getSystemInfo().insteadShowTip;
		// A tip from the system info wins; a null or empty one falls back to the built-in text.
		// The tip label is added to the dialog itself rather than to the content group.
		if(tip == null || tip.length() == 0){
			tip = "注：最多代开10个房间，房间有效期24小时，逾期自动解散";
		}
		addActor(new Label(tip,Assets.get().fontb24Color(Color.BLACK),"insteadRoomTip"));
		//关闭按钮
		group.addActor(new Button3(Assets.get().buttonClose(), "buttonCloseInsteadRoom"){
			@Override
			public void clicked() {
				hide();
			}
		});
		group.addActor(roomGroup = new RoomGroup());
		group.addActor(roomRecordGroup = new RoomRecordGroup());
	}
	
	/**
	 * Sprite index 1 marks the selected tab and index 0 the other, so the two calls swap them. The
	 * record group is hidden and the room list is fetched again.
	 */
	public void showOpenedRoom(){
		buttons[0].setSprite(buttonSprs[1]);
		buttons[1].setSprite(buttonSprs[0]);
		roomGroup.setVisible(true);
		roomRecordGroup.setVisible(false);
		roomGroup.show();
	}
	
	public void showOpenedRoomRecord(){
		buttons[0].setSprite(buttonSprs[0]);
		buttons[1].setSprite(buttonSprs[1]);
		roomGroup.setVisible(false);
		roomRecordGroup.setVisible(true);
		roomRecordGroup. show();
	}
	
	/**
	 * Reopening always lands on the first tab and triggers a fresh room fetch.
	 */
	@Override
	public void show() {
		super.show();
		showOpenedRoom();
	}
	
	/**
	 * Room tab content: header labels, a count label in the form now/total, a refresh button and
	 * one row per room with invite and join buttons.
	 */
	public class RoomGroup extends Group{
		private Group itemGroup = new Group();
		private ScrollPane pane = new ScrollPane(itemGroup);
		private Label insteadNumLabel;
		private Label noDataLabel;
		private Loading loading;
		
		public RoomGroup(){
			pane.setName("insteadRecordList");
			pane.setSize(200, 200);
			pane.setScrollingDisabled(true, false); //设置不允许x轴的滚动
			pane.setForceScroll(false, true); //显示滚动条
			addActor(pane);
			addActor(new Label("房号",Assets.get().fontb24Color(Color.BLACK),"insteadRoomLabel10"));
			addActor(new Label("玩法",Assets.get().fontb24Color(Color.BLACK),"insteadRoomLabel11"));
			addActor(new Label("玩家",Assets.get().fontb24Color(Color.BLACK),"insteadRoomLabel12"));
			addActor(new Label("人数",Assets.get().fontb24Color(Color.BLACK),"insteadRoomLabel14"));
			insteadNumLabel = new Label("已代开:0/10",Assets.get().fontb24Color(Color.BLACK),"insteadRoomLabel13");
			addActor(insteadNumLabel);
			noDataLabel = new Label("暂无数据", Assets.get().fontb24Color(Color.BLACK),"insteadNoDataLabel");
			addActor(noDataLabel);
			
			//刷新按钮
			Button3 freshButton = new Button3(Assets.get().buttonFresh(), "buttonFresh"){
				@Override
				public void clicked() {
					update();
				}
			};
			freshButton.setBPosition(60, 190);
			addActor(freshButton);
			
			// On failure the task's error message goes to the scene's notice dialog. On success a
			// non-null RepRoomList rebuilds the rows, and the card count refresh runs even when
			// the result is null.
			loading = new Loading(Assets.get().color(),Assets.get().loadingAni()){
				@Override
				protected void loadFailed() {
					scene.dialogNotice.show(getNetworkErrMsg(), null);
				}
				
				@Override
				protected void loadFinish() {
					RepRoomList rep = (RepRoomList) getNetworkResultObj();
					if(rep!=null){
						updateList(rep);
					}
					
					//更新房卡数量
					CommonTask.asynUpdateFangka();
				}
			};
			addActor(loading);
			loading.setPosition(-640, -360);
		}
		
		/**
		 * Resets to the empty look before fetching, so old rows stay hidden until a response with
		 * rooms arrives.
		 */
		public void show(){
			noDataLabel.setVisible(true);
			pane.setVisible(false);
			update();
		}
		
		public void update(){
			// A new TaskInsteadMe is set and started only when loading holds no task; while one is
			// set, refresh taps and tab switches start nothing.
			if(loading.getNetworkTask()==null){
				loading.setNetworkTask(new TaskInsteadMe());
				loading.start();
			}
		}
		
		/**
		 * The count label is updated even when the list is empty. An empty list hides the pane
		 * and shows "暂无数据".
		 */
		private void updateList(RepRoomList roomList){
			insteadNumLabel.setText("已代开:" + roomList.roomNumNow + "/" + roomList.roomNumTotal);
			if(roomList.roomList.size() == 0){
				pane.setVisible(false);
				noDataLabel.setVisible(true);
				return;
			}
			pane.setVisible(true);
			noDataLabel.setVisible(false);
			// Old rows are cleared before the rebuild, so each response fully replaces the list.
			itemGroup.clearChildren();
			//逐项添加房间条目
			float nowH = 0;
			float itemH = 50;
			float fullH = itemH * roomList.roomList.size();
			// Rows stack upward from nowH because scene2d y grows upward, so the first room is the
			// lowest row. Short lists are lifted to the top of the pane: with a pane 200 high and
			// 2 rooms, fullH is 100, nowH starts at 100 and the rows sit at 100 and 150. With 5
			// rooms, fullH is 250, nowH starts at 0 and the content scrolls.
			if(fullH < pane.getHeight()){
				nowH = pane.getHeight() - fullH;
			}
			final float itemW = 1000;
			for(int i=0;i<roomList.roomList.size();i++){
				final RepRoomList.RoomInfo record = roomList.roomList.get(i);
				Group group = new Group();
				group.setPosition(0, nowH);
				group.setSize(itemW, itemH);
				itemGroup.addActor(group);
				group.addActor(new Label("" + roomList.roomList.get(i).roomNo,Assets.get().fontb24Color(Color.BLACK)).setAnchorPoint(0.5f, 0.5f).setLPosition(62, 25));
				group.addActor(new Label("" + record.roomRule,Assets.get().fontb24Color(Color.BLACK)).setAnchorPoint(0.5f, 0.5f).setLPosition(440, 25));
				group.addActor(new Label("" + roomList.roomList.get(i).showPlayerNum,Assets.get().fontb24Color(Color.BLACK)).setAnchorPoint(0.5f, 0.5f).setLPosition(730, 25));
				StringBuffer sb = new StringBuffer();
				// Player names are joined with a full-width comma; a null name list gives an empty
				// label.
				if(roomList.roomList.get(i).userInfos==null){
					sb = new StringBuffer("");
				}else{
					for (int j=0;j<roomList.roomList.get(i).userInfos.size();j++){
						if(j!=0){
							sb.append("，");
						}
						sb.append(roomList.roomList.get(i).userInfos.get(j).name);
					}
				}
				group.addActor(new Label(sb.toString(),Assets.get().fontb24Color(Color.BLACK)).setAnchorPoint(0.5f, 0.5f).setLPosition(825, 25));
				// Each anonymous button keeps its own reference to the row's record through
				// setRecord, which returns the button so the position call can be chained.
				group.addActor(new Button3(Assets.get().buttonInsteadInvite()){
					private RepRoomList.RoomInfo record;
					public Button3 setRecord(RepRoomList.RoomInfo record){
						this.record = record;
						return this;
					}
					@Override
					public void clicked() {
						String url = record.shareUrl;
						String title = record.shareTitle;
						String content = record.shareContent;
						String icon = record.shareIcon;
						// The share icon is downloaded on its own thread, so the game goes on while
						// it loads; then the share call gets its bytes.
						new Thread(new Runnable() {
							public void run() {
								byte[] data = new Http().url(icon).method("GET").sendForBytes();
								Platform.getInstance().weixinShare(false, url, title, content, data);
							}
						}).start();
					}
				}.setRecord(record).setBPosition(1085, 25));
				group.addActor(new Button3(Assets.get().buttonInsteadJoin()){
					private RepRoomList.RoomInfo record;
					public Button3 setRecord(RepRoomList.RoomInfo record){
						this.record = record;
						return this;
					}
					@Override
					public void clicked() {
						int roomNo;
						// roomNo arrives as a string; if it does not parse as an int, the click is
						// dropped and no join is sent.
						try {
							roomNo = Integer.parseInt(record.roomNo);
						} catch (Exception e) {
							return;
						}
						scene.sendJoinRoom(roomNo);
					}
				}.setRecord(record).setBPosition(150, 25));
				nowH += itemH;
			}
			// The item group takes the final nowH as its height, so the scroll range covers the
			// rows plus any top offset; layout() applies the new size to the pane.
			itemGroup.setSize(pane.getWidth(), nowH);
			pane.layout();
		}
		
	}
	
	/**
	 * Record tab content: the same row layout as RoomGroup, but without the count label, the
	 * player-count column, the row buttons or the card refresh after loading.
	 */
	public class RoomRecordGroup extends Group{
		private Group itemGroup = new Group();
		private ScrollPane pane = new ScrollPane(itemGroup);
		private Label noDataLabel;
		private Loading loading;
		
		public RoomRecordGroup(){
			pane.setName("insteadRecordList");
			pane.setSize(200, 200);
			pane.setScrollingDisabled(true, false); //设置不允许x轴的滚动
			pane.setForceScroll(false, true); //显示滚动条
			addActor(pane);
			addActor(new Label("房号",Assets.get().fontb24Color(Color.BLACK),"insteadRoomLabel10"));
			addActor(new Label("玩法",Assets.get().fontb24Color(Color.BLACK),"insteadRoomLabel11"));
			addActor(new Label("玩家",Assets.get().fontb24Color(Color.BLACK),"insteadRoomLabel12"));

			noDataLabel = new Label("暂无数据", Assets.get().fontb24Color(Color.BLACK),"insteadNoDataLabel");
			addActor(noDataLabel);
			
			loading = new Loading(Assets.get().color(),Assets.get().loadingAni()){
				@Override
				protected void loadFailed() {
					scene.dialogNotice.show(getNetworkErrMsg(), null);
				}
				
				@Override
				protected void loadFinish() {
					RepRoomList rep = (RepRoomList) getNetworkResultObj();
					if(rep!=null){
						updateList(rep);
					}
				}
			};
			addActor(loading);
			loading.setPosition(-640, -360);
		}
		
		public void show(){
			noDataLabel.setVisible(true);
			pane.setVisible(false);
			update();
		}
		
		public void update(){
			// Uses the same guard as RoomGroup.update, with TaskInsteadRoomRecord as the task.
			if(loading.getNetworkTask()==null){
				loading.setNetworkTask(new TaskInsteadRoomRecord());
				loading.start();
			}
		}
		
		private void updateList(RepRoomList roomList){
			// An empty response returns before touching the view, so the empty look set by show()
			// stays and no rows are cleared.
			if(roomList.roomList.size() == 0){
				return;
			}
			pane.setVisible(true);
			noDataLabel.setVisible(false);
			itemGroup.clearChildren();
			//逐项添加房间条目
			float nowH = 0;
			float itemH = 50;
			// Uses the same bottom-up stacking and top lift as RoomGroup.updateList.
			float fullH = itemH * roomList.roomList.size();
			if(fullH < pane.getHeight()){
				nowH = pane.getHeight() - fullH;
			}
			final float itemW = 1000;
			for(int i=0;i<roomList.roomList.size();i++){
				final RepRoomList.RoomInfo record = roomList.roomList.get(i);
				Group group = new Group();
				group.setPosition(0, nowH);
				group.setSize(itemW, itemH);
				itemGroup.addActor(group);
				group.addActor(new Label("" + roomList.roomList.get(i).roomNo,Assets.get().fontb24Color(Color.BLACK)).setAnchorPoint(0.5f, 0.5f).setLPosition(62, 25));
				group.addActor(new Label("" + record.roomRule,Assets.get().fontb24Color(Color.BLACK)).setAnchorPoint(0.5f, 0.5f).setLPosition(440, 25));
				StringBuffer sb = new StringBuffer();
				if(roomList.roomList.get(i).userInfos==null){
					sb = new StringBuffer("");
				}else{
					for (int j=0;j<roomList.roomList.get(i).userInfos.size();j++){
						if(j!=0){
							sb.append("，");
						}
						sb.append(roomList.roomList.get(i).userInfos.get(j).name);
					}
				}
				group.addActor(new Label(sb.toString(),Assets.get().fontb24Color(Color.BLACK)).setAnchorPoint(0.5f, 0.5f).setLPosition(825, 25));
				nowH += itemH;
			}
			itemGroup.setSize(pane.getWidth(), nowH);
			pane.layout();
		}
		
	}
}
