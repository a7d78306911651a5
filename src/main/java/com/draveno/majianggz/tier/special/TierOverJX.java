/*
 * Builds and fills the end-of-round result panel for the JiangXi ruleset. The constructor creates
 * every child once, and only when the platform type is JiangXi. gameOver first hides them through
 * reset. It then refills, from one RepGameOver, the per-player score rows, the jing tile display,
 * the winner's hand, the room rules and the drawn-ma tiles. Last it stops scene control and shows
 * the panel. The inner groups read the outer sprMj table, indexed by tile id, so they must be
 * built after it is loaded. One of the two buttons sends ready for the next round and the other
 * switches to the overall tally; allOver decides which is shown.
 */
package com.draveno.majianggz.tier.special;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.draveno.framework.ui.GroupLayout;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.framework.ui.layout.LayoutHorizontal;
import com.draveno.framework.ui.layout.LayoutVertical;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.assets.AssetSound;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataPlayer;
import com.draveno.majianggz.data.DataRoom;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.net.RepGameOver;
import com.draveno.majianggz.net.RepResult;
import com.draveno.majianggz.net.play.JiangxiResult;
import com.draveno.majianggz.net.play.JingInfo;
import com.draveno.majianggz.net.play.JingRsult;
import com.draveno.majianggz.scenes.ScenePlay;
import com.draveno.majianggz.ui.Button1;

public class TierOverJX extends Group{
	
	private ScenePlay scene;
	
	private Sprite[] sprMj;
	private Sprite[] sprTitles;
	
	private SpriteActor bg;
	private SpriteActor title;
	
	private Button1 buttonStart;
	private Button1 buttonTotal;
	
	private ResultUser[] results;
	private ResultJing[] jings;
	private ResultJingHui jingHui;
	private ResultJingRui jingRui;
	private ResultHu hu;
	
	private Label roomRules;
	
	private Group groupZM;
	private SpriteActor[] zms;
	private Label labelZM;
	
	public TierOverJX(ScenePlay scene){
		// All fields stay null unless the platform type is JiangXi, and the other methods
		// dereference them without checks.
		if(Platform.getInstance().getMjType() == Platform.MjType.JiangXi){
			this.scene = scene;
			
			
			// Tile sprites indexed directly by tile id; every tile id shown below, from jing info,
			// zhuaMa or the winner's hand, is used as an index into this array.
			this.sprMj = Assets.get().mjb(0);
			this.sprTitles = Assets.get().overiTitle();
			
			bg = new SpriteActor(Assets.get().getTexOveri()).setSBounds(0, 0, 1280, 720);
			addActor(bg);
			
			title = new SpriteActor("overjxTitle").setAnchorPoint(0.5f, 0.5f);
			addActor(title);
			
			// Readies the player for the next round and hides the panel; lastGameOver shows this
			// button only while rep.allOver is false.
			buttonStart = new Button1(Assets.get().buttonStart(), Assets.get().buttonLight(), "overjxStart"){
				public void clicked() {
					TierOverJX.this.scene.tierCommand.sendReady();
					TierOverJX.this.setVisible(false);
				}
			};
			addActor(buttonStart);
			
			// Shown instead of buttonStart when rep.allOver is true; it hides this panel and hands
			// the screen to the scene's overall result tier.
			buttonTotal = new Button1(Assets.get().buttonTotal(), Assets.get().buttonLight(), "overjxStart"){
				public void clicked() {
					TierOverJX.this.setVisible(false);
					TierOverJX.this.scene.tierOverAll.showReal();
				}
			};
			addActor(buttonTotal);
			
			results = new ResultUser[4];
			for(int i=0;i<results.length;i++){
				ResultUser user = new ResultUser(i);
				results[i] = user;
				addActor(user);
			}
			jings = new ResultJing[4];
			for(int i=0;i<jings.length;i++){
				ResultJing jing = new ResultJing(i);
				jings[i] = jing;
				addActor(jing);
			}
			jingHui = new ResultJingHui();
			addActor(jingHui);
			jingRui = new ResultJingRui();
			addActor(jingRui);
			
			hu = new ResultHu();
			addActor(hu);
			
			roomRules = new Label("", Assets.get().fontb24White(), "jxRoomRules");
			addActor(roomRules);
			roomRules.setAlignment(Align.center);
			roomRules.setWrapWidth(300);
			
			groupZM = new Group();
			groupZM.setName("overjxZMGroup");
			groupZM.setScale(0.75f);
			addActor(groupZM);
			
			// Ten slots for drawn-ma tiles, placed left to right at the tile width minus 3 pixels
			// so neighbours overlap slightly; gameOver indexes them by zhuaMa position, so zhuaMa
			// must hold at most ten ids.
			zms = new SpriteActor[10];
			for(int i=0;i<zms.length;i++){
				SpriteActor zm = new SpriteActor().setSPosition(i * (sprMj[1].getWidth() - 3), 0);
				zms[i] = zm;
				groupZM.addActor(zm);
			}
			labelZM = new Label("0000", Assets.get().fontb24White(), "overjxLabelZM");
			groupZM.addActor(labelZM);
			
		}
	}
	
