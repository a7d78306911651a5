/*
 * Builds the table overlay for the play scene: room and replay-code labels, a clock, battery and
 * signal icons, pre-game buttons (share, dismiss, quit, quick invite), setting/chat/rule buttons,
 * tile-count and round labels, a hold-to-talk voice button with its popups, and the
 * variant-specific jing, laizi and huner panels. The constructor creates every actor once, and
 * reset(), enter() and start() then only switch visibility between the waiting and in-game states.
 * Several labels and icons pull their values from DataRoom, Platform or the command tier on every
 * act() call instead of being pushed updates. The voice button drives a Recorder from touch events
 * and polls it in act() until the upload finishes, then sends the voice chat through
 * scene.tierCommand.
 */
package com.draveno.majianggz.tier;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.draveno.framework.data.DataSound;
import com.draveno.framework.ui.Button;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.assets.AssetSound;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataConfig;
import com.draveno.majianggz.data.DataPlayer;
import com.draveno.majianggz.data.DataRoom;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.net.play.HunerInfo;
import com.draveno.majianggz.net.play.JingInfo;
import com.draveno.majianggz.scenes.ScenePlay;
import com.draveno.majianggz.task.TaskShareContent;
import com.draveno.majianggz.ui.Button1;
import com.draveno.majianggz.ui.Button2;
import com.draveno.majianggz.ui.Button4;
import com.draveno.majianggz.ui.TableTimer;
import com.draveno.majianggz.ui.special.JXJingInfo;
import com.draveno.majianggz.ui.special.TJHunerInfo;
import com.draveno.majianggz.ui.special.WHLaiziShow;
import com.draveno.majianggz.util.Recorder;

import java.util.Calendar;

public class TierInfo extends Group
{
	private final ScenePlay scene;
	
	protected TableTimer timer;
	
	protected SpriteActor leftBg1;
	protected SpriteActor leftBg2;
	protected Label labelRoomId1;
	protected Label labelRoomId2;
	protected Label labelGameNo1;
	protected Label labelGameNo2;
	protected Label labelRules;			//规则
	protected Sprite[] sprBattery;
	protected SpriteActor battery;
	protected Sprite[] sprSignal;
	protected SpriteActor signal;
	
	protected Button1 buttonShare;
	protected Button1 buttonDismiss;			//解散
	protected Button buttonQuit;				//退出
	protected Button2 buttonQuick;				//快速邀请
	protected Button4 buttonSetting;	
	protected Button4 buttonChat;			//聊天
	protected Button4 buttonRule;		
	protected Label labelLeftPai1;
	protected Label labelLeftPai2;
	protected Label labelLeftGame1;
	protected ButtonRecord buttonMic;						//语音聊天
	private ShowMicing showMicing;							//显示正在录音，已发送状态
	private ShowMicShort showMicShort;								
	
	//精信息
	protected JXJingInfo jingInfo;
	
	/**
	 * 赖子显示
	 */
	protected WHLaiziShow laiziInfo;
	
	/**
	 * 混儿显示
	 */
	protected TJHunerInfo hunerInfo;		
	
