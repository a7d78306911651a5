/*
 * Wraps a shared AssetsManager so screens can get game art, fonts and sounds. The static addAsset*
 * methods queue files in three stages: init, login and play. Instance getters later fetch the
 * loaded textures and atlases by path. From them they build Sprites, TextureRegions, NinePatches,
 * Animations and label styles. Most getters go through getAtlasMain, so the main atlas queued by
 * addAssetInit must be loaded first. The tile getters and getTexPlay rebuild their paths from the
 * profile's color settings, so those paths must match what addAssetPlay queued.
 */
package com.draveno.majianggz.assets;

import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.utils.Array;
import com.draveno.framework.asset.AssetsManager;
import com.draveno.framework.ui.Animation;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.data.DataProfile;
import com.draveno.majianggz.data.GameConfig;
import com.draveno.majianggz.util.IconGetter;

public class Assets {
	/**
	 * Created on the first get() call and returned on every later call.
	 */
	private static Assets instance;

	public static Assets get() {// 返回一个唯一的Assets类的实例
		if(null==instance) instance=new Assets();
		return instance;
	}
	
	private AssetsManager manager;
	/**
	 * Every lookup in this class goes through the manager captured here, except iconWX, which uses
	 * the separate getManagerExt manager.
	 */
	public Assets() {
		this.manager=AssetsManager.getManager();//AssetsManager的唯一实例
	}
	
	//各种划分的资源文件
	//纹理
	public static String TEX_LOADING = "tex/loading.pack";
	//Loading页面背景图
	public static final String TEX_BG_LOADING = "tex/bgLoading.jpg";
	//Login页面背景图
	public static final String TEX_BG_LOGIN = "tex/bgLogin.jpg";
	//主页背景图
	public static final String TEX_BG_MAIN = "tex/bgMain.jpg";
	//战绩背景图
	public static final String TEX_BG_RECORD = "tex/bgRecord.jpg";
	//游戏页面背景图
	public static final String TEX_BG_PLAY = "tex/bgPlay";
	//结果页面背景图
	public static final String TEX_BG_OVER = "tex/bgOver.jpg";
	//牌局统计页面背景图
	public static final String TEX_BG_OVER_I = "tex/bgOveri.jpg";
	//main页面图集
	public static final String TEX_MAIN = "tex/main.pack";
	//规则页面背景图
	public static final String TEX_BG_RULE = "tex/bgRule.jpg";
	//麻将图集
	public static final String TEX_MJ = "tex/mj";//后接麻将颜色和".pack"

	//麻将牌图数量
	private final int MJ_NUM = 47;
	
	/////////////////////////Loading////////////////
	public Texture getTexLoading() {
		return this.manager.get(Assets.TEX_BG_LOADING);
	}
	/////////////////////////Login////////////////
	public Texture getTexLogin() {
		return this.manager.get(Assets.TEX_BG_LOGIN);
	}
	/////////////////////////Main////////////////
	//主页背景图
	public Texture getTexMain() {
		return this.manager.get(Assets.TEX_BG_MAIN);
	}
	//战绩页面背景图
	public Texture getTexRecord() {
		return this.manager.get(Assets.TEX_BG_RECORD);
	}
	//游戏页面规则背景图
	public Texture getTexRule() {
		return this.manager.get(Assets.TEX_BG_RULE);
	}
	/////////////////////////Room/////////////////
	//游戏页面背景图
	public Texture getTexPlay() {
		// The same color rule as addAssetPlay builds the path, so this only finds a texture for
		// the color that was current when the play stage was queued.
		int color=DataProfile.getData().getBgColor();
		return this.manager.get(Assets.TEX_BG_PLAY+(0==color?"":color)+".jpg");
	}
	//牌局结算背景图
	public Texture getTexOver() {
		return this.manager.get(Assets.TEX_BG_OVER);
	}
	//总结算页面背景图
	public Texture getTexOveri() {
		return this.manager.get(Assets.TEX_BG_OVER_I);
	}
	
	//主页图集
	public TextureAtlas getAtlasMain() {
		// Fetched from the manager on every call, not cached. The getters below therefore depend
		// on TEX_MAIN being loaded when they run.
		return this.manager.get(Assets.TEX_MAIN);
	}
	//游戏-所有麻将图集在麻将图集中-mjAtlas

	////////////////////按键
	//绿色按钮
	public Sprite buttonGreen() {
		// TextureAtlas.createSprite builds a new Sprite on each call and gives null if the region
		// name is absent, which these button getters pass straight back.
		return getAtlasMain().createSprite("buttonGreen");
	}

	//橙色按钮
	public Sprite buttonOrange() {
		return getAtlasMain().createSprite("buttonOrange");
	}
	
	//蓝色按钮
	public Sprite buttonBlue() {
		return getAtlasMain().createSprite("buttonBlue");
	}
	
	//大绿按钮
	public Sprite buttonGreenBig() {
		return getAtlasMain().createSprite("buttonGreenBig");
	}
	
	//准备按钮
	public Sprite buttonReady() {
		return getAtlasMain().createSprite("buttonReady");
	}
	
	//亮色按钮
	public Sprite buttonLight() {
		return getAtlasMain().createSprite("buttonLight");
	}
	
	//确认按钮
	public Sprite buttonYes() {
		return getAtlasMain().createSprite("buttonYes");
	}
	//取消按钮
	public Sprite buttonNo() {
		return getAtlasMain().createSprite("buttonNo");
	}
	//同意
	public Sprite buttonAgree() {
		// Goes through getSprite, so "buttonAgree" is first mapped through the manager's alias
		// table. -1 asks for the region without an index.
		return getSprite(Assets.TEX_MAIN,"buttonAgree",-1);
	}
	//拒绝
	public Sprite buttonDisAgree() {
		return getSprite(Assets.TEX_MAIN,"buttonDisAgree",-1);
	}
	
	//开始对局按钮
	public Sprite buttonStart() {
		return getAtlasMain().createSprite("buttonStart");
	}
	