	/**
	 * Hides the panel and every optional part so nothing from the previous round carries over;
	 * groupZM and the two buttons are not touched here and are set explicitly in gameOver instead.
	 */
	public void reset(){
		setVisible(false);
		for(int i=0;i<results.length;i++){
			results[i].setVisible(false);
		}
		for(int i=0;i<jings.length;i++){
			jings[i].setVisible(false);
		}
		jingHui.setVisible(false);
		jingRui.setVisible(false);
		hu.setVisible(false);
	}
	
	public void gameOver(RepGameOver rep){
		reset();
		
		// Rows are filled in seat-direction order but compacted, so empty seats are skipped. With
		// seats 0, 2 and 3 occupied, results[0..2] get those players and results[3] stays hidden
		// from reset. Scores are looked up with the uid as a string key.
		int index = 0;
		for(int i=0;i<4;i++){
			DataPlayer p = DataPlayer.getPlayerByDir(i);
			if(p != null){
				results[index].setResult(rep.userScore.get(p.getUid() + ""), rep.totalUserScore.get(p.getUid() + ""));
				results[index].setVisible(true);
				index++;
			}
		}
		
		if(rep.jingInfo != null){
			JingInfo info = rep.jingInfo;
			// Only one jing display is chosen. A non-zero huichangJingPai takes precedence, then a
			// non-null ruijingPai list. Only otherwise are the four directional jings used, each
			// shown only when its tile id passes its check.
			if(info.huichangJingPai != 0){
				jingHui.setJing("精", info.huichangJingPai);
			}else if(info.ruijingPai != null){
				jingRui.setJing("宝牌", info.ruijingPai);
			}else{
				if(info.shangjing != 0){
					jings[0].setJing("上精", info.shangjing, info.shangfujing);
				}
				if(info.xiajing > 0){
					jings[1].setJing("下精", info.xiajing, info.xiafujing);
				}
				if(info.zuojing != 0){
					jings[2].setJing("左精", info.zuojing, info.zuofujing);
				}
				if(info.youjing != 0){
					jings[3].setJing("右精", info.youjing, info.youfujing);
				}
			}
			
			
		}
		
		long uid = rep.getHuUid();
		// A uid of zero or less means no winner this round, and the hu panel stays hidden from
		// reset.
		if(uid > 0){
			hu.setResult(uid);
			hu.setHu(rep.userScore.get(uid + "").getHuSprite());
			hu.setPais(rep.getAllPais(uid));
			hu.setVisible(true);
		}
		
		roomRules.setText(DataRoom.getData().getRules());
		
		// The drawn-ma section appears only for a non-empty zhuaMa list; all ten slots are hidden
		// first so slots past the list's end don't keep tiles from an earlier round.
		if(rep.zhuaMa != null && rep.zhuaMa.size > 0){
			Array<Integer> zhongma = rep.zhongMa;
			labelZM.setText(rep.zhuaMaName + "");
			groupZM.setVisible(true);
			for(int i=0;i<zms.length;i++){zms[i].setVisible(false);} 
			for(int i=0;i<rep.zhuaMa.size;i++){
				int paiId = rep.zhuaMa.get(i);
				zms[i].setSprite(sprMj[paiId]);
				zms[i].setColor(Color.YELLOW);
				zms[i].setVisible(true);
				// Hits are consumed from rep.zhongMa itself, so a repeated tile id is highlighted
				// only as many times as it appears there. For example, zhuaMa [5, 5, 12] with
				// zhongMa [5] shows the first 5 yellow and the second 5 and the 12 white.
				if(zhongma.contains(paiId, true)){
					zhongma.removeValue(paiId, true);
					zms[i].setColor(Color.YELLOW);
				}else {
					zms[i].setColor(Color.WHITE);
				}
			}
		}else{
			groupZM.setVisible(false);
		}
		
		lastGameOver(rep);
		
		// The outcome shown depends only on the local user's round score. Above zero plays the
		// success sound, with a white background and title 0. Zero or negative plays the fail
		// sound, greys the background and uses title 1.
		boolean suc = rep.userScore.get(DataUser.getData().getUid() + "").scores > 0;
		if(suc){
			AssetSound.success();
			bg.setColor(Color.WHITE);
			title.setSprite(sprTitles[0]);
		}else{
			AssetSound.fail();
			bg.setColor(Color.GRAY);
			title.setSprite(sprTitles[1]);
		}
		
		// Scene control is stopped and the panel made visible only after every part has been
		// filled.
		scene.stopControl();
		setVisible(true);
	}
	