	public TierInfo(ScenePlay scene)
	{
		this.scene = scene;
		
		//计时器
		addActor(timer = new TableTimer());
		timer.setName("playTableTimer");
		
		addActor(leftBg1 = new SpriteActor(Assets.get().leftBg(), "leftBg1"));
		addActor(leftBg2 = new SpriteActor(Assets.get().leftBg(), "leftBg2"));
		
		//房间号及局号
		addActor(labelRoomId1 = new Label("房间号:", Assets.get().fontb32Orange(), "labelRoomId1").setLPosition(10, 683));
		// Placed right after the prefix label's preferred width plus a 6-unit gap; the replay-code
		// pair below uses the same spot, and reset()/setGameNo() keep only one pair visible.
		addActor(labelRoomId2 = new Label("000000", Assets.get().fontb32Orange(), "labelRoomId2").setLPosition(labelRoomId1.getX() + labelRoomId1.getPrefWidth() + 6, 683));
		addActor(labelGameNo1 = new Label("回放码:", Assets.get().fontb32Orange(), "labelGameId1").setLPosition(10, 683));
		addActor(labelGameNo2 = new Label("000000", Assets.get().fontb32Orange(), "labelGameId2").setLPosition(labelGameNo1.getX() + labelGameNo1.getPrefWidth() + 6, 683));
		
		// Rule layout depends on the variant: left-aligned, 200 wide and top-anchored for the
		// first group, and centered at 700 wide by default.
		switch (Platform.getInstance().getMjType())
		{
		case ChangSha:
		case keke:
		case duoduo:
			addActor(labelRules = new Label("", Assets.get().fontb24White(), "labelRule").setAnchorPoint(0, 1).setWrapWidth(200).setLineHeight(30).setLPosition(640, 260));
			labelRules.setAlignment(Align.left);
			break;
		// The label is created but never added to the group, so it is not drawn, yet showRules()
		// and the rule button still read and write its text.
		case GuiZhou:
			//不显示规则
			labelRules = new Label("", Assets.get().fontb24White(), "labelRule");
			labelRules.setVisible(false);
			break;
		default:
			addActor(labelRules = new Label("", Assets.get().fontb24White(), "labelRule").setAnchorPoint(0.5f, 0.5f).setWrapWidth(700).setLineHeight(30).setLPosition(640, 260));
			labelRules.setAlignment(Align.center);
			break;
		}
		
		//时间显示
		addActor(new Label("00:00", Assets.get().fontb32White(), "labelTime") {
			// Recomputed each frame with zero padding, so 7 hours and 5 minutes give "07:05".
			public void act(float delta) {
				Calendar c = Calendar.getInstance();
				int hour = c.get(Calendar.HOUR_OF_DAY);
				int mine = c.get(Calendar.MINUTE);
				String strTime = (hour>9 ? hour+"" : "0"+hour) +":"+(mine>9 ? mine+"" : "0"+mine);
				setText(strTime);
				super.act(delta);
			}
		}.setAnchorPoint(1, 0).setLPosition(1270, 663));
		
		//电池、信号
		sprBattery = Assets.get().showBattery();
		addActor(battery = new SpriteActor(sprBattery[0], "batery0"){
			@Override
			public void act(float delta) {
				float value = Platform.getInstance().getBattery();
				// Lower charge picks a higher index, so index 0 is the full icon; with five
				// sprites and a value of 0.7, 5 - 3.5 = 1.5 truncates to 1, and a value of 0 gives
				// 5, which is clamped to 4.
				int index = (int) (sprBattery.length - sprBattery.length*value);
				if (index >= sprBattery.length)
					index = sprBattery.length - 1;
				if (index < 0)
					index = 0;
				setSprite(sprBattery[index]);
				super.act(delta);
			}
		});
		sprSignal = Assets.get().showSignal();
		addActor(signal = new SpriteActor(sprSignal[0], "signal"){
			@Override
			public void act(float delta) {
				// The heartbeat delay is integer-divided by 1,000,000,000, so 4.5e9 gives 4 and
				// selects icon 2. Only indexes 0, 2 and 4 are used, so the signal array needs at
				// least five entries.
				long delayValue = scene.tierCommand.getHeartDelay()/1000000000;
				int i;
				if (delayValue < 4)
					i = 0;
				else if (delayValue < 6)
					i = 2;
				else
					i = 4;
				setSprite(sprSignal[i]);
				super.act(delta);
			}
		});
		
		//微信分享
		addActor(buttonShare = new Button1(Assets.get().buttonWX(1), Assets.get().buttonLight(), "buttonWXShare") {
			public void clicked() {
				TaskShareContent.getInstance(1, DataRoom.getData().getRoomId(), DataUser.getData().getToken());
			}
		});
		buttonShare.setBPosition(640, 360);
		
		//解散按钮
		addActor(buttonDismiss = new Button1(Assets.get().buttonDismiss(), Assets.get().buttonLight(), "infoButtonDismiss") {
			public void clicked() {
				
				// With HIDE_FANGKA a fixed prompt is used, otherwise the platform supplies the
				// wording; the dismiss request is passed to the ask dialog as a callback instead
				// of being sent at once.
				String s = DataConfig.HIDE_FANGKA ? "是否确定解散房间?" : Platform.getInstance().getDissolveRoomInfo();
				scene.dialogAsk.show(s, new Runnable() {
					@Override
					public void run() {
						//发送信息
						scene.tierCommand.sendDismissRoom();
					}
				});
			}
		});
		// Dismiss, quit and quick invite share this position; enter() shows dismiss to the owner
		// and quit to everyone else.
		buttonDismiss.setPosition(1100, 70);

		//退出按钮
		Sprite sprQuit = Assets.get().buttonQuit();
		// Without a dedicated quit sprite, a blue text button is used instead; both forms send the
		// quit request and restart the music.
		if (sprQuit == null) {
			addActor(buttonQuit = new Button2(Assets.get().buttonBlue(), Assets.get().buttonLight(), Assets.get().fontb24White(), "退出房间", "infoButtonQuit") {
				public void clicked() {
					
					scene.tierCommand.sendQuitRoom();
					AssetSound.playMusic();
				}
			});
		} else {
			addActor(buttonQuit = new Button1(sprQuit, Assets.get().buttonLight(), "infoButtonQuit") {
				public void clicked() {
					
					scene.tierCommand.sendQuitRoom();
					AssetSound.playMusic();
				}
			});
		}
		buttonQuit.setPosition(1100, 70);
		
		//快速邀请按钮
		addActor(buttonQuick = new Button2(Assets.get().buttonBlue(), Assets.get().buttonLight(), Assets.get().fontb24White(), "快速邀请", "buttonQuickIn") {
			public void clicked() {
				
				scene.dialogQuick.show();
			}
		});
		buttonQuick.setPosition(1100, 70);
		
		//设置
		addActor(buttonSetting = new Button4(Assets.get().buttonSetting(), "buttonSetting") {
			public void clicked() {
				
				scene.dialogSetting.show();
			}
		});
		
		//聊天
		addActor(buttonChat = new Button4(Assets.get().buttonChat(), "buttonChat") {
			public void clicked() {
				
				scene.dialogChat.show();
			}
		});
		
		//规则
		Sprite spr = Assets.get().buttonRule();
		// The rule button exists only when the assets provide its icon, so buttonRule can stay
		// null, and reset()/start() never touch it.
		if (spr != null) {
			addActor(buttonRule = new Button4(spr, "buttonIconRule") {
				public void clicked() {
					
					scene.dialogNotice.show(labelRules.getText().toString(), null);
				}
			});
		}
		
		buttonSetting.setPosition(1150, 680);
		buttonChat.setPosition(1180, 310);
		
		//显示剩余牌数
		switch (Platform.getInstance().getMjType()) {
		// JiangXi uses a shorter prefix; the count label at x 502 is drawn over the double space
		// inside the text.
		case JiangXi:
			addActor(labelLeftPai1 = new Label("剩  张", Assets.get().fontb24Green(), "tierInfoLeftPai1").setAnchorPoint(0.5f, 0.5f).setLPosition(490, 360));
			break;
		default:
			addActor(labelLeftPai1 = new Label("还剩  张", Assets.get().fontb24Green(), "tierInfoLeftPai1").setAnchorPoint(0.5f, 0.5f).setLPosition(490, 360));
			break;
		}
		// The count is re-read from DataRoom every frame, so the "10" is only shown until the
		// first act().
		addActor(labelLeftPai2 = new Label("10", Assets.get().fontb24Yellow(), "tierInfoLeftPai2") {
			public void act(float delta) {
				setText(DataRoom.getData().getPaiLeft() + "");
				super.act(delta);
			}
		}.setAnchorPoint(0.5f, 0.5f).setLPosition(502, 360));
		addActor(labelLeftGame1 = new Label("第一圈", Assets.get().fontb24Green(), "tierInfoLeftGame1") {
			public void act(float delta) {
				super.act(delta);
				setText(DataRoom.getData().getShowJuQuanDesc() + "");
			};
		}.setAnchorPoint(0.5f, 0.5f).setLPosition(790, 360));

		//录音按钮
		buttonMic = new ButtonRecord();
		addActor(buttonMic);
		
		//显示录音中...
		showMicing = new ShowMicing();
		addActor(showMicing);
		
		//显示录音时间过短
		showMicShort = new ShowMicShort();
		addActor(showMicShort);
		
		//显示精牌信息
		if (Platform.getInstance().getMjType() == Platform.MjType.JiangXi) {
			addActor(jingInfo = new JXJingInfo());
		}
		
		//显示赖子
		if (Platform.getInstance().getMjType() == Platform.MjType.WuHan) {
			addActor(laiziInfo = new WHLaiziShow());
		}
		
		//显示混儿
		if (Assets.get().jingMuliBg() != null) {
			addActor(hunerInfo = new TJHunerInfo());
		}
		
	}
	