	//查看战绩
	public Sprite buttonCheckRecord() {
		return getAtlasMain().createSprite("buttonCheckRecord");
	}
	
	//总结算
	public Sprite buttonTotal() {
		return getAtlasMain().createSprite("buttonTotal");
	}
	
	//查看详情
	public Sprite buttonCheck() {
		return getAtlasMain().createSprite("buttonDetail");
	}
	
	//关闭
	public Sprite buttonClose() {
		return getAtlasMain().createSprite("buttonClose");
	}
	
	//微信登录
	public Sprite buttonWX(int index) {
		// index picks which indexed "buttonWeiXin" region to use. createSprite gives null for an
		// index that the atlas lacks.
		return getAtlasMain().createSprite("buttonWeiXin",index);
	}
	
	//手机登录
	public Sprite buttonLoginPhone() {
		return getAtlasMain().createSprite("buttonLoginPhone");
	}
	
	//获取验证码
	public Sprite buttonGetCode() {
		return getAtlasMain().createSprite("buttonGetCode");
	}
	
	//游客登录
	public Sprite buttonLoginRnd() {
		return getAtlasMain().createSprite("buttonLoginRnd");
	}
	
	//创建
	public Sprite buttonCreate(int index) {
		return getAtlasMain().createSprite("buttonCreate",index);
	}
	
	//代开
	public Sprite buttonInsteadCreate() {
		return getAtlasMain().createSprite("buttonInsteadCreate");
	}
	
	//已开
	public Sprite buttonOpenedRoom() {
		return getAtlasMain().createSprite("buttonOpenedRoom");
	}
	
	//加入
	public Sprite buttonJoin() {
		// Always uses index 0 of the indexed "buttonJoin" region.
		return getAtlasMain().createSprite("buttonJoin",0);
	}
	
	//替人加入
	public Sprite buttonInsteadJoin() {
		return getAtlasMain().createSprite("buttonInsteadJoin");
	}
	
	//代开邀请
	public Sprite buttonInsteadInvite() {
		return getAtlasMain().createSprite("buttonInsteadInvite");
	}
	
	//刷新
	public Sprite buttonFresh() {
		return getAtlasMain().createSprite("buttonFresh");
	}
	
	//快速加入
	public Sprite buttonQuick() {
		return getAtlasMain().createSprite("buttonQuick",0);
	}
	
	//返回
	public Sprite buttonBack() {
		return getAtlasMain().createSprite("buttonBack");
	}
	
	//帮助
	public Sprite buttonHelp() {
		return getAtlasMain().createSprite("buttonHelp");
	}
	
	//战绩回放
	public Sprite buttonPlayBack() {
		return getAtlasMain().createSprite("buttonPlayBack");
	}
	
	//小消息按钮
	public Sprite buttonMsg() {
		return getAtlasMain().createSprite("buttonMsg");
	}
	
	//小设置按钮
	public Sprite buttonSet() {
		return getAtlasMain().createSprite("buttonSetting");
	}
	
	//小商城按钮
	public Sprite buttonStore() {
		return getAtlasMain().createSprite("buttonStore");
	}
	
	//领取按钮
	public Sprite buttonReward() {
		return getAtlasMain().createSprite("buttonReward");
	}
	
	//新手教程按钮
	public Sprite buttonTutorial() {
		return getAtlasMain().createSprite("buttonTutorial");
	}
	
	//解散按钮
	public Sprite buttonDismiss() {
		return getAtlasMain().createSprite("buttonDismiss");
	}
	
	//退出按钮
	public Sprite buttonQuit() {
		return getAtlasMain().createSprite("buttonQuit");
	}
	
	//申请解散
	public Sprite buttonAskDismiss() {
		return getAtlasMain().createSprite("buttonAskDismiss");
	}

	//牌局结算分享按钮
	public Sprite buttonOverShare() {
		return getAtlasMain().createSprite("buttonShare");
	}
	
	//分享到按钮
	public Sprite buttonShareTo() {
		return getAtlasMain().createSprite("buttonShareTo");
	}
	
	//微信分享
	public Sprite buttonWXShare(int index) {
		return getAtlasMain().createSprite("buttonWXShare",index);
	}
	
	//活动
	public Sprite buttonEvent() {
		return getAtlasMain().createSprite("buttonEvent");
	}
	
	//邀请
	public Sprite buttonInvite() {
		return getAtlasMain().createSprite("buttonInvite");
	}	
	
	//公众号
	public Sprite buttonGongZhongHao() {
		return getAtlasMain().createSprite("buttonGongZhongHao");
	}
	
	//更多游戏按钮
	public Sprite buttonMoreGame() {
		return getAtlasMain().createSprite("buttonMoreGame");
	}
	
	//战绩回退按钮
	public Sprite buttonRecordReturn() {
		return getAtlasMain().createSprite("buttonRecordReturn");
	}

	public Sprite color() {
		return getAtlasMain().createSprite("color");
	}
	
	//数字
	public Sprite[] number() {
		// Element i is region "number" with index i, for i from 0 to 9. A missing index leaves
		// null in that slot.
		Sprite[] sprNums = new Sprite[10];
		for (int i = 0; i < sprNums.length; i++) {
			sprNums[i] = getAtlasMain().createSprite("number",i);
		}
		return sprNums;
	}
	
	//加入页面数字
	public Sprite[] numberJoin() {
		Sprite[] sprNums = new Sprite[10];
		for (int i = 0; i < sprNums.length; i++) {
			// Each of the ten lookups runs through getSprite, so the name "numberJoin" is
			// alias-mapped on every pass.
			sprNums[i] = getSprite(Assets.TEX_MAIN,"numberJoin",i);
		}
		return sprNums;
	}
	
	//总结算页面数字
	public Sprite[] numberOver() {
		// Eleven entries, region indices 0 to 10.
		Sprite[] sprNums = new Sprite[11];
		for (int i = 0; i < sprNums.length; i++) {
			sprNums[i] = getAtlasMain().createSprite("numberOver",i);
		}
		return sprNums;
	}
	
	//固定数字
	public Sprite numberFix(int index) {
		return getAtlasMain().createSprite("fixNumber",index);
	}
	
