/*
 * Builds a modal event-center dialog with a titled panel, a vertical-only scroll list of event
 * rows, a close button and a Loading overlay that runs network tasks. The first show() creates a
 * share row and a follow row, and updateList stacks them inside the scroll pane. Clicking the
 * share row's button attaches a TaskEventShare to the shared Loading and starts it. When it
 * finishes, the scene's notice dialog shows the result and the profile records the day's share.
 * Each frame the share row re-reads the profile and swaps its text and button visibility.
 */
package com.draveno.majianggz.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;
import com.draveno.framework.ui.Dialog;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.NineActor;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataProfile;
import com.draveno.majianggz.scenes.SceneMain;
import com.draveno.majianggz.task.TaskEventShare;

public class DialogEvent extends Dialog {
	/**
	 * Row height, used both as each row's size and as the vertical step between rows in
	 * updateList.
	 */
	private final float itemH = 150;
	private SceneMain scene;
	private Loading loading;
	private ScrollPane pane;
	private Group itemGroup;
	private Color color;
	private Array<Group> list;
	
	public DialogEvent(SceneMain scene) {
		super(scene);
		this.scene = scene;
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
		color = new Color(80/255f, 36/255f, 33/255f, 1);
		group.addActor(new NineActor(Assets.get().storeDialogBg(), "dialogEvent").setAnchorPoint(0.5f, 0.5f).setNBounds(0, 0, 300, 300));
		Sprite[] buttonSprs = Assets.get().storeTab();
		group.addActor(new SpriteActor(buttonSprs[0], "eventTitle"));
		group.addActor(new Label("活动中心", Assets.get().fontb32White(), "eventTitle1"));
		itemGroup = new Group();
		pane = new ScrollPane(itemGroup);
		pane.setName("eventList");
    	pane.setSize(200, 200);
    	pane.setScrollingDisabled(true, false);
    	pane.setForceScroll(false, true);
    	group.addActor(pane);
		group.addActor(new Button3(Assets.get().buttonClose(), "buttonCloseEvent") {
			@Override
			public void clicked() {
				DialogEvent.this.hide();
			}
		});
		// One Loading is shared by the dialog and reports through scene.dialogNotice: on failure
		// it shows the network error, and on finish it shows the result and calls doShareTotay on
		// the profile.
		group.addActor(loading = new Loading(Assets.get().color(), Assets.get().loadingAni()) {
			@Override
			protected void loadFailed() {
				scene.dialogNotice.show(getNetworkErrMsg(), null);
			}
			@Override
			protected void loadFinish() {
				scene.dialogNotice.show(getNetworkResult(), null);
				DataProfile.getData().doShareTotay();
			}
		});
		loading.setPosition(-640, -360);
	}
	
	@Override
	public void show() {
		super.show();
		// Rows are built and laid out only on the first show; later shows reuse the same list and
		// actors.
		if (list==null) {
			list = new Array<Group>();
			list.add(new EventShare());
			list.add(new EventFollow());
			updateList(list);
		}
	}
	
	/**
	 * Stacks rows from the top down by placing the last one at the bottom. With two rows of 150 in
	 * a 200-high pane, the total of 300 is not below 200, so nowH starts at 0: the follow row goes
	 * at y 0, the share row at y 150, and the group is 300 high. With one row the total is 150, so
	 * nowH starts at 50 and the row sits flush with the top of a 200-high group.
	 */
	private void updateList(Array<Group> eventItems) {
    	// Clearing first lets a repeat call rebuild the list without keeping the earlier row
    	// actors.
    	itemGroup.clearChildren();
    	float totalHeight = itemH * eventItems.size;
    	float nowH = 0;
    	if (totalHeight < pane.getHeight()) {
    		nowH = pane.getHeight() - totalHeight;
    	}
		for (int i = eventItems.size - 1; i >= 0; i--) {
			Group eventItem = eventItems.get(i);
			eventItem.setPosition(0, nowH);
			eventItem.setSize(1000, itemH);
			itemGroup.addActor(eventItem);
			nowH += itemH;
		}
		// The content height is set to the final nowH so the scroll pane knows how far it can
		// scroll.
		itemGroup.setSize(pane.getWidth(), nowH);
		pane.layout();
	}
	
    public class EventShare extends Group {
    	private Button1 button;
		private Label labelDesc;
    	public EventShare() {
    		addActor(new SpriteActor(Assets.get().storeItem(4))
    			.setAnchorPoint(0, 0.5f)
    			.setSPosition(0, 75));
    		String shareStr = "分享到朋友圈，每日可获得1颗钻石。";
    		if (!Platform.getInstance().isZuanshiMode()) {
    			shareStr = "分享到朋友圈，每日可获得1张房卡。";
    		}
    		labelDesc = new Label(shareStr, Assets.get().fontb24Color(DialogEvent.this.color))
    			.setLPosition(180, 65);
    		addActor(labelDesc);
    		button = new Button1(Assets.get().buttonOverShare(), Assets.get().buttonLight()) {
				@Override
				public void clicked() {
					// A task starts only while loading holds none, so clicks made while one is
					// attached do nothing.
					if (loading.getNetworkTask()==null) {
						loading.setNetworkTask(new TaskEventShare());
						loading.start();
					}
				}
    		};
    		addActor(button);
    		button.setPosition(970, 75);
    	}
    	
    	@Override
    	public void act(float delta) {
    		super.act(delta);
			boolean allowGet = DataProfile.getData().allowShareTotay();
			if (!allowGet) {
				String shareResult = "今日已分享1次，已获得1颗钻石，明日继续哦";
	    		if (!Platform.getInstance().isZuanshiMode()) {
	    			shareResult = "今日已分享1次，已获得1张房卡，明日继续哦";
	    		}
				labelDesc.setText(shareResult);
				button.setVisible(false);
			} else {
				String shareResult = "分享到朋友圈，每日可获得1颗钻石";
	    		if (!Platform.getInstance().isZuanshiMode()) {
	    			shareResult = "分享到朋友圈，每日可获得1张房卡";
	    		}
	    		labelDesc.setText(shareResult);
	    		button.setVisible(true);
			}
    	}
    };
    
    public class EventFollow extends Group {
    	public EventFollow() {
    		addActor(new SpriteActor(Assets.get().storeItem(4))
    			.setAnchorPoint(0, 0.5f)
    			.setSPosition(0, 75));
    		
    		String followStr = "关注公众号，邀请好友一起打麻将，免费领取钻石哦!";
    		if (!Platform.getInstance().isZuanshiMode()) {
    			followStr = "关注公众号，邀请好友一起打麻将，免费领取房卡哦!";
    		}
    		addActor(new Label(followStr, Assets.get().fontb24Color(DialogEvent.this.color))
    			.setLPosition(180, 65));
    	}
    }
}