	/**
	 * Resets whichever optional panels were created; called from both reset() and start().
	 */
	private void init() {
		if (jingInfo != null)
			jingInfo.reset();

		if (laiziInfo != null)
			laiziInfo.reset();

		if (hunerInfo != null)
			hunerInfo.reset();
	}
	
	/**
	 * Returns to the waiting-room state: room id shown and refreshed, replay code and in-game
	 * widgets hidden, and quick invite shown only when the platform enables it. Hiding the
	 * recording popup also resumes sound.
	 */
	public void reset()
	{		
		labelRoomId1.setVisible(true);
		labelRoomId2.setVisible(true);
		labelRoomId2.setText(DataRoom.getData().getRoomId()+"");
		
		buttonChat.setVisible(true);
		buttonMic.setVisible(true);
		
		buttonShare.setVisible(false);
		buttonDismiss.setVisible(false);
		buttonQuit.setVisible(false);
		buttonQuick.setVisible(Platform.getInstance().quickGameOn());
		
		timer.setVisible(false);
		buttonSetting.setVisible(false);
		
		leftBg1.setVisible(false);
		labelLeftPai1.setVisible(false);
		labelLeftPai2.setVisible(false);
		leftBg2.setVisible(false);
		labelLeftGame1.setVisible(false);
		labelGameNo1.setVisible(false);
		labelGameNo2.setVisible(false);
		
		//重置精牌、赖子、混儿信息
		init();
		
		showMicing.hide();
		showMicShort.hide();
	}
	