	//弹出框背景
	public TextureRegion dialogBG() {
		// findRegion gives the atlas's own region object, not a copy. Callers share it, unlike the
		// Sprites from createSprite.
		return getAtlasMain().findRegion("dialog");
	}
	
	public TextureRegion createDialogBg() {
		return getAtlasMain().findRegion("dialogCreate");
	}
	
	//选项
	public Sprite[] dialogChoose() {
		// Two entries, region "select" with indices 0 and 1. Unlike dialogChooseSingle, a missing
		// index leaves null in the array.
		Sprite[] sprs = new Sprite[2];
		for(int i=0;i<sprs.length;i++)
			sprs[i]=getAtlasMain().createSprite("select",i);
		return sprs;
	}
	
	//单独选项，缺图时返回null
	public Sprite[] dialogChooseSingle() {
		Sprite[] sprs = new Sprite[2];
		for(int i=0;i<sprs.length;i++) {
			// If either index is missing, the whole result becomes null, so a partial pair is
			// never returned. With index 0 present and index 1 absent, the method returns null.
			sprs[i]=getAtlasMain().createSprite("selecti",i);
			if(null==sprs[i]) {
				sprs=null;
				break;
			}
		}
		return sprs;
	}
	
	//创建确认按钮
	public Sprite buttonCreateYes() {
		return getAtlasMain().createSprite("buttonCreateYes");
	}
	
	//创建页选项卡
	public Sprite buttonCreateTab(int index) {
		return getAtlasMain().createSprite("buttonCreateTab",index);
	}
	
	//规则页选项卡
	public Sprite buttonRuleTab(int index) {
		return getAtlasMain().createSprite("buttonRule",index);
	}
	
	//加入房间背景
	public TextureRegion joinDialogBg() {
		return getAtlasMain().findRegion("dialogJoin");
	}

	//加入房间数字背景
	public Sprite joinUnderNum() {
		return getAtlasMain().createSprite("joinNumBg");
	}
	
	//加入房间数字按钮
	public Sprite joinNumButton(int index) {
		return getAtlasMain().createSprite("joinNum",index);
	}
	
	//loading页面加载动画
	public Animation loadingAni() {
		Sprite[] sprs = new Sprite[8];
		for (int i = 0; i < sprs.length; i++)
			sprs[i] = ((TextureAtlas) this.manager.get(Assets.TEX_LOADING)).createSprite("loading",i);
		// The framework Animation gets the eight frames together with the value 1/4f.
		return new Animation(1/4f, sprs);
	}
	
	//房卡
	public Sprite buttonFangKa() {
		return getAtlasMain().createSprite("buttonFangKa");
	}
	
	//默认头像
	public Sprite iconDefault() {
		return getAtlasMain().createSprite("iconDefault");
	}

	//微信头像，未加载时用默认头像
    public Sprite iconWX(long uid) {
        // IconGetter maps the user id to the path under which that user's avatar texture is stored
        // in the extra manager.
        String path=IconGetter.getPath(uid);
        // Falls back to the default icon until the avatar is loaded, so this never fetches an
        // unloaded path. The new Sprite covers the whole avatar texture.
        return AssetsManager.getManagerExt().isLoaded(path)?new Sprite((Texture) AssetsManager.getManagerExt().get(path)):iconDefault();
    }
    
	//总结算中头像边框
	public Sprite iconOut(int index) {
		return getAtlasMain().createSprite("iconOut",index);
	}
	
	//总结算中分数背景
	public Sprite iconScore(int index) {
		return getAtlasMain().createSprite("scoreBg",index);
	}
	
	//设置背景框
	public TextureRegion dialogSetting() {
		return getAtlasMain().findRegion("dialogSetting");
	}
	
	//设置声音背景条
	public Sprite soundBar(int index) {
		return getAtlasMain().createSprite("soundBar",index);
	}
	
	//设置声音背景条
	public TextureRegion soundBarRegion(int index) {
		// Same indexed region as soundBar, but returned as the atlas's shared region instead of a
		// new Sprite.
		return getAtlasMain().findRegion("soundBar",index);
	}

	//设置麻将颜色
	public Sprite mjColor(int index) {
		return getAtlasMain().createSprite("mjColor",index);
	}

	//设置麻将颜色背景
	public Sprite mjColorBg() {
		return getAtlasMain().createSprite("mjColorBg");
	}

	//设置背景颜色
	public Sprite bgColor(int index) {
		return getAtlasMain().createSprite("bgColor",index);
	}

	//设置背景颜色背景
	public Sprite bgColorBg() {
		return getAtlasMain().createSprite("bgColorBg");
	}
	
	//语言文字
	public Sprite[] languages() {
		return spriteGroup(Assets.TEX_MAIN,"wordLanguage");
	}

	//战绩条目背景
	public NinePatch recordItemBg() {
		// NinePatch split widths are left, right, top and bottom. With 10 on each side, the
		// 10-pixel borders keep their size and only the middle stretches.
		return new NinePatch(getAtlasMain().createSprite("backItem"), 10, 10, 10, 10);
	}
	
	//赢
	public Sprite recordWin() {
		return getAtlasMain().createSprite("backWin");
	}
	
	//输
	public Sprite recordLose() {
		return getAtlasMain().createSprite("backLose");
	}
	
	//平局
	public Sprite recordEqual() {
		return getAtlasMain().createSprite("backEqual");
	}
	
	//战绩回放分享按钮
	public Sprite buttonShare() {
		return getAtlasMain().createSprite("buttonBackShare");
	}
	
	//返回按钮
	public Sprite buttonRecord() {
		return getAtlasMain().createSprite("buttonBackBack");
	}
	
	//上一步按钮
	public Sprite recordButtonLeft() {
		return getAtlasMain().createSprite("buttonBackLeft");
	}
	
	//下一步按钮
	public Sprite recordButtonRight() {
		return getAtlasMain().createSprite("buttonBackRight");
	}
	
	//暂停按钮
	public Sprite recordButtonPause() {
		return getAtlasMain().createSprite("buttonBackPause");
	}
	
