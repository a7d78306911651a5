/*
 * Shows a dialog for binding a recommender ID. While the dialog is built, a blocking GET checks
 * whether one is already bound, and the answer decides between a text field with a confirm button
 * and labels showing the bound ID. Confirming sends the typed ID in a second blocking GET. On
 * success the field is swapped for labels, the card count is set from the response and the dialog
 * hides; otherwise the server message or a fallback goes to the scene's notice dialog. Both
 * requests carry the user's token and parse JSON into the nested response classes.
 */
package com.draveno.majianggz.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.draveno.framework.net.Http;
import com.draveno.framework.ui.Dialog;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.NineActor;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.gdx.util.JsonUtil;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataProfile;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.scenes.SceneMain;

public class DialogInvite extends Dialog{
	private TextField textFieldId;
	private Color color;
	private SceneMain scene;
	
	public DialogInvite(SceneMain scene) {
		super(scene);
		this.scene = scene;
	}

	@Override
	protected Sprite bgSpr() {
		return Assets.get().color();
	}

	@Override
	protected Color bgColor() {
		return new Color(0,0,0,0.5f);
	}
	
	/**
	 * Builds a new style on each call and reads the color field, so it must run after initDialog
	 * assigns it. A missing sprite leaves the cursor or background null.
	 */
	private TextField.TextFieldStyle getStyle(){
		TextField.TextFieldStyle style = new TextField.TextFieldStyle();
		style.font = Assets.get().fontb32();
		style.fontColor = color;
		Sprite spr = Assets.get().loginPhoneInput(1);
		style.cursor = spr==null?null:new TextureRegionDrawable(spr);
		spr = Assets.get().inviteIdInput(-1);
		// The background reports fixed 15-unit left and right insets, so typed text keeps clear of
		// the field edges.
		style.background = spr==null?null:new TextureRegionDrawable(spr){
			public float getLeftWidth(){
				return 15.0f;
			};
			public float getRightWidth(){
				return 15.0f;
			}
		};
		return style;
	}

	@Override
	protected void initDialog(final Group group) {
		// Assigned first because getStyle later reads it as the font color.
		color = new Color(0.3137f, 0.1882f, 0.1294f, 1f);
		group.addActor(new NineActor(Assets.get().inviteDialogBg(), "dialogInvite").setAnchorPoint(0.5f, 0.5f));
		group.addActor(new SpriteActor(Assets.get().wordInvite(), "wordInvite"));
		//提示信息
		if(Platform.getInstance().getMjType() == Platform.MjType.JiangXi){
			group.addActor(new Label("成功绑定推荐者ID后，双方各得2颗钻", Assets.get().fontb20Color(Color.BROWN), "inviteMsg"));
		}else{
			group.addActor(new Label("成功绑定推荐者ID后，双方均可得房卡", Assets.get().fontb20Color(Color.BROWN), "inviteMsg"));
		}
		// Blocking request while building. Its answer picks either the input field with a confirm
		// button, or the already-bound labels; with no answer the field is offered.
		RepInvited rep = invited();
		if(rep == null || !rep.hasRecommend){
			TextField.TextFieldStyle style = getStyle();
			textFieldId = new TextField("",style);
			textFieldId.setWidth(250);
			textFieldId.setName("inviteId");
			group.addActor(textFieldId);
			//确定绑定按钮
			group.addActor(new Button1(Assets.get().buttonYes(),Assets.get().buttonLight(), "buttonYesInvite"){
				@Override
				public void clicked() {
					// Empty input is rejected locally, without a request.
					if(textFieldId.getText().length()==0){
						error("推荐人Id不能为空");
						return;
					}
					RepInvite rep = invite();
					if(rep!=null && rep.success){
						group.removeActor(textFieldId);
						group.addActor(new Label("已经绑定推荐ID:", Assets.get().fontb32Color(Color.BROWN), "invitedMsg").setLPosition(-148.0528f, 58.212738f));
						group.addActor(new Label(textFieldId.getText(), Assets.get().fontb32Color(Color.BROWN), "recommendUid").setLPosition(104.94867f, 58.212738f));
						
						// The card count is taken from the bind response and replaces the stored
						// value.
						DataUser.getData().setFangKa(rep.fangkaNum);
						
						hide();
					}else{
						// Prefers the server's result text and falls back to a generic message
						// when there is no response or no text.
						if(rep!=null && rep.result!=null){
							error(rep.result);
						}else{
							error("出错了，请稍后重启");
						}
					}
				}
			}.setBPosition(428, 205));
		}else{
			group.addActor(new Label("已经绑定推荐ID:", Assets.get().fontb32Color(Color.BROWN), "invitedMsg").setLPosition(-148.0528f, 58.212738f));
			group.addActor(new Label(rep.recommendUid, Assets.get().fontb32Color(Color.BROWN), "recommendUid").setLPosition(104.94867f, 58.212738f));
		}
		//关闭按钮
		group.addActor(new Button3(Assets.get().buttonClose(), "buttonCloseInvite"){
			@Override
			public void clicked() {
				hide();
			}
		}.setBPosition(528, 305));
	}
	
	/**
	 * Returns null when the request yields no string; otherwise the JSON body becomes a
	 * RepInvited. The raw body is logged at debug level.
	 */
	private RepInvited invited(){
		String url = DataProfile.getData().getAddr()+"/user/getRecommendUser";
		//获取是否已经邀请
		String str = new Http().url(url).method("GET").param("token",DataUser.getData().getToken()).sendForString();
		Gdx.app.debug("invided", str);
		return str == null ? null : JsonUtil.getNewNet().fromJson(RepInvited.class, str);
	}
	
	/**
	 * Sends the field's current text as recommendUid exactly as typed; a null response string
	 * gives null.
	 */
	private RepInvite invite(){
		String url = DataProfile.getData().getAddr()+"/user/recommendUser";
		String str = new Http().url(url).method("GET").param("token",DataUser.getData().getToken())
				.param("recommendUid",textFieldId.getText()).sendForString();
		return str == null ? null : JsonUtil.getNewNet().fromJson(RepInvite.class, str);
	}
	
	private void error(String strErr){
		scene.dialogNotice.show(strErr, null);
	}
	
	//绑定推荐人的返回结果
	public static class RepInvite {
		public boolean success;
		public int fangkaNum;
		public String result;
	}
	
	/**
	 * Lookup response: hasRecommend picks the bound-state labels, and recommendUid is the ID they
	 * show.
	 */
	public static class RepInvited {
		public boolean hasRecommend;
		public String recommendUid;
	}

}