	/**
	 * 进入房间
	 */
	public void enter()
	{
		// The local player is at direction 0; only the owner sees dismiss, and everyone else sees
		// quit.
		boolean isOwner = DataPlayer.getPlayerByDir(0).isOwner();
		buttonShare.setVisible(!DataConfig.HIDE_WX);
		buttonDismiss.setVisible(isOwner);
		buttonQuit.setVisible(!isOwner);
	}
	
	/**
	 * 游戏开始
	 */
	public void start()
	{
		buttonShare.setVisible(false);
		buttonDismiss.setVisible(false);
		buttonQuit.setVisible(false);
		buttonQuick.setVisible(false);
		
		// The timer is started here; reset() only hides it.
		timer.start();
		timer.setVisible(true);
		buttonSetting.setVisible(true);
		
		leftBg1.setVisible(true);
		labelLeftPai1.setVisible(true);
		labelLeftPai2.setVisible(true);
		leftBg2.setVisible(true);
		labelLeftGame1.setVisible(true);
		
		//重置精牌、赖子、混儿信息
		init();
	}
	
	public void showRules(String strRules)
	{
		labelRules.setText(strRules);
	}
	
	/**
	 * 设置回放码
	 * @param gameNo
	 */
	public void setGameNo(int gameNo)
	{
		labelGameNo1.setVisible(true);
		labelGameNo2.setVisible(true);
		labelGameNo2.setText(gameNo+"");
		
		labelRoomId1.setVisible(false);
		labelRoomId2.setVisible(false);
	}
	
	public void turnTo(int dir)
	{
		timer.turnTo(dir);
	}
	
	/**
	 * 设置精信息
	 * @param info
	 */
	public void setJingInfoLeft(JingInfo info) {
		jingInfo.setJingInfoLeft(info);
	}
	
	public void setJingInfoRightXia(JingInfo info) {
		jingInfo.setJingInfoRightXia(info);
	}
	
	public void setJingInfo(JingInfo info) {
		jingInfo.setJingInfo(info);
	}
	
	/**
	 * Must only be called in the WuHan variant, because laiziInfo is null in every other variant.
	 */
	public void setLaiziFan(int laiziFanId)
	{
		laiziInfo.setLaizi(laiziFanId);
	}
	
	/**
	 * Requires the huner panel, which exists only when the assets provide jingMuliBg.
	 */
	public void setHuner(HunerInfo info) {
		hunerInfo.setHuner(info);
	}
	
	/**录音按钮*/
	public class ButtonRecord extends SpriteActor {
		private boolean cancel;
		private Recorder recorder;