	//开始按钮
	public Sprite recordButtonStart() {
		return getAtlasMain().createSprite("buttonBackStart");
	}
	
	//返回上级按钮
	public Sprite recordButtonReturn() {
		return getAtlasMain().createSprite("buttonBackReturn");
	}
	
	//回放中按钮背景
	public Sprite recordButtonBg() {
		return getAtlasMain().createSprite("buttonBackBg");
	}
	
	//消息框
	public TextureRegion msgDialogBg() {
		return getAtlasMain().findRegion("dialogMessage");
	}
	
	//邀请框
	public TextureRegion inviteDialogBg() {
		return getAtlasMain().findRegion("dialogInvite");
	}
	
	//商城
	public TextureRegion storeDialogBg() {
		return getAtlasMain().findRegion("dialogStore");
	}
	
	//替人开房
	public TextureRegion insteadRoomDialogBg() {
		return getAtlasMain().findRegion("dialogInsteadRoom");
	}
	
	//商城中选择页
	public Sprite[] storeTab(){
		return spriteGroup(Assets.TEX_MAIN,"storeTab");
	}
	
	//替人开房中选择页
	public Sprite[] insteadRoomTab(){
		return spriteGroup(Assets.TEX_MAIN,"tabInsteadRoom");
	}
	
	//商店单个item
	public Sprite storeItem(int index) {
		return getAtlasMain().createSprite("storeItem",index);
	}
	
	//进度条背景条
	public NinePatch rewardBar() {
		// Builds a NinePatch from store item index 2 instead of a separate region. Its 28-pixel
		// left and right edges and 22-pixel top and bottom edges stay fixed.
		return new NinePatch(getAtlasMain().createSprite("storeItem",2), 28, 28, 22, 22);
	}
	
	//庄
	public SpriteActor.CSpriteStyle zhuang(int index) {
		// Uses spriteSearch, so a requested index that the atlas lacks falls back to the nearest
		// lower index. With index 3 requested and only 0 and 1 present, index 1 is used.
		return spriteSearch(Assets.TEX_MAIN,"zhuang",index);
	}
	//坐,拉
	public Sprite zuo() {
		return getAtlasMain().createSprite("zuo");
	}
	public Sprite la() {
		return getAtlasMain().createSprite("la");
	}

	public Sprite shebao() {
		return getAtlasMain().createSprite("shebao");
	}
	
	//显示-听牌icon图标
	public Sprite iconTing() {
		return getAtlasMain().createSprite("iconTing");
	}
	
	//中心
	public Sprite showPublic(int index) {
		return getAtlasMain().createSprite("mainPublic",index);
	}
	
	//玩家信息背景条
	public Sprite infoBg() {
		return getAtlasMain().createSprite("infoBg");
	}
	
	//准备提示
	public Sprite titleReady() {
		return getAtlasMain().createSprite("ready");
	}
	
	//定缺等待
	public Sprite titleQueWaiting() {
		return getAtlasMain().createSprite("queWaiting");
	}
	
	//定缺选择
	public Sprite queIcon(int index) {
		return getAtlasMain().createSprite("queIcon",index);
	}
	
	//定缺选定
	public Sprite queChoose(int index) {
		return getAtlasMain().createSprite("queChoose",index);
	}
	
	//鸡动画
	public Sprite jiEffect(int index) {
		return getAtlasMain().createSprite("ji",index);
	}
	
	//鸡图标
	public Sprite jiIcon(int index) {
		return getAtlasMain().createSprite("jiIcon",index);
	}
	
	//金人图标
	public Sprite jinRenIcon() {
		return getAtlasMain().createSprite("jinRenIcon");
	}
	
	//聊天内容背景
	public NinePatch chatContentBg0() {
		// Splits are left 27, right 42, top 22, bottom 27.
		return new NinePatch(getAtlasMain().createSprite("chatContent",0), 27, 42, 22, 27);
	}

	public NinePatch chatContentBg1() {
		// Uses different splits from chatContentBg0: left 44, right 24, top 22, bottom 36. Each
		// pair matches its own region.
		return new NinePatch(getAtlasMain().createSprite("chatContent",1), 44, 24, 22, 36);
	}

	//聊天背景
	public Sprite chatBg() {
		return getAtlasMain().createSprite("chatBg");
	}
	
	//聊天按钮
	public Sprite[] chatButton(){
		Sprite[] sprs = new Sprite[3];
		for(int i=0;i<sprs.length;i++)
			sprs[i]=getAtlasMain().createSprite("chatButton",i);
		return sprs;
	}
	
	//文字聊天背景
	public Sprite chatItem() {
		return getAtlasMain().createSprite("chatItem");
	}

	//聊天输入框
	public Sprite chatInput() {
		return getAtlasMain().createSprite("chatInput");
	}
	
	//登录输入框
	public Sprite loginPhoneInput(int index) {
		return getAtlasMain().createSprite("loginInput",index);
	}
	
	//邀请码输入
	public Sprite inviteIdInput(int index) {
		return getAtlasMain().createSprite("inviteInput",index);
	}
	
	//表情
	public Sprite[] chatEmoji() {
		// Forty-eight emoji, region indices 0 to 47.
		Sprite[] sprs = new Sprite[48];
		for(int i=0;i<sprs.length;i++)
			sprs[i]=getAtlasMain().createSprite("emoji",i);
		return sprs;
	}
	
	//说话动画
	public Animation chatSpeak() {
		Sprite[] sprs = new Sprite[3];
		for (int i = 0; i < sprs.length; i++)
			sprs[i] = getAtlasMain().createSprite("speak",i);
		// Three frames, indices 0 to 2, passed with the value 1/3f.
		return new Animation(1/3f, sprs);
	}
	
	//按钮
	//显示-设置
	public Sprite buttonSetting() {
		return getAtlasMain().createSprite("iconSetting");
	}
	
	//显示-聊天
	public Sprite buttonChat() {
		return getAtlasMain().createSprite("iconChat");
	}
	