	private void lastGameOver(RepGameOver rep){
		if(rep.allOver){
			buttonStart.setVisible(false);
			buttonTotal.setVisible(true);
		}else{
			buttonStart.setVisible(true);
			buttonTotal.setVisible(false);
		}
	}
	
	
	/**
	 * One score row per seated player. Its eleven detail slots are filled by position: slot 0 is
	 * the jing-tile score, slots 1 to 4 the four directional jing results, and slots 5 to 10 fixed
	 * score categories.
	 */
	public class ResultUser extends Group implements DataPlayer.UpdateIcon{
		private Label labelName;
		private Label[] labelDetails;
		private Label[] labelDetailNums;
		private Label labelScore;
		private Label labelScoreNum;
		
		private SpriteActor icon;
		private SpriteActor hu;
		private SpriteActor pao;
		private SpriteActor zhuang;
		
		public ResultUser(int index){
			setName("overjxUser" + index);
			labelName = new Label("username", Assets.get().fontb24White(), "overjxLabelName");
			addActor(labelName);
			labelDetails = new Label[11];
			for(int i=0;i<labelDetails.length;i++){
				Label labelDetail = new Label("精分", Assets.get().fontb20White(), "overjxLabelDetail" + i).setAnchorPoint(0.5f, 0);
				labelDetails[i] = labelDetail;
				addActor(labelDetail);
			}
			labelDetailNums = new Label[11];
			for(int i=0;i<labelDetailNums.length;i++){
				Label labelDetailNum = new Label("100", Assets.get().fontb20White(), "overjxLabelDetailNum" + i).setAnchorPoint(0.5f, 0);
				labelDetailNums[i] = labelDetailNum;
				addActor(labelDetailNum);
			}
			labelScore = new Label("总成绩", Assets.get().fontb32White(), "overjxLabelTotal");
			addActor(labelScore);
			labelScoreNum = new Label("0", Assets.get().fontb32White(), "overjxLabelTotalScore").setAnchorPoint(0.5f, 0);
			addActor(labelScoreNum);
			
			icon = new SpriteActor("overjxIcon");
			addActor(icon);
			
			hu = new SpriteActor(Assets.get().overHu(), "overjxHu").setAnchorPoint(0.5f, 0.5f);
			addActor(hu);
			pao = new SpriteActor(Assets.get().overPao(), "overjxPao").setAnchorPoint(0.5f, 0.5f);
			addActor(pao);
			zhuang = new SpriteActor(Assets.get().zhuang(0), "overjxZhuang").setAnchorPoint(0.5f, 0.5f);
			addActor(zhuang);
		}
		
