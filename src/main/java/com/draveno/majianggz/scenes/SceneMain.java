/*
 * The lobby scene: it builds the background, the player's icon, name and id, a room-card counter,
 * a scrolling notice, and a set of buttons that each open a dialog or push another scene. Optional
 * buttons, and most of their dialogs, are created only when Assets returns a sprite for them, and
 * several are left out or hidden when DataConfig.HIDE_WX is set. Creating, joining and
 * quick-joining a room all go through the one Loading actor: a network task is set, start is
 * called, then ScenePlay is pushed on success or dialogNotice shows the error. Button listeners
 * refer to dialog fields that are assigned later in initStage, which works because the listeners
 * only run after initStage has returned.
 */
package com.draveno.majianggz.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.draveno.framework.Director;
import com.draveno.framework.scene.Scene;
import com.draveno.framework.ui.Dialog;
import com.draveno.framework.ui.InputSingleListener;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.assets.AssetSound;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataConfig;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.data.DataWX;
import com.draveno.majianggz.task.TaskCreateRoom;
import com.draveno.majianggz.task.TaskJoinRoom;
import com.draveno.majianggz.task.TaskQuickJoin;
import com.draveno.majianggz.ui.Button3;
import com.draveno.majianggz.ui.DialogAddress;
import com.draveno.majianggz.ui.DialogCreate;
import com.draveno.majianggz.ui.DialogEvent;
import com.draveno.majianggz.ui.DialogInvite;
import com.draveno.majianggz.ui.DialogJoin;
import com.draveno.majianggz.ui.DialogMessage;
import com.draveno.majianggz.ui.DialogQuick;
import com.draveno.majianggz.ui.DialogReward;
import com.draveno.majianggz.ui.DialogSettingMain;
import com.draveno.majianggz.ui.DialogShare;
import com.draveno.majianggz.ui.DialogStore;
import com.draveno.majianggz.ui.DialogY;
import com.draveno.majianggz.ui.DialogYN;
import com.draveno.majianggz.ui.Loading;
import com.draveno.majianggz.ui.ShowPublic;
import com.draveno.majianggz.ui.ShowUserInfo;

public class SceneMain extends Scene {
	// 大厅
	private Dialog dialogCreate;
	/**
	 * These stay null when Assets.get().buttonCreate(1) or buttonCreate(2) returns null; their
	 * buttons are then never added, so clicked cannot reach a null dialog.
	 */
	private Dialog dialogCreate1;
	private Dialog dialogCreate2;

	private DialogJoin dialogJoin;
	private DialogQuick dialogQuick;

	private DialogSettingMain dialogSetting;
	private DialogShare dialogShare;
	private DialogStore dialogStore;
	private DialogReward dialogReward;
	private DialogEvent dialogEvent;
	private DialogInvite dialogInvite;
	/**
	 * Built only when the store sprite exists, so this public field is null otherwise and callers
	 * outside this class must check it.
	 */
	public DialogAddress dialogAddress;

	/**
	 * Shared one-button dialog that shows the room-card info, share results and network failure
	 * messages.
	 */
	public DialogY dialogNotice;
	private Loading loading;
	public DialogYN dialogChoice;

	private DialogMessage dialogMsg;

	private DialogYN dialogLogout;
	private DialogYN dialogExit;

	/**
	 * userIcon is kept in a field because the frame's listener passes its sprite on to
	 * userInfo.show.
	 */
	private ShowUserInfo userInfo;
	private SpriteActor userIcon;