	//显示-麦克
	public Sprite buttonVoice() {
		return getAtlasMain().createSprite("iconMic");
	}
	
	//显示-规则
	public Sprite buttonRule() {
		return getAtlasMain().createSprite("iconRule");
	}
	
	//语音中麦克风动画
	public Sprite chatMic(int index) {
		return getAtlasMain().createSprite("mic",index);
	}
	
	//电量
	public Sprite[] showBattery() {
		// Six battery frames, indices 0 to 5.
		Sprite[] sprs = new Sprite[6];
		for(int i=0;i<sprs.length;i++)
			sprs[i]=getAtlasMain().createSprite("battery",i);
		return sprs;
	}
	
	//信号
	public Sprite[] showSignal() {
		// Five signal frames, indices 0 to 4.
		Sprite[] sprs = new Sprite[5];
		for(int i=0;i<sprs.length;i++)
			sprs[i]=getAtlasMain().createSprite("signal",i);
		return sprs;
	}
	
	//显示-时钟
	public Sprite clock() {
		return getAtlasMain().createSprite("clock");
	}
	
	//定时器
	public Sprite timerBg() {
		return getAtlasMain().createSprite("timerBg");
	}

	public Sprite leftBg() {
		return getAtlasMain().createSprite("leftBg");
	}
	
	//四向定时器背景，缺图时返回null
	public Sprite[] timerBgFour() {
		Sprite []sprs = new Sprite[4];
		for(int i=0;i<sprs.length;i++){
			// All four indices 0 to 3 must exist. The first missing one makes the method return
			// null instead of a partly filled array.
			sprs[i] = getAtlasMain().createSprite("timerBgFour", i);
			if(sprs[i]==null){
				sprs = null;
				break;
			}
		}
		return sprs;
	}

	//定时器箭头
	public Sprite timerDir(int index) {
		return getAtlasMain().createSprite("timer",index);
	}
	
	public Sprite arrow() {
		return getAtlasMain().createSprite("arrow");
	}
	
	//房主
	public Sprite owner() {
		return getAtlasMain().createSprite("roomOwner");
	}
	
	//赢家
	public Sprite winner() {
		return getAtlasMain().createSprite("winner");
	}
	
	//最佳炮
	public Sprite paoBest() {
		return getAtlasMain().createSprite("paoBest");
	}

	//当前麻将颜色对应的麻将图集
	public TextureAtlas mjAtlas(){
		// The path is rebuilt from the current profile tile color on each call. For example, color
		// 2 gives "tex/mj2.pack". The atlas for that color must be loaded before this runs.
		return this.manager.get(Assets.TEX_MJ+DataProfile.getData().getMjColor()+".pack");
	}

	//麻将牌
	public Sprite []mj() {
		// mjAtlas() re-reads the profile color on each pass.
		Sprite[] sprs = new Sprite[MJ_NUM];
		for(int i=0;i<sprs.length;i++)
			sprs[i]=mjAtlas().createSprite("pa",i);
		return sprs;
	}

	public Sprite mjBack(int dir) {
		// dir is used directly as the region index of "pback".
		return mjAtlas().createSprite("pback",dir);
	}

	//背面(大)
	public Sprite mjBackBig() {
		// Takes the region with no index, so createSprite gives the first "paBack" region in the
		// atlas.
		return mjAtlas().createSprite("paBack");
	}

	//各方向麻将牌
	public Sprite []mjb(int dir) {
		Sprite[] sprs = new Sprite[MJ_NUM];
		for(int i=0;i<sprs.length;i++)
			sprs[i]=mjAtlas().createSprite("pb"+dir,i);
		return sprs;
	}

	public Sprite mjDown(int dir) {
		// dir is used directly as the region index of "pdown" in the current tile atlas.
		return mjAtlas().createSprite("pdown",dir);
	}

	//吃-麻将按钮区
	public Sprite chi(int index) {
		return getAtlasMain().createSprite("chi",index);
	}
	
	//碰
	public Sprite peng(int index) {
		return getAtlasMain().createSprite("peng",index);
	}
	
	//杠
	public Sprite gang(int index) {
		return getAtlasMain().createSprite("gang",index);
	}
	
	//补
	public Sprite bu(int index) {
		return getAtlasMain().createSprite("bu",index);
	}
	
	//听
	public Sprite ting(int index) {
		return getAtlasMain().createSprite("ting",index);
	}
	
	//吃听
	public Sprite chiTing(int index) {
		return getAtlasMain().createSprite("chiTing",index);
	}
	
	//碰听
	public Sprite pengTing(int index) {
		return getAtlasMain().createSprite("pengTing",index);
	}
	
	//钉听
	public Sprite dingTing(int index) {
		return getAtlasMain().createSprite("dingTing",index);
	}
	
	//听杠
	public Sprite tingGang(int index) {
		return getAtlasMain().createSprite("tingGang",index);
	}
	
	//胡
	public SpriteActor.CSpriteStyle hu(int index) {
		// Unlike the other action getters, this returns a CSpriteStyle built by sprite(). It has
		// no alias mapping and no fallback, so a missing index leaves style.sprite null.
		return sprite(Assets.TEX_MAIN,"hu",index);
	}
	
	//过
	public Sprite guo(int index) {
		return getAtlasMain().createSprite("guo",index);
	}
	
	//胡字
	public Sprite huType(String huStr) {
		// The region name is "hu" followed by huStr. An empty huStr would ask for the plain "hu"
		// region without an index.
		return getAtlasMain().createSprite("hu"+huStr);
	}

	//胡牌类型字
	public Sprite huTypeBefore(String huStr, int index) {
		// The region name is "huType" followed by huStr, with index selecting the frame.
		return getAtlasMain().createSprite("huType" + huStr, index);
	}

	//选择框
	public Sprite choose(int type, int index) {
		// type becomes part of the name and index picks the frame. type 1 with index 0 reads
		// region "choose1" at index 0.
		return getAtlasMain().createSprite("choose" + type, index);
	}

	//游戏结束-胡
	public Sprite overHu() {
		return getAtlasMain().createSprite("overiHu");
	}

