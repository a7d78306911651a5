/*
 * Login screen: a version request runs first, and its reply either forces an update or shows one
 * login button: random, phone or WX. Each login path loads a network task into taskLogin and
 * starts it. On success the profile loads, and the scene either resumes a pending room by loading
 * play assets and entering ScenePlay, or moves on to the tips or main scene. Failures show a
 * notice; a failed version check offers a retry.
 */
package com.draveno.majianggz.scenes;

import com.badlogic.gdx.Gdx;
import com.draveno.framework.Director;
import com.draveno.framework.scene.Scene;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.gdx.util.UtilWjp;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataConfig;
import com.draveno.majianggz.data.DataProfile;
import com.draveno.majianggz.data.DataRoom;
import com.draveno.majianggz.task.TaskLogin;
import com.draveno.majianggz.task.TaskLoginPhone;
import com.draveno.majianggz.task.TaskVersion;
import com.draveno.majianggz.ui.Button1;
import com.draveno.majianggz.ui.DialogForce;
import com.draveno.majianggz.ui.DialogLoginPhone;
import com.draveno.majianggz.ui.DialogY;
import com.draveno.majianggz.ui.DialogYN;
import com.draveno.majianggz.ui.Loading;
import com.draveno.majianggz.util.IconGetter;

public class SceneLogin extends Scene
{
	private Button1 buttonWX, buttonPhone;
	private Button1 buttonRnd;
	private Loading taskLogin;
	private Loading taskVersion;

	private DialogLoginPhone dialogLoginPhone;
	private DialogYN dialogExit;
	private DialogY dialogNotice;
	private DialogForce dialogForce;

	@Override
	protected void initStage()
	{
		addActor(new SpriteActor(Assets.get().getTexLogin(), "background").setSBounds(0, 0, worldW, worldH));
		addActor(buttonWX = new Button1(Assets.get().buttonWX(0), Assets.get().buttonLight(), "buttonWX") {
			@Override public void clicked(){
				taskLogin.setNetworkTask(new TaskLogin());
				taskLogin.start();
			}
		});
		// All three buttons share this spot; the version reply's if/else chain makes at most one
		// of them visible.
		buttonWX.setBPosition(worldW / 2, 130);
		buttonWX.setVisible(false);

		addActor(buttonPhone = new Button1(Assets.get().buttonLoginPhone(), Assets.get().buttonLight(), "buttonWX") {
			@Override public void clicked(){
				dialogLoginPhone.show();
			}
		});
		buttonPhone.setBPosition(worldW / 2, 130);
		buttonPhone.setVisible(false);

		addActor(buttonRnd = new Button1(Assets.get().buttonLoginRnd(), Assets.get().buttonLight(), "buttonWX") {
			@Override public void clicked(){
				// Same TaskLogin as the WX button; only the DataConfig flags set by the version
				// reply differ.
				taskLogin.setNetworkTask(new TaskLogin());
				taskLogin.start();
			}
		});
		buttonRnd.setBPosition(worldW / 2, 130);
		buttonRnd.setVisible(false);

		addActor(taskVersion = new Loading(Assets.get().color(), Assets.get().loadingAni()) {
			@Override protected void loadFailed() {
				// The notice's callback reruns getVersion, so each failure can be retried with a
				// fresh request.
				dialogNotice.show(getNetworkErrMsg(), new Runnable() {
					@Override public void run() {
						getVersion();
					}
				});
			}

			@Override protected void loadFinish() {
				final TaskVersion.RepSystemVersion rep = (TaskVersion.RepSystemVersion)getNetworkResultObj();
				// Stores the reply's verdict for this platform's iOS version in UtilWjp's iOS7
				// flag.
				UtilWjp.setIOS7(rep.isIOSError(Platform.getInstance().getIOSVersion()));
				// A forced update takes priority: the later branches are skipped, so no login
				// button appears and only the dialog's open-URL action remains.
				if (rep.update)
				{
					dialogForce.show(rep.updateInfo, new Runnable() {
						@Override public void run() {
							Platform.getInstance().openURL(rep.updateAddress);
						}});
				}
				else if (rep.rndLogin)//练习用
				{
					buttonRnd.setVisible(true);
					// Practice mode turns WX login off and sets HIDE_FANGKA and HIDE_WX.
					DataConfig.WX_ON = false;
					DataConfig.HIDE_FANGKA= true;
					DataConfig.HIDE_WX= true;
				}
				else if (rep.mobileLogin)//手机用
				{
					buttonPhone.setVisible(true);
					DataConfig.HIDE_FANGKA= true;
					DataConfig.HIDE_WX= true;
				}
				else if (rep.wxLogin)//微信用
				{
					buttonWX.setVisible(true);
				}
				// Runs for every reply, forced update included, replacing the addresses loaded
				// during startup.
				DataProfile.getData().saveAddrs(rep.serverAddressList);
			}
		});

		addActor(taskLogin = new Loading(Assets.get().color(), Assets.get().loadingAni()) {
			@Override protected void initLoadingTask(){
				// Queues the login asset list into this Loading's manager.
				Assets.addAssetLogin(manager);
			}

			@Override protected void loadFailed(){
				dialogNotice.show(getNetworkErrMsg(), null);
			}

			@Override protected void loadFinish(){
				// Icons and the profile load before the reconnect check consults DataRoom.
				IconGetter.LoadIcon();
				DataProfile.getData().load();
				// A pending room calls resetLoadingTask, the override below, which queues play
				// assets before the base reset.
				if(DataRoom.getData().needReconnect())
					resetLoadingTask();
				else if(Platform.isHongBao()){
					Director.getDirector().addRecord(SceneTips.class);
					Director.getDirector().pushScene(SceneMain.class);
				}
				else
					Director.getDirector().pushScene(SceneTips.class);
			}

			@Override protected void resetLoadingTask(){
				// Play assets are queued before delegating to the base reset.
				Assets.addAssetPlay(manager);
				super.resetLoadingTask();
			}

			@Override protected void loadFinishAgain(){
				// Records SceneTips and SceneMain ahead of pushing ScenePlay, the same scenes a
				// normal login passes through.
				Director.getDirector().addRecord(SceneTips.class);
				Director.getDirector().addRecord(SceneMain.class);
				Director.getDirector().pushScene(ScenePlay.class);
			}
		});

		initDialog(dialogLoginPhone=new DialogLoginPhone(this) {
			@Override
			public void login(String phoneNum, String code)
			{
				// Phone login puts a TaskLoginPhone with the entered number and code into the same
				// taskLogin, so it shares the same success and failure handlers.
				taskLogin.setNetworkTask(new TaskLoginPhone(phoneNum, code));
				taskLogin.start();
			}

			@Override
			public void error(String strErr)
			{
				// Errors raised by the dialog reuse the notice dialog with no follow-up action.
				dialogNotice.show(strErr, null);
			}
		});

		initDialog(dialogExit = new DialogYN(this));
		initDialog(dialogNotice = new DialogY(this));
		initDialog(dialogForce = new DialogForce(this));
		// Started only after every dialog field is assigned, since the version handlers use
		// dialogNotice and dialogForce.
		getVersion();
	}

	private void getVersion()
	{
		// A new TaskVersion on each call, so a retry never reuses the failed task object.
		taskVersion.setNetworkTask(new TaskVersion());
		taskVersion.start();
	}
	
	@Override 
	protected boolean doBack()
	{
		// Back always opens the exit prompt; only its confirm action exits the app.
		dialogExit.show("是否退出游戏？", new Runnable() {
			@Override public void run() {
				Gdx.app.exit();}});
		
		return true;
	}
}