	@Override
	protected void initStage() {
		// Added first so that it draws beneath every later actor.
		addActor(new SpriteActor(Assets.get().getTexMain(), "background").setSBounds(0, 0, worldW, worldH));
		// 房卡
		addActor(new SpriteActor(Assets.get().buttonFangKa(), "buttonFangKa").setSPosition(10, 610).addSize(30, 30)
				.setSVisible(!DataConfig.HIDE_FANGKA).addSListener(new InputSingleListener() {
					@Override
					protected void doTouchDown() {
						AssetSound.button();
						// dialogNotice is only assigned near the end of initStage, which is safe
						// here because touches are handled only after setup has finished.
						dialogNotice.show(DataUser.getData().getSystemInfo().byCardInfo, null);
					}
				}));
		// 用户信息
		userIcon = new SpriteActor(Assets.get().iconWX(DataUser.getData().getUid()), "icon").setAnchorPoint(.5f, .5f)
				.setSBounds(40, 694, 50, 50);
		// The icon is added before the frame, which has the same centre but is 60 wide instead of
		// 50, so the frame draws on top and receives the taps.
		addActor(userIcon);

		addActor(new SpriteActor(Assets.get().iconOut(0), "iconOut").setAnchorPoint(.5f, .5f)
				.setSBounds(40, 694, 60, 60).addSListener(new InputSingleListener() {
					@Override
					protected void doTouchDown() {
						AssetSound.button();
						DataUser dataUser = DataUser.getData();
						DataWX dataWX = DataWX.getData();
						// The name comes from the WeChat data, while the uid and ip come from the
						// user data.
						userInfo.show(dataWX.getName(), dataUser.getUid(), dataUser.getIp(), userIcon.getSprite());
					}
				}));
		// 用户名
		addActor(new Label(DataWX.getData().getName(), Assets.get().fontb24White(), "username")
				.setLPosition(80, 695));
		// ID
		addActor(new Label("ID:" + DataUser.getData().getUid(), Assets.get().fontb24White(), "userid")
				.setLPosition(80, 668));
		// 房卡数量
		addActor(
				new Label("5", Assets.get().fontb20White(), "labelFangka") {
					@Override
					public void act(float delta) {
						super.act(delta);
						// The text is rebuilt from getFangKa on every frame, so the initial "5" is
						// replaced on the first act and the counter follows later card changes
						// without an explicit refresh.
						setText(DataUser.getData().getFangKa() + "");
					}
				}.setAnchorPoint(0.5f, 0.0f).setLPosition(93, 632).setLTouchable(Touchable.disabled)
						.setLVisible(!DataConfig.HIDE_FANGKA));
		// 公告信息
		ShowPublic showPublic = new ShowPublic(true, 870, Platform.getInstance().publicScrollTime());
		showPublic.setName("showpublic");
		showPublic.addListener(new InputSingleListener() {
			@Override
			protected void doTouchDown() {
				// The URL is opened only when it is non-null and non-empty; otherwise a tap on the
				// notice does nothing.
				if (null != DataUser.getData().getSystemInfo().noticeInfoUrl
						&& !"".equals(DataUser.getData().getSystemInfo().noticeInfoUrl)) {
					Platform.getInstance().openURL(DataUser.getData().getSystemInfo().noticeInfoUrl);
				}
			}
		});
		addActor(showPublic);

		// 创建房间
		addActor(new Button3(Assets.get().buttonCreate(0), "buttonCreate") {
			@Override
			public void clicked() {
				dialogCreate.show();
			}
		}.setBPosition(worldW / 2 - 320, 345));

		if (Assets.get().buttonCreate(1) != null) {
			// Added only when a second create sprite exists; the matching dialogCreate1 is built
			// further down under the same condition.
			addActor(new Button3(Assets.get().buttonCreate(1), "buttonCreate1") {
				@Override
				public void clicked() {
					dialogCreate1.show();
				}
			});
		}
		if (Assets.get().buttonCreate(2) != null) {
			addActor(new Button3(Assets.get().buttonCreate(2), "buttonCreate2") {
				@Override
				public void clicked() {
					dialogCreate2.show();
				}
			});
		}

		// 进入房间
		addActor(new Button3(Assets.get().buttonJoin(), "buttonJoin") {
			@Override
			public void clicked() {
				dialogJoin.show();
			}
		}.setBPosition(worldW / 2 + 320, 345));
		// 快速加入
		addActor(new Button3(Assets.get().buttonQuick(), "buttonQuick") {
			@Override
			public void clicked() {
				dialogQuick.show();
			}
		}.setBPosition(worldW / 2 + 320, 345));
		// 注销登录
		addActor(new Button3(Assets.get().buttonBack(), "buttonBack") {
			@Override
			public void clicked() {
				dialogLogout.show("是否注销登录？", new Runnable() {
					@Override
					public void run() {
						// The WeChat account and the saved record are cleared before popping, so
						// the previous scene cannot reuse the old login; the lobby is dropped so the
						// next login builds it for its own account.
						DataWX.getData().clearWXAccount();
						Director.getDirector().deleteRecord();
						Director.getDirector().popScene();
						// Run after the pop, so the scene being destroyed is no longer the one on
						// top.
						Director.getDirector().destoryScene(SceneMain.class);
					}
				});
			}

		});
		// 回放
		addActor(new Button3(Assets.get().buttonPlayBack(), "buttonBackPlay") {
			@Override
			public void clicked() {
				Director.getDirector().pushScene(SceneRecord.class);
			}
		});
		// 玩法说明
		addActor(new Button3(Assets.get().buttonHelp(), "buttonHelp") {
			@Override
			public void clicked() {
				Director.getDirector().pushScene(SceneRule.class);
			}
		});
		// 消息
		addActor(new Button3(Assets.get().buttonMsg(), "buttonMsg") {
			@Override
			public void clicked() {
				dialogMsg.show();
			}
		});
		// 设置
		addActor(new Button3(Assets.get().buttonSet(), "buttonSetting") {
			@Override
			public void clicked() {
				dialogSetting.show();
			}
		});
		// 分享
		Sprite sprShareTo = Assets.get().buttonShareTo();
		// The share, store, reward, tutorial and event buttons are not added at all when HIDE_WX
		// is set, even though most of their dialogs are still built whenever the sprite exists.
		if (sprShareTo != null && !DataConfig.HIDE_WX) {
			addActor(new Button3(sprShareTo, "buttonShareTo") {
				@Override
				public void clicked() {
					dialogShare.show();
				}
			});
		}
		// 商城
		Sprite sprStore = Assets.get().buttonStore();
		if (sprStore != null && !DataConfig.HIDE_WX) {
			addActor(new Button3(sprStore, "buttonStore") {
				@Override
				public void clicked() {
					dialogStore.show();
				}
			});
		}

		Sprite sprReward = Assets.get().buttonReward();
		if (sprReward != null && !DataConfig.HIDE_WX) {
			addActor(new Button3(sprReward, "buttonReward") {
				@Override
				public void clicked() {
					dialogReward.show();
				}
			});
		}

		// 新手指引
		Sprite sprTutorial = Assets.get().buttonTutorial();
		if (sprTutorial != null && !DataConfig.HIDE_WX) {
			addActor(new Button3(sprTutorial, "buttonTutorial") {
				@Override
				public void clicked() {
					Director.getDirector().pushScene(SceneTutorial.class);
				}
			});
		}

		// 活动
		Sprite sprEvent = Assets.get().buttonEvent();
		if (sprEvent != null && !DataConfig.HIDE_WX) {
			addActor(new Button3(sprEvent, "buttonEvent") {
				@Override
				public void clicked() {
					dialogEvent.show();
				}
			});
		}

		Sprite sprInvite = Assets.get().buttonInvite();
		if (sprInvite != null) {
			Button3 buttonInvite = new Button3(sprInvite, "buttonInvite") {
				@Override
				public void clicked() {
					dialogInvite.show();
				}
			};
			addActor(buttonInvite);
			// Unlike the buttons above, this one is always added when its sprite exists and is
			// only hidden when HIDE_WX is set.
			buttonInvite.setVisible(!DataConfig.HIDE_WX);
		}
		// 公众号
		Sprite sprGongzhonghao = Assets.get().buttonGongZhongHao();
		if (sprGongzhonghao != null && !DataConfig.HIDE_WX) {
			Button3 buttonGongzhonghao = new Button3(sprGongzhonghao, "buttonGongzhonghao") {
				@Override
				public void clicked() {
					if (null != DataUser.getData().getSystemInfo().follow_weixin_account_url
							&& !"".equals(DataUser.getData().getSystemInfo().follow_weixin_account_url)) {
						Platform.getInstance().openURL(DataUser.getData().getSystemInfo().follow_weixin_account_url);
					}
				}
			};
			addActor(buttonGongzhonghao);
			buttonGongzhonghao.setVisible(!DataConfig.HIDE_WX);

		}
		// 更多游戏
		Sprite sprMoreGame = Assets.get().buttonMoreGame();
		if (sprMoreGame != null) {
			Button3 buttonMoreGame = new Button3(sprMoreGame, "sprMoreGame") {
				@Override
				public void clicked() {
					// Like the notice tap, the link opens only for a non-null, non-empty URL.
					if (null != DataUser.getData().getSystemInfo().more_game_url
							&& !"".equals(DataUser.getData().getSystemInfo().more_game_url)) {
						Platform.getInstance().openURL(DataUser.getData().getSystemInfo().more_game_url);
					}
				}
			};
			addActor(buttonMoreGame);
			buttonMoreGame.setVisible(!DataConfig.HIDE_WX);

		}
		// 公示
		if (DataUser.getData().getSystemInfo().notes != null && !"".equals(DataUser.getData().getSystemInfo().notes)) {
			addActor(new Label(DataUser.getData().getSystemInfo().notes, Assets.get().fontb20Black(), "announceWord")
					.setAnchorPoint(.5f, .5f).setWrapWidth(100).setLPosition(150, 400)
					.setLAlignment(Align.center));
		}

		// 用户信息
		addActor(userInfo = new ShowUserInfo());

		// 创建房间对话框
		initDialog(dialogCreate = new DialogCreate(this) {
			@Override
			protected void createRoom(Array<Long> options) {
				loading.setNetworkTask(new TaskCreateRoom(options));
				loading.start();
			}
		});
		if (Assets.get().buttonCreate(1) != null) {
			initDialog(dialogCreate1 = new DialogCreate(this) {
				@Override
				protected void createRoom(Array<Long> options) {
					loading.setNetworkTask(new TaskCreateRoom(options));
					loading.start();
				}

				// Returns 1 so this instance is told apart from the base create dialog;
				// dialogCreate2 does the same with 2.
				@Override
				protected int getDialogIndex() {
					return 1;
				}
			});
		}
		if (Assets.get().buttonCreate(2) != null) {
			initDialog(dialogCreate2 = new DialogCreate(this) {
				@Override
				protected void createRoom(Array<Long> options) {
					loading.setNetworkTask(new TaskCreateRoom(options));
					loading.start();
				}

				@Override
				protected int getDialogIndex() {
					return 2;
				}
			});
		}

		initDialog(dialogJoin = new DialogJoin(this) {
			@Override
			protected void joinRoom(int roomNum) {
				// Delegates to the public sendJoinRoom, so other code can join by room number
				// through the same loading flow.
				sendJoinRoom(roomNum);
			}
		});
		initDialog(dialogQuick = new DialogQuick(this) {
			@Override
			protected void quickJoin(long gid) {
				// The gid chosen in the quick dialog goes straight into a TaskQuickJoin.
				loading.setNetworkTask(new TaskQuickJoin(gid));
				loading.start();
			}
		});
		initDialog(dialogMsg = new DialogMessage(this));
		initDialog(dialogSetting = new DialogSettingMain(this));
		// Built whenever the sprite exists, even under HIDE_WX, when the share button itself is
		// not added; any share error text is shown in dialogNotice.
		if (sprShareTo != null) {
			initDialog(dialogShare = new DialogShare(this) {
				@Override
				protected void showShareResult(String err) {
					dialogNotice.show(err, null);
				}
			});
		}
		if (sprStore != null) {
			initDialog(dialogStore = new DialogStore(this));
		}
		if (sprReward != null) {
			initDialog(dialogReward = new DialogReward(this));
		}
		// The address dialog is tied to the store sprite rather than to a sprite of its own.
		if (sprStore != null) {
			initDialog(dialogAddress = new DialogAddress(this));
		}
		if (sprEvent != null) {
			initDialog(dialogEvent = new DialogEvent(this));
		}
		if (sprInvite != null) {
			initDialog(dialogInvite = new DialogInvite(this));
		}
		initDialog(dialogNotice = new DialogY(this));
		initDialog(dialogChoice = new DialogYN(this));
		initDialog(dialogLogout = new DialogYN(this));
		initDialog(dialogExit = new DialogYN(this));

		// Added last so that it covers every other actor while it is running.
		addActor(loading = new Loading(Assets.get().color(), Assets.get().loadingAni()) {
			@Override
			protected void initLoadingTask() {
				// Queues the play scene's assets into the loader's manager, so they are loaded
				// alongside the network task before ScenePlay is entered.
				Assets.addAssetPlay(manager);
			}

			@Override
			protected void loadFinish() {
				// 进入游戏界面
				Director.getDirector().pushScene(ScenePlay.class);
			}

			@Override
			protected void loadFailed() {
				// Shows the failure text produced by the network task.
				dialogNotice.show(getNetworkErrMsg(), null);
			}
		});
	}

	/**
	 * The task must be set before start is called, because start runs whatever task was set last;
	 * for example, roomNum 123456 becomes TaskJoinRoom(123456), and ScenePlay is pushed once it
	 * succeeds.
	 */
	public void sendJoinRoom(int roomNum) {
		loading.setNetworkTask(new TaskJoinRoom(roomNum));
		loading.start();
	}

	@Override
	public void reset() {
		// After the base reset, the create and join dialogs are removed from the stage if they
		// exist. The null checks cover dialogCreate1 and dialogCreate2, which may never be built,
		// and a reset that happens before initStage has run.
		super.reset();
		if (dialogCreate != null)
			dialogCreate.remove();
		if (dialogCreate1 != null)
			dialogCreate1.remove();
		if (dialogCreate2 != null)
			dialogCreate2.remove();
		if (dialogJoin != null)
			dialogJoin.remove();
	}

	@Override
	protected boolean doBack() {
		dialogExit.show("是否退出游戏？", new Runnable() {
			@Override
			public void run() {
				Gdx.app.exit();
			}
		});
		return true;
	}
}