	//游戏结束-炮
	public Sprite overPao() {
		return getAtlasMain().createSprite("overiPao");
	}

	//坐庄
	public Sprite zuoZhuang() {
		return getAtlasMain().createSprite("zuoZhuang");
	}

	//不坐庄
	public Sprite buZuoZhuang() {
		return getAtlasMain().createSprite("buZuoZhuang");
	}

	//拉庄
	public Sprite laZhuang() {
		return getAtlasMain().createSprite("laZhuang");
	}

	//不拉庄
	public Sprite buLaZhuang() {
		return getAtlasMain().createSprite("buLaZhuang");
	}
	//多选背景
	public NinePatch chiMuliBg() {
		return new NinePatch(getAtlasMain().createSprite("mjbg"), 25, 25, 25, 25);
	}

	//精牌多选背景，缺图时为null
	public NinePatch jingMuliBg() {
		// createSprite runs twice: once only to test that "jingBg" exists, then again to build the
		// sprite that goes into the NinePatch.
		return (null==getAtlasMain().createSprite("jingBg"))?null:new NinePatch(getAtlasMain().createSprite("jingBg"), 25, 25, 25, 25);
	}

	//骰子，下标1~6
	public Sprite[] shaizi(){
		Sprite[] prs=new Sprite[7];
		// The loop starts at 1, so prs[0] stays null and prs[n] holds dice region n for n from 1
		// to 6.
		for(int i=1;i<prs.length;i++)
			prs[i]=getAtlasMain().createSprite("dice",i);
		return prs;
	}

	//骰子动画
	public Animation shaiziAni() {
		Sprite[] sprs = new Sprite[4];
		for (int i = 0; i < sprs.length; i++)
			sprs[i] = getAtlasMain().createSprite("diceAction",i);
		// Four frames, indices 0 to 3, passed with the value 1/12f.
		return new Animation(1/12f, sprs);
	}

	//精标题
	public Sprite titleJing(int index,int type) {
		// index becomes part of the region name and type is the region index. index 2 with type 5
		// reads "titleJing2" at index 5.
		return getAtlasMain().createSprite("titleJing"+index,type);
	}

	//精标题组
	public Sprite[] titleJings(int index){
		// Six regions, indices 0 to 5, of the "titleJing" name for the given index.
		Sprite[] prs=new Sprite[6];
		for(int i=0;i<prs.length;i++)
			prs[i]=getAtlasMain().createSprite("titleJing"+index,i);
		return prs;
	}

	public Sprite jingZF(int index) {
		return getAtlasMain().createSprite("jingZF",index);
	}

	//精-基础精
	public Sprite jing() {
		// Index 0 of region "jing". jingBao uses index 1 of the same region.
		return getAtlasMain().createSprite("jing",0);
	}

	//精-特殊精
	public Sprite jingBao() {
		return getAtlasMain().createSprite("jing",1);
	}

	//赖子
	public Sprite laizi() {
		return getAtlasMain().createSprite("laizi");
	}

	public Sprite huner() {
		return getAtlasMain().createSprite("huner");
	}

	//精炫耀背景
	public Sprite jingShowBg() {
		return getAtlasMain().createSprite("jingShowBg");
	}

	//背景板
	public Sprite overBoardBg() {
		return getAtlasMain().createSprite("overBoardBg");
	}

	public Sprite overAdd(int index) {
		return getAtlasMain().createSprite("overAdd", index);
	}

	public Sprite overBeforeAdd(int index) {
		return getAtlasMain().createSprite("overBeforeAdd", index);
	}

	//结算类型
	public Sprite[] resultType() {
		// Forty entries, region "resultType" indices 0 to 39. Missing indices leave nulls.
		Sprite[] sprs = new Sprite[40];
		for (int i = 0; i < sprs.length; i++) {
			sprs[i] = getAtlasMain().createSprite("resultType",i);
		}
		return sprs;
	}

	//总结算标题
	public Sprite[] overiTitle() {
		Sprite[] sprs = new Sprite[2];
		for (int i = 0; i < sprs.length; i++) {
			sprs[i] = getAtlasMain().createSprite("overiTitle",i);
		}
		return sprs;
	}

	public Sprite bgBao() {
		return getAtlasMain().createSprite("bgBao");
	}

	//流局
	public Sprite liuju() {
		return getAtlasMain().createSprite("liuju");
	}

	//按别名取图，regionIndex为-1时不带下标
	public Sprite getSprite(String packName,String regionName,int regionIndex){
		// The alias lookup happens before the index check, so both branches use the mapped name.
		String alias = this.manager.getAlias(regionName);
		// -1 means the region is looked up without an index, so createSprite gives the first
		// region with that name.
		if (regionIndex == -1)
			return ((TextureAtlas) manager.get(packName)).createSprite(alias);
		return ((TextureAtlas) manager.get(packName)).createSprite(alias, regionIndex);
	}
	
	public SpriteActor.CSpriteStyle sprite(String packName, String regionName, int regionIndex) {
		// The style keeps the pack, name and index it was built from, next to the sprite. The name
		// is stored and looked up as given, without alias mapping.
		SpriteActor.CSpriteStyle style = new SpriteActor.CSpriteStyle();
		style.packName = packName;
		style.regionName = regionName;
		style.regionIndex = regionIndex;
		if (regionIndex == -1)
			style.sprite = ((TextureAtlas) manager.get(packName)).createSprite(regionName);
		else
			style.sprite = ((TextureAtlas) manager.get(packName)).createSprite(regionName, regionIndex);
		return style;
	}

	//按下标依次取图直到缺图，一张都没有时返回null
	public Sprite[] spriteGroup(String packName, String regionName) {
		Array<Sprite> sprs = new Array<>(Sprite.class);
		Sprite spr;
		// Reads indices 0, 1, 2 and so on, and stops at the first missing one. If an atlas holds
		// indices 0, 1 and 3, only two sprites come back.
		for (int i = 0; (spr = ((TextureAtlas) manager.get(packName)).createSprite(regionName, i)) != null; i++)
			sprs.add(spr);
		// Returns null instead of an empty array when index 0 is missing. languages, storeTab and
		// insteadRoomTab can therefore give null.
		return sprs.size == 0 ? null : sprs.toArray();
	}
	