		public void setResult(RepResult rep, RepResult repTotal) {
			DataPlayer p = DataPlayer.getPlayer(rep.uid);
			labelName.setText(p.getName());
			JiangxiResult res = rep.jiangxiResult;
			
			labelDetails[0].setText("精牌分");
			labelDetailNums[0].setText(res.jinPaifen + "");
			
			setJingText(1, res.shangjingResult, "上精");
			setJingText(2, res.xiajingResult, "下精");
			setJingText(3, res.zuojingResult, "左精");
			setJingText(4, res.youjingResult, "右精");
			
			labelDetails[5].setText("胡牌分");
			labelDetailNums[5].setText(res.huPaifen + "");
			labelDetails[6].setText("奖励分");
			labelDetailNums[6].setText(res.jianglifen + "");
			labelDetails[7].setText("明杠");
			labelDetailNums[7].setText(res.minggangfen + "");
			labelDetails[8].setText("暗杠");
			labelDetailNums[8].setText(res.angangfen + "");
			labelDetails[9].setText("杠精");
			labelDetailNums[9].setText(res.gangjing + "");
			labelDetails[10].setText("跟庄");
			labelDetailNums[10].setText(res.genzhuang + "");
			
			labelScore.setText("总成绩");
			labelScoreNum.setText(rep.scores + "");
			
			// Passes this row to the player's registeIcon; the avatar sprite then arrives through
			// setIcon, the UpdateIcon callback, which forces it to 70 by 70.
			p.registeIcon(this);
			
			hu.setVisible(rep.hu);
			pao.setVisible(rep.hasPao());
			// The dealer marker is shown when the room's current zhuang uid equals this player's
			// uid.
			zhuang.setVisible(DataRoom.getData().getZhuang() == p.getUid());
		}

		/**
		 * A null directional result hides both the title and the number in that slot instead of
		 * showing zero.
		 */
		private void setJingText(int index, JingRsult jingRes, String title) {
			labelDetails[index].setVisible(jingRes != null);
			labelDetailNums[index].setVisible(jingRes != null);
			if(jingRes != null){
				labelDetails[index].setText(title);
				labelDetailNums[index].setText(jingRes.jingTotalSocre + "");
			}
		}

		@Override
		public void setIcon(Sprite iconSpr) {
			icon.setSprite(iconSpr);
			icon.setSize(70, 70);
		}
	}
	
	public class ResultJing extends Group{
		private Label labelTitle;
		private SpriteActor mj1;
		private SpriteActor mj2;
		
		
		public ResultJing(int index){
			setName("overjxJing" + index);
			labelTitle = new Label("", Assets.get().fontb20White(), "overjxJingTitle");
			addActor(labelTitle);
			mj1 = new SpriteActor(sprMj[1], "overjxMj1").setSScale(0.8f);
			addActor(mj1);
			mj2 = new SpriteActor(sprMj[1], "overjxMj2").setSScale(0.8f);
			addActor(mj2);
			
			addActor(new SpriteActor(Assets.get().jingZF(0), "overjxZF0").setAnchorPoint(0.5f, 0.5f));
			addActor(new SpriteActor(Assets.get().jingZF(1), "overjxZF1").setAnchorPoint(0.5f, 0.5f));
		}
		
		/**
		 * A tile id of 0 hides the whole group; otherwise mj1 shows the jing tile and mj2 its
		 * paired fu tile.
		 */
		public void setJing(String strTitle, int jing, int jingfu) {
			if(jing == 0){
				setVisible(false);
			}else{
				labelTitle.setText(strTitle);
				mj1.setSprite(sprMj[jing]);
				mj2.setSprite(sprMj[jingfu]);
				setVisible(true);
			}
		}
	}
	
	public class ResultJingHui extends Group{
		private Label labelTitle;
		private SpriteActor mj;
		
		
		public ResultJingHui(){
			setName("overjxJing4");
			labelTitle = new Label("", Assets.get().fontb20White(), "overjxJingTitle");
			addActor(labelTitle);
			mj = new SpriteActor(sprMj[1], "overjxMj").setSScale(0.8f);
			addActor(mj);
		}
		
		public void setJing(String strTitle, int jing) {
			labelTitle.setText(strTitle);
			mj.setSprite(sprMj[jing]);
			setVisible(true);
		}
	}
	
	public class ResultJingRui extends Group{
		private Label labelTitle;
		private SpriteActor[] mjs;
		
		
		public ResultJingRui(){
			// Carries the same name as jings[0]; gameOver never shows both in one round, because
			// the rui branch excludes the directional jings.
			setName("overjxJing0");
			labelTitle = new Label("", Assets.get().fontb20White(), "overjxJingTitle");
			addActor(labelTitle);
			mjs = new SpriteActor[3];
			for(int i=0;i<mjs.length;i++){
				SpriteActor mj = new SpriteActor(sprMj[1], "overjxMj" + (i + 1)).setSScale(0.8f);
				mjs[i] = mj;
				addActor(mj);
			}
		}
		
