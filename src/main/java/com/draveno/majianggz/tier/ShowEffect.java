/*
 * A per-seat scene2d group that shows a played tile enlarged in front of the seat, flies it into
 * the discard area, and pops action banners (chi, peng, gang, ting, hu and others) out of a UActor
 * tree. sendMj pools a SpriteActor that grows to 1.4 scale. downMj appends a move-and-shrink
 * toward ShowOuts' next slot and ends by raising needDownIm, which act then turns into a commit
 * through downMjIm. init asks UActor.instance for "tierShowEffect" and, when it gets null, builds
 * the tree in create and hands it to UActor.serialize. Each show method first calls resetRoot and
 * then makes one named child visible.
 */
package com.draveno.majianggz.tier;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;
import com.draveno.framework.uactor.CAction;
import com.draveno.framework.uactor.CAction.CActionAlpha;
import com.draveno.framework.uactor.CAction.CActionDelay;
import com.draveno.framework.uactor.CAction.CActionParallel;
import com.draveno.framework.uactor.CAction.CActionScale;
import com.draveno.framework.uactor.CAction.CActionSequence;
import com.draveno.framework.uactor.CAction.CActionVisible;
import com.draveno.framework.uactor.CAnimation;
import com.draveno.framework.uactor.CAnimation.CAnimationData;
import com.draveno.framework.uactor.CSprite;
import com.draveno.framework.uactor.CSprite.CSpriteData;
import com.draveno.framework.uactor.UActor;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.assets.AssetSound;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.net.Action;