	//从regionIndex往下找第一张存在的图
	public SpriteActor.CSpriteStyle spriteSearch(String packName, String regionName, int regionIndex) {
		SpriteActor.CSpriteStyle style = new SpriteActor.CSpriteStyle();
		style.packName = packName;
		// The style stores the alias-mapped name, while the atlas lookups below use regionName as
		// given. style.regionIndex keeps the requested index even when a lower one is found.
		style.regionName = this.manager.getAlias(regionName);
		style.regionIndex = regionIndex;
		if (regionIndex == -1)
			style.sprite = ((TextureAtlas) manager.get(packName)).createSprite(regionName);
		else {
			// Counts down from the requested index and stops at the first region found or after
			// index 0. Requesting 2 with only index 0 present tries 2, then 1, then 0. If none
			// exists, style.sprite stays null.
			while (style.sprite == null && regionIndex >= 0)
				style.sprite = ((TextureAtlas) manager.get(packName)).createSprite(regionName, regionIndex--);
		}
		return style;
	}

	public Label.CLabelStyle fontb20White() {
		return style("fontb",20,Color.WHITE);
	}
	public Label.CLabelStyle fontb20Black() {
		return style("fontb",20,Color.BLACK);
	}
	public Label.CLabelStyle fontb20Yellow() {
		return style("fontb",20,Color.YELLOW);
	}
	public Label.CLabelStyle fontb20Color(Color color) {
		return style("fontb",20,color);
	}
	public Label.CLabelStyle fontb24White() {
		return style("fontb",24,Color.WHITE);
	}
	public Label.CLabelStyle fontb24Yellow() {
		return style("fontb",24,Color.YELLOW);
	}
	public Label.CLabelStyle fontb24Orange() {
		return style("fontb",24,Color.ORANGE);
	}
	public Label.CLabelStyle fontb24Green() {
		return style("fontb",24,Color.GREEN);
	}
	public Label.CLabelStyle fontb24Brown() {
		return style("fontb",24,Color.BROWN);
	}
	public Label.CLabelStyle fontb24Color(Color color) {
		return style("fontb",24,color);
	}
	public Label.CLabelStyle fontb32White() {
		return style("fontb",32,Color.WHITE);
	}
	public Label.CLabelStyle fontb32Black() {
		return style("fontb",32,Color.BLACK);
	}
	public Label.CLabelStyle fontb32Orange() {
		return style("fontb",32,Color.ORANGE);
	}
	public Label.CLabelStyle fontb32Color(Color color) {
		return style("fontb",32,color);
	}
	public Label.CLabelStyle fontb32ItemName() {
		// Each color channel is a byte value divided by 255, giving 0 to 1 floats. 0x12 becomes
		// about 0.071. Alpha is fully opaque.
		return style("fontb",32,new Color(0x12/255f,0x0f/255f,0x08/255f,1));
	}
	public Label.CLabelStyle fontb32ItemDesc() {
		// Same font and size as fontb32ItemName. Only the color differs, with red 0xb0/255, about
		// 0.69.
		return style("fontb",32,new Color(0xb0/255f,0x09/255f,0x0c/255f,1));
	}
	
	public Label.CLabelStyle fontc24CYAN(){
		return style("fontc",24,Color.CYAN);
	}
	
	public Label.CLabelStyle fontc32CYAN(){
		return style("fontc",32,Color.CYAN);
	}

	public BitmapFont fontb32(){
		// Fetches the font by this literal key, not through the name-plus-size alias that style()
		// uses.
		return manager.get("fontb32.ttf");
	}
	
	//字体按别名(字体名+字号)取
	public Label.CLabelStyle style(String fontName, int fontSize,Color color) {
		Label.CLabelStyle labelStyle = new Label.CLabelStyle();
		labelStyle.fontName = fontName;
		labelStyle.fontSize = fontSize;
		labelStyle.fontColor=color;
		// The key is the font name joined with the size. "fontb" with 24 gives "fontb24", the
		// alias that addAssetInit registers for each font entry.
		labelStyle.font = manager.get(fontName+fontSize);
		return labelStyle;
	}

	//单独使用的文字

	public Sprite wordSetting(int index) {
		return getAtlasMain().createSprite("wordSetting",index);
	}

	public Sprite wordTip() {
		return getAtlasMain().createSprite("wordTip");
	}

	public Sprite wordCreate() {
		return getAtlasMain().createSprite("wordCreate");
	}

	public Sprite wordCheckRecord() {
		return getAtlasMain().createSprite("wordCheckRecord");
	}

	public Sprite wordAskDismiss() {
		return getAtlasMain().createSprite("wordAskDismiss");
	}

	public Sprite wordJoin() {
		return getAtlasMain().createSprite("wordJoin");
	}

	public Sprite wordInputNum() {
		return getAtlasMain().createSprite("wordInputNum");
	}

	public Sprite wordSound(int index) {
		return getAtlasMain().createSprite("wordSound",index);
	}

	public Sprite wordMjColor() {
		return getAtlasMain().createSprite("wordMjColor");
	}

	public Sprite wordBgColor() {
		return getAtlasMain().createSprite("wordBgColor");
	}

	public Sprite wordTotalScore() {
		return getAtlasMain().createSprite("wordTotalScore");
	}

	public Sprite wordRule() {
		return getAtlasMain().createSprite("wordRule");
	}

	public Sprite wordRecord() {
		return getAtlasMain().createSprite("wordRecord");
	}

	public Sprite wordMessage() {
		return getAtlasMain().createSprite("wordMessage");
	}

	public Sprite wordQuick() {
		return getAtlasMain().createSprite("wordQuick");
	}


	public Sprite wordWin() {
		return getAtlasMain().createSprite("wordWin");
	}

	public Sprite wordOverTitle() {
		return getAtlasMain().createSprite("titleOverAll");
	}