		public ButtonRecord() {
			super(Assets.get().buttonVoice());
			
			setAnchorPoint(0.5f, 0.5f);
			setPosition(1180, 210);
			setName("buttonRecord");
			
			// Enlarges the touch area by 20 units in each dimension.
			addSize(20, 20);
			
			addListener(new InputListener() {
				private long startTime;
				private float startY;

				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					boolean handled = false;
					// Only the first pointer starts a recording, and only when no earlier recorder
					// is still pending.
					if (pointer == 0) {
						if (recorder == null) {
							//显示录音中
							showMicing.show();
							showMicShort.hide();
							cancel = false;
							startY = y;
							startTime = System.nanoTime();
							recorder = new Recorder();
							recorder.start();
							handled = true;
						}
					}
					return handled;
				}
				
				public void touchDragged(InputEvent event, float x, float y, int pointer) {
					
					//取消录音
					if (!cancel) {
						// Scene2d y grows upward, so sliding the finger more than 80 units up from
						// the press point abandons the recording, as the popup text instructs.
						if (y - startY > 80) {
							recorder.cancel();
							showMicing.hide();
							cancel = true;
						}
					}
				}
				
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					
					if (!cancel) {
						// 8e8 nanoseconds is 0.8 s; a shorter press is discarded and the "too
						// short" popup is shown, while a longer one is ended for sending.
						if (System.nanoTime() - startTime < 8e8f) {
							recorder.cancel();
							showMicShort.show();
						} else {
							recorder.end();
						}
						showMicing.hide();
					}
				}
			});
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);
			
			// The recorder is only cleared here once it reports its post as finished; a null
			// address means nothing is sent.
			if (recorder != null && recorder.isPostFinish()) {
				String addr = recorder.getAddr();
				if (addr != null)
					scene.tierCommand.sendChatVoice(addr, recorder.getVoiceLen());
				showMicing.hide();
				// Setting cancel keeps a late drag or release from touching the now-null recorder.
				cancel = true;
				recorder = null;
			}
		}
	}
	
	/**录音时间过短*/
	public class ShowMicShort extends Group {
	
		public ShowMicShort() {
			setPosition(640, 360);
			
			SpriteActor bg = new SpriteActor(Assets.get().color());
			bg.setColor(Color.BLACK);
			bg.getColor().a = 0.6f;
			bg.setBounds(-120, -120, 240, 240);
			addActor(bg);
			
			//录音图标
			SpriteActor mic = new SpriteActor(Assets.get().chatMic(8));
			mic.setAnchorPoint(0.5f, 0.5f);
			mic.setPosition(0, 20);
			addActor(mic);
			
			//提示
			addActor(new Label("录音时间太短", Assets.get().fontb24White()).setAnchorPoint(0.5f, 0).setLPosition(0, -83));
		}
		
		public void show() {
			// Clearing earlier actions restarts the one-second auto-hide when the popup is shown
			// again quickly.
			clearActions();
			setVisible(true);
			addAction(Actions.sequence(Actions.delay(1.0f),Actions.visible(false)));
		}
		
		public void hide() {
			setVisible(false);
		}
		
	}
	
	/**显示正在录音，已发送*/
	public class ShowMicing extends Group {
		/**
		 * Time into the current light cycle; it wraps every 7 × 0.3 = 2.1 s.
		 */
		private float delayTime;	//间隔时间，灯滚动
		private final float singleTime = 0.3f;	//单个灯间隔时间
		private SpriteActor[] light;	//灯序列

		public ShowMicing() {
			setPosition(640, 360);
			
			addActor(new SpriteActor(Assets.get().color()).setAnchorPoint(0.5f, 0.5f).setSColor(Color.BLACK).setAlpha(0.6f).setSBounds(0, 0, 240, 240));
			
			addActor(new SpriteActor(Assets.get().chatMic(7)).setSPosition(-70, -32));
			
			//动灯显示
			light = new SpriteActor[7];
			for (int i=0; i<light.length; i++) {
				light[i] = new SpriteActor(Assets.get().chatMic(i));
				// Light 0 sits highest at y 66 and light 6 lowest at y -30, 16 apart, so the
				// column fills from the bottom up.
				light[i].setPosition(30, (light.length - i - 1)*16 - 30);
				addActor(light[i]);
			}
			
			addActor(new Label("手指上滑，取消发送", Assets.get().fontb24White()).setAnchorPoint(0.5f, 0).setLPosition(0, -83));
		}
		
		/**
		 * Game sound is paused while recording, and hide() resumes it.
		 */
		public void show() {
			//暂停声音
			DataSound.getData().pause();
			setVisible(true);
			delayTime = 0;
		}
		
		public void hide() {
			DataSound.getData().resume();
			setVisible(false);
		}
		
		@Override
		public void act(float delta) {
			super.act(delta);
			//动灯显示
			delayTime += delta;
			// Subtracting one full cycle keeps the remainder, so an overshoot of 2.15 s continues
			// from 0.05 s instead of restarting at 0.
			if (delayTime >= light.length*singleTime) {
				delayTime -= light.length*singleTime;
			}
			int i = 0;
			// The count of lit lights is floor(delayTime / 0.3) + 1; at 0.95 s that is 4, lighting
			// lights 6 to 3, and the loop below hides lights 2 to 0.
			for (; i <= (int)(delayTime/singleTime); i++) {
				light[light.length-i-1].setVisible(true);
			}
			for (i = (int)(delayTime/singleTime) + 1; i<light.length; i++) {
				light[light.length-i-1].setVisible(false);
			}
			
		};
		
	}

}