public class ShowEffect extends Group {
	private Vector2 frontVec=new Vector2();
	private SpriteActor frontMj;
	private Sprite[] sprMj;
	private UActor root;
	private TierShow tier;
	private int frontId,frontState;//0: no mj  1: front1.4f 2: down 
	private boolean needDownIm;
	private int dir;
	/**
	 * Kept so downMj can append to the running pop-up sequence, which makes the fly-down start
	 * only after the grow-and-hold has played.
	 */
	private SequenceAction frontAction;
	public ShowEffect(TierShow tier, int dir) {
		super();
		this.tier = tier;
		this.dir = dir;
		sprMj=Assets.get().mj();
		init();
	}
	public void reset() {
		resetRoot();
		clearMj();
	}
	public void sendMj(int id) {
		// A new tile arriving while the previous one is still in front commits that one to the
		// outs at once, so it is not dropped.
		if (frontMj!=null) {
			downMjIm();
		}
		frontId=id;frontState=1;
		frontMj=SpriteActor.obtain();
		frontMj.setAnchorPoint(0.5f, 0.5f);
		// Starts at scale 0 on root's position, grows to 1.4 over 0.2s, then holds for 0.2s.
		frontMj.setPosition(root.getX(), root.getY());
		frontMj.setScale(0);
		frontMj.setSprite(sprMj[id]);
		frontMj.addAction(frontAction=Actions.sequence(Actions.scaleTo(1.4f, 1.4f, 0.2f),Actions.delay(0.2f)));
		// Index 0 puts the tile beneath root and its banners in draw order.
		addActorAt(0,frontMj);
	}
	public void downMj() {
		// With no tile in front, or one already going down, the call does nothing, so the fly-down
		// is never queued twice.
		if (frontMj==null||frontState==2) {
			return;
		}
		frontState=2;
		ShowOuts outs=tier.showOuts;
		// Turns the next free slot from ShowOuts' local space into this group's space via the
		// stage, because moveTo works in the parent's coordinates.
		frontVec.set(outs.getNewX(), outs.getNewY());
		outs.localToStageCoordinates(frontVec);
		this.stageToLocalCoordinates(frontVec);
		
		// Once the pop-up sequence has finished, it is detached and getActor returns null, so a
		// fresh sequence is attached; otherwise the move is queued after the hold.
		if (frontAction==null||frontAction.getActor()==null) {
			frontAction=Actions.sequence();
			frontMj.addAction(frontAction);
		}
		frontAction.addAction(Actions.parallel(Actions.moveTo(frontVec.x, frontVec.y, 0.2f),
				Actions.scaleTo(0.4f, 0.4f, 0.2f)));
		// Runs only after the 0.2s move and the shrink to 0.4 both complete; the real commit waits
		// for the next act call.
		frontAction.addAction(Actions.run(new Runnable() {
			@Override
			public void run() {
				needDownIm=true;
			}
		}));
	}
	private void downMjIm() {
		ShowOuts outs=tier.showOuts;
		// Adds the tile to the outs before clearMj resets frontId to -1.
		outs.addNewOut(frontId);
		clearMj();needDownIm=false;
	}
	/**
	 * A tile still in front is removed without ever reaching the outs; with none in front, the id
	 * is taken from the outs instead.
	 */
	public void takeMj(int id) {
		if (frontMj!=null) {
			clearMj();
		}else {
			ShowOuts outs=tier.showOuts;
			outs.removeOut(id);
		}
	}
	private void clearMj() {
		frontAction=null;
		frontId=-1;frontState=0;needDownIm=false;
		if (frontMj!=null) {
			frontMj.clearActions();
			frontMj.free();
			frontMj=null;
		}
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		// Drops the reference to a finished sequence so a later downMj builds a new one rather
		// than adding to a detached action.
		if (frontAction!=null&&frontAction.getActor()==null) {
			frontAction=null;
		}
		// Commits here, outside the action's own run, so clearMj can clear and free the tile's
		// actions safely.
		if (needDownIm) {
			downMjIm();
		}
	}
	private void resetRoot() {
		// Resets the whole tree and keeps root itself visible, so only the child switched on next
		// is displayed.
		root.unActiveDeep();
		root.setVisible(true);
	}
	public void showChi() {
		resetRoot();
		root.getActor("showChi").setVisible(true);
	}
	public void showPeng() {
		resetRoot();
		root.getActor("showPeng").setVisible(true);
	}
	public void showGang() {
		resetRoot();
		root.getActor("showGang").setVisible(true);
	}
	public void showBu() {
		resetRoot();
		root.getActor("showBu").setVisible(true);
	}
	public void showTing() {
		resetRoot();
		root.getActor("showTing").setVisible(true);
	}
	public void showChiTing() {
		resetRoot();
		root.getActor("showChiTing").setVisible(true);
	}
	public void showPengTing() {
		resetRoot();
		root.getActor("showPengTing").setVisible(true);
	}
	public void showDingTing() {
		resetRoot();
		root.getActor("showDingTing").setVisible(true);
	}
	public void showTingGang() {
		resetRoot();
		root.getActor("showTingGang").setVisible(true);
	}
	public void showZuoZhuang() {
		resetRoot();
		root.getActor("showZuoZhuang").setVisible(true);
	}
	public void showLaZhuang() {
		resetRoot();
		root.getActor("showLaZhuang").setVisible(true);
	}
	public void showHu() {
		resetRoot();
		root.getActor("showHu").setVisible(true);
	}
	/**
	 * Chooses the first type that names a child actor; failing that, the first type the plain hu
	 * sprite accepts; failing both, the plain hu. For example, ["bao","x"] shows the "bao"
	 * animation.
	 */
	public void showHu(Array<String> types) {
		resetRoot();
		// Under hong bao, every seat except dir 0 gets only the plain hu.
		if (Platform.isHongBao()&&dir!=0) {
			showHu();
			return;
		}
		boolean hasHu=false;
		for (int i = 0; i < types.size; i++) {
			String type=types.get(i);
			UActor actor=root.getActor(type);
			if (actor!=null) {
				actor.setVisible(true);
				hasHu=true;
				break;
			}
		}
		if (!hasHu){
			// no dedicated effect actor: try the type as a sprite of the plain hu actor
			for (int i = 0; i < types.size; i++) {
				UActor showHu=root.getActor("showHu");
				String type = types.get(i);
				// A true result means the sprite switched to that name, so the plain hu actor now
				// shows that image.
				if (showHu.getCSprite().setSpriteName(type)) {
					showHu.setVisible(true);
					hasHu=true;
					break;
				}
			}
		}
		if (!hasHu) {
			showHu();
		}
		
	}
	/**
	 * Maps a network action to its banner and voice line; any type not listed shows and plays
	 * nothing. Every gang variant shares one banner and calls gang with -1, and tingGang reuses
	 * the baoTing sound.
	 */
	public void showCommon(long uid,int type,int rewardType){
		switch (type) {
		case Action.action_pengPai:
			showPeng();
			AssetSound.peng(uid);
			break;
		case Action.action_chiPai:
			showChi();
			AssetSound.chi(uid);
			break;
		case Action.action_gang:
		case Action.action_xuanfenggang:
		case Action.action_19gang:
		case Action.action_baoGang:
		case Action.action_baodan:
		case Action.action_laiziGang:
		case Action.action_otherGang:
			showGang();
			AssetSound.gang(uid, -1);
			break;
		case Action.action_chiTing:
			showChiTing();
			AssetSound.chiTing(uid);
			break;
		case Action.action_pengTing:
			showPengTing();
			AssetSound.pengTing(uid);
			break;
		case Action.action_dingTing:
			showDingTing();
			AssetSound.dingTing(uid);
			break;
		case Action.action_tingGang:
			showTingGang();
			AssetSound.baoTing(uid);
			break;
		case Action.action_ting:
			showTing();
			AssetSound.baoTing(uid);
			break;
		}
	}
	private void init() {
		root=UActor.instance("tierShowEffect");
		if (root==null) {
			create();
		}
		// Placed at the effect point that tier gives for this seat.
		root.setPosition(tier.getEffectX(), tier.getEffectY());
		addActor(root);
		
	}
	private void create() {
		root=new UActor("tierShowEffect");
		root.addActor(createMj("showMj",null, null, 0));
		root.addActor(createNormal("showChi", "tex/main.pack", "chi", 1));
		root.addActor(createNormal("showPeng", "tex/main.pack", "peng", 1));
		root.addActor(createNormal("showGang", "tex/main.pack", "gang", 1));
		root.addActor(createNormal("showBu", "tex/main.pack", "bu", 1));
		root.addActor(createNormal("showTing", "tex/main.pack", "ting", 1));
		root.addActor(createNormal("showChiTing", "tex/main.pack", "chiTing", 1));
		root.addActor(createNormal("showPengTing", "tex/main.pack", "pengTing", 1));
		root.addActor(createNormal("showDingTing", "tex/main.pack", "dingTing", 1));
		root.addActor(createNormal("showTingGang", "tex/main.pack", "tingGang", 1));
		root.addActor(createNormal("showHu", "tex/main.pack", "hu", 1));
		root.addActor(createNormal("showZuoZhuang", "tex/main.pack", "zuoZhuang", -1));
		root.addActor(createNormal("showLaZhuang", "tex/main.pack", "laZhuang", -1));
		root.addActor(createHu("bao"));
		root.addActor(createHu("jiahu"));
		UActor.serialize(root);
	}
	