		/**
		 * Only three tile slots exist, so jings must hold at most three ids; slots beyond the
		 * list's size stay hidden.
		 */
		public void setJing(String strTitle, Array<Integer> jings) {
			labelTitle.setText(strTitle);
			for(int i=0;i<mjs.length;i++){
				mjs[i].setVisible(false);
			}
			for(int i=0;i<jings.size;i++){
				mjs[i].setVisible(true);
				mjs[i].setSprite(sprMj[jings.get(i)]);
			}
			setVisible(true);
		}
	}
	
	/**
	 * Winner panel laid out vertically. It holds a row of hu-type badges, then a spacer of height
	 * -30, then a row with the winner's name and avatar beside the hand tiles.
	 */
	public class ResultHu extends GroupLayout implements DataPlayer.UpdateIcon{

		private GroupLayout huGroup;
		private Label labelName;
		private SpriteActor icon;
		private GroupLayout paiGroup;
		
		public ResultHu(){
			super(new LayoutVertical(), 0.5f, 0.5f);
			setName("overHu");
			setScale(0.9f);
			huGroup = new GroupLayout(new LayoutHorizontal(), 0.5f, 0.5f);
			addGActor(huGroup);
			addGActor(SpriteActor.obtain().setSSize(0, -30));

			GroupLayout huPaisGroup = new GroupLayout(new LayoutHorizontal(), 0.5f, 0.5f, "jxHuPais");
			GroupLayout nameGroup = new GroupLayout(new LayoutVertical(), 0.5f, 0.5f);
			labelName = new Label("username", Assets.get().fontb24White(), "jxHuUsername");
			GroupLayout nameGroupWithIcon = nameGroup
					.addGActor(labelName)
					.addGActor(SpriteActor.obtain().setSSize(0, 5))
					.addGActor(icon = new SpriteActor("overHuIcon").setSSize(70, 70));
			
			GroupLayout huRow = huPaisGroup
					.addGActor(nameGroupWithIcon)
					.addGActor(SpriteActor.obtain().setSSize(5, 0))
					.addGActor(paiGroup = new GroupLayout(new LayoutHorizontal(), 0, 0.5f));
			addGActor(huRow);
		}
		
		public void setResult(long uid){
			DataPlayer p = DataPlayer.getPlayer(uid);
			labelName.setText(p.getName());
			p.registeIcon(this);
		}

		@Override
		public void setIcon(Sprite iconSpr) {
			icon.setSprite(iconSpr);
			icon.setSize(70, 70);
		}
		
		/**
		 * Badges are rebuilt from scratch each round; a hu type with no sprite in Assets is
		 * skipped, and mustLayout re-runs the layout after the child list changes.
		 */
		public void setHu(Array<String> hus){
			huGroup.clearChildren();
			
			for(int i=0;i<hus.size;i++){
				String huStr = hus.get(i);
				Sprite spr = Assets.get().huType(huStr);
				if(spr != null){
					huGroup.addActor(SpriteActor.obtain().setSprite(spr).setSScale(0.5f));
				}
			}
			
			mustLayout();
		}
		
		/**
		 * Each tile is followed by a -4 wide spacer so tiles overlap, and a 20 wide gap separates
		 * fixed groups, with none after the last group. Only the very last tile of the last group
		 * is tinted yellow. For example, groups [1,1,1] and [7] give 1 1 1, a gap, then a yellow
		 * 7.
		 */
		public void setPais(Array<RepGameOver.FixPai> fixPais){
			paiGroup.clearChildren();
			
			for(int i=0;i<fixPais.size;i++){
				int[] mPaiIds = fixPais.get(i).paiIds;
				for(int j=0;j<mPaiIds.length;j++){
					int id = mPaiIds[j];
					SpriteActor mj = SpriteActor.obtain().setSprite(sprMj[id]);
					paiGroup.addActor(mj);
					paiGroup.addActor(SpriteActor.obtain().setSSize(-4, 0));
					if(i == fixPais.size - 1 && j == mPaiIds.length - 1){
						mj.setColor(Color.YELLOW);
					}
				}
				if(i != fixPais.size - 1){
					paiGroup.addActor(SpriteActor.obtain().setSSize(20, 0));
				}
			}
			
			mustLayout();
		}
	}
}