	public Sprite wordOverBefore() {
		return getAtlasMain().createSprite("titleOverBefore");
	}

	//玩法规则
	public Sprite wordPlayRules() {
		return getAtlasMain().createSprite("playRule");
	}

	//抓鸡
	public Sprite wordZhuaji() {
		return getAtlasMain().createSprite("wordZhuaji");
	}

	//分享到
	public Sprite wordShareTo() {
		return getAtlasMain().createSprite("wordShareTo");
	}

	//邀请
	public Sprite wordInvite() {
		return getAtlasMain().createSprite("wordInvite");
	}

	/**
	 * Queues only the assets needed before login. Nothing here waits for loading to finish.
	 */
	public static void addAssetInit(AssetsManager assetsManager) {
		//Init
		assetsManager.load(Assets.TEX_MAIN,TextureAtlas.class);//主页图集
		assetsManager.load(Assets.TEX_LOADING,TextureAtlas.class);//等待动画图集
		assetsManager.load(Assets.TEX_BG_LOGIN,Texture.class);//登录页面背景图片
		// Extra files listed in the game config for this stage are queued by file extension.
		addAssetExtra(GameConfig.getConfig().extraPacksInit,assetsManager);//init额外资源包
		InternalFileHandleResolver resolver = new InternalFileHandleResolver();
		// Both loaders are registered before the font loop below, so the ".ttf" BitmapFont entries
		// queued there have a loader.
		assetsManager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));//用FreeType生成BitmapFont
		assetsManager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));
		// FONT_IDS, FONT_FILES, FONT_SIZES and FONT_NAMES are read with the same index i, so entry
		// i in each array describes one font.
		for (int i = 0; i < AssetFont.FONT_IDS.length; i++) {
			FreetypeFontLoader.FreeTypeFontLoaderParameter param = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
			param.fontFileName = AssetFont.FONT_FILES[i];
			param.fontParameters.size = AssetFont.FONT_SIZES[i];
			// With incremental set, FreeType makes glyphs when text first needs them instead of
			// baking a fixed character set. Linear filtering smooths scaling.
			param.fontParameters.incremental = true;
			param.fontParameters.hinting = FreeTypeFontGenerator.Hinting.Slight;
			param.fontParameters.minFilter = Texture.TextureFilter.Linear;
			param.fontParameters.magFilter = Texture.TextureFilter.Linear;
			assetsManager.load(AssetFont.FONT_IDS[i], BitmapFont.class, param);
			// Registers the alias that style() builds. Name "fontb" with size 20 maps "fontb20" to
			// this font's asset id.
			assetsManager.setAlias(AssetFont.FONT_NAMES[i]+AssetFont.FONT_SIZES[i], AssetFont.FONT_IDS[i]);
		}
		// The sound format is appended straight after each base name, so every sound path uses the
		// same extension.
		String format = AssetSound.getType();
		assetsManager.load("sound/bgm" + format, Music.class);
		// A second music track is queued only on the GuiZhou tile platform.
		if(Platform.getInstance().getMjType() == Platform.MjType.GuiZhou)
			assetsManager.load("sound/bgm2" + format, Music.class);
		for (int i = 0; i < AssetSound.SOUND_ASSETS_INIT.length; i++)
			assetsManager.load("sound/"+ AssetSound.SOUND_ASSETS_INIT[i]+format, Sound.class);
	}

	/**
	 * Queues the main-screen and record backgrounds, plus the login-stage extras and sounds, for
	 * use after login.
	 */
	public static void addAssetLogin(AssetsManager assetsManager) {
		//Login
		assetsManager.load(Assets.TEX_BG_MAIN,Texture.class);//主页背景图片
		assetsManager.load(Assets.TEX_BG_RECORD,Texture.class);//战绩背景图片
		addAssetExtra(GameConfig.getConfig().extraPacksLogin,assetsManager);//login额外资源
		String format =AssetSound.getType();
		for (int i = 0; i < AssetSound.SOUND_ASSETS_LOGIN.length; i++)
			assetsManager.load("sound/"+ AssetSound.SOUND_ASSETS_LOGIN[i]+format, Sound.class);
	}

	/**
	 * Queues the per-game textures, tile atlas, extras and sounds. It reads the profile colors at
	 * call time.
	 */
	public static void addAssetPlay(AssetsManager assetsManager) {
		//play
		assetsManager.load(Assets.TEX_BG_OVER,Texture.class);//结束对局背景图片
		assetsManager.load(Assets.TEX_BG_OVER_I,Texture.class);//总结算对局背景图片
		// Only the atlas for the tile color current at this moment is queued. mjAtlas rebuilds the
		// same path later, so the two agree only while the color is unchanged.
		int color=DataProfile.getData().getMjColor();//麻将颜色
		assetsManager.load(Assets.TEX_MJ+color+".pack",TextureAtlas.class);
		color=DataProfile.getData().getBgColor();//房间背景颜色
		// Same path rule as getTexPlay: color 0 adds no number.
		assetsManager.load(Assets.TEX_BG_PLAY+(0==color?"":color)+".jpg",Texture.class);
		addAssetExtra(GameConfig.getConfig().extraPacks,assetsManager);//play额外资源
		String format =AssetSound.getType();
		for (int i = 0; i < AssetSound.SOUND_ASSETS_PLAY.length; i++)
			assetsManager.load("sound/"+ AssetSound.SOUND_ASSETS_PLAY[i]+format, Sound.class);
	}

	/**
	 * Loads each configured file with the asset type that matches its extension.
	 */
	private static void addAssetExtra(Array<String> packs,AssetsManager assetsManager) {
		if(null!=packs) {//未配置额外资源时跳过
			for (int i = 0; i < packs.size; i++) {
				String pack=packs.get(i);
				// Only ".pack" and ".jpg" entries are queued. Any other suffix, such as ".png", is
				// skipped without an error.
				if(pack.endsWith(".pack"))
					assetsManager.load(pack,TextureAtlas.class);
				else if(pack.endsWith(".jpg"))
					assetsManager.load(pack, Texture.class);
			}
		}
	}
}