	/**
	 * Banner timeline: jump to scale 0, grow to 1.4 over 0.2s, hold 0.5s, then shrink to 0 over
	 * 0.8s while fading out over 0.3s, then hide. That is 1.5s in all.
	 */
	private UActor createNormal(String key,String packName,String name,int count) {
		final UActor actor = new UActor(key)
		.addComponent(new CSprite(new CSpriteData(packName,name, count, 0.5f, 0.5f)))
		.addComponent(new CAction(new CActionSequence(new CActionScale(0, 0,0), new CActionScale(1.4f, 1.4f,0.2f),new CActionDelay(0.5f),
				new CActionParallel(new CActionScale(0f, 0f, 0.8f),new CActionAlpha(0,0.3f)),new CActionVisible(false))));
		actor.setVisible(false);
		return actor;
	}
	
	/**
	 * The same timeline as createNormal, but it peaks at 1.3 scale.
	 */
	private UActor createMj(String key,String packName,String name,int count) {
		final UActor actor = new UActor(key)
				.addComponent(new CSprite(new CSpriteData(packName,name, count, 0.5f, 0.5f)))
				.addComponent(new CAction(new CActionSequence(new CActionScale(0, 0,0), new CActionScale(1.3f, 1.3f,0.2f),new CActionDelay(0.5f),
						new CActionParallel(new CActionScale(0f, 0f, 0.8f),new CActionAlpha(0,0.3f)),new CActionVisible(false))));
		actor.setVisible(false);
		return actor;
	}
	/**
	 * Plays the animation that key names from tex/effect.pack and hides the actor after an 8s
	 * delay.
	 */
	private UActor createHu(String key) {
		final UActor actor = new UActor(key)
				.addComponent(new CSprite(new CSpriteData(0.5f, 0.5f)))
				.addComponent(new CAnimation(new CAnimationData("tex/effect.pack", key, 4)))
				.addComponent(new CAction(new CActionSequence(new CActionDelay(8), new CActionVisible(false))));
		actor.setVisible(false);
		return actor;
	}
}
