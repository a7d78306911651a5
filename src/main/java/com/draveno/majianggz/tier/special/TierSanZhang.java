/*
 * Runs the three-tile exchange step. show puts the drawn tile into the hand and switches the hand
 * into choose mode. chooseResult receives each selection and enables the confirm button only for a
 * valid one. The button sends the tiles, removes them from the hand and hides the layer.
 * showResult instead hides the chooser and plays SanZhangAni, which moves each seated player's
 * three face-down tiles and runs the callback once the full animation time has passed.
 */
package com.draveno.majianggz.tier.special;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.NineActor;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataPlayer;
import com.draveno.majianggz.net.play.RepSanZhang;
import com.draveno.majianggz.scenes.ScenePlay;
import com.draveno.majianggz.tier.MJGroup;
import com.draveno.majianggz.ui.Button8;

public class TierSanZhang extends Group{

	private Array<Integer> paiIds;
	private ScenePlay scene;
	
	private Group groupChoose;
	private Button8 button;
	
	
	private SanZhangAni groupResult;
	
	public TierSanZhang(ScenePlay scene){
		this.scene = scene;
		groupChoose = new Group();
		groupChoose.setName("san");
		groupChoose.addActor(new NineActor(Assets.get().chiMuliBg(), "sanBoard")
			.setAnchorPoint(0.5f, 0.5f).setNBounds(0, 0, 640, 160));
		groupChoose.addActor(new Label("请选择以下三张同花色手牌", Assets.get().fontb24White(), "sanLabel")
			.setAnchorPoint(0.5f, 0.5f));
		button = new Button8(Assets.get().buttonYes(), "sanButton"){
			public void clicked() {
				TierSanZhang.this.scene.tierCommand.sendSanZhanag(TierSanZhang.this.paiIds);
				TierSanZhang.this.scene.tierHands.setChooseMode(false);
				TierSanZhang.this.scene.tierHands.removePai(TierSanZhang.this.paiIds);
				TierSanZhang.this.reset();
			}
		};
		groupChoose.addActor(button);
		addActor(groupChoose);
		
		groupResult = new SanZhangAni();
		addActor(groupResult);
	}
	
	public void reset(){
		setVisible(false);
	}
	
	public void show(){
		groupChoose.setVisible(true);
		groupResult.setVisible(false);
		scene.tierHands.moToHandAndUpdate();
		scene.tierHands.setChooseMode(true);
		// The button stays disabled until chooseResult reports a valid set.
		button.setClickable(false);
		setVisible(true);
	}
	
	public void chooseResult(Array<Integer> paiIds){
		this.paiIds = paiIds;
		button.setClickable(canBeSend(paiIds));
	}
	
	/**
	 * Valid means exactly three ids sharing the same value of id / 10. For example, 11, 15 and 19
	 * pass, while 11, 15 and 21 fail.
	 */
	private boolean canBeSend(Array<Integer> paiIds){
		if (paiIds.size != 3) return false;
		return (paiIds.get(0) / 10 == paiIds.get(1) / 10) && (paiIds.get(1) / 10 == paiIds.get(2) / 10);
	}
	
	public void showResult(RepSanZhang rep, Runnable runAfter){
		groupChoose.setVisible(false);
		groupResult.setVisible(true);
		groupResult.show(rep, runAfter);
		setVisible(true);
	}
	
	public class SanZhangAni extends Group{
		private MJGroup[] mjGroups;
		
		public SanZhangAni(){
			mjGroups = new MJGroup[4];
			setName("sanAni");
			for(int i=0;i<mjGroups.length;i++){
				MJGroup g = MJGroup.obtain();
				// Each seat gets three back-facing tiles inside its own parent group; show rotates
				// the parent by the seat times 90 degrees, so one local offset serves every seat.
				g.setDir(2, 3, 1);
				g.setMjType("pb2");
				g.add(0);
				g.add(0);
				g.add(0);
				mjGroups[i] = g;
				Group group = new Group();
				group.addActor(g);
				addActor(group);
			}
		}
		
		
		private final float time1 = 0.5f;
		private final float time2 = 0.8f;
		private final float time3 = 0.5f;
		private final float dis02 = 150.0f;
		private final float dis13 = 250.0f;
		public void show(RepSanZhang rep, Runnable runAfter){
			// start
			for(int i=0;i<4;i++){
				DataPlayer p = DataPlayer.getPlayerByDir(i);
				MJGroup g = mjGroups[i];
				Group gParent = g.getParent();
				if(p != null){
					float width = 3 * g.getMj(0).getDisX() / 2;
					// Seats 0 and 2 sit 150 below their rotated origin and seats 1 and 3 sit 250
					// below it, while x is one and a half tile spacings.
					g.setPosition(width, -(i % 2 == 0 ? dis02 : dis13));
					gParent.setRotation(i * 90);
					gParent.setVisible(true);
				}else{
					gParent.setVisible(false);
				}
			}
			
			// anim
			for(int i=0;i<4;i++){
				// The first loop must finish before this one, because the moves target the start
				// positions of other seats' groups.
				DataPlayer p = DataPlayer.getPlayerByDir(i);
				if(p != null){
					MJGroup g = mjGroups[i];
					Group gParent = g.getParent();
					g.clearActions();
					if(rep.order == RepSanZhang.type_shunshizheng){
						// The search always ends because seat i itself is occupied. For example,
						// with seats 0, 1 and 3 seated, seat 1 skips empty seat 2, passes to seat
						// 3 and its parent turns (3 - 1 + 4) % 4 * 90 = 180 degrees over time2.
						int toDir = i;
						// skip empty seats
						do{
							toDir = (toDir + 1) % 4;
						}while(DataPlayer.getPlayerByDir(toDir) == null);
						
						// All parents share one origin, so turning the own parent by the seat
						// difference and moving to the target's local position lands the tiles
						// where the target seat's group starts.
						gParent.addAction(Actions.sequence(
								Actions.delay(time1),
								Actions.rotateBy((toDir - i + 4) % 4 * 90, time2)
							));
						g.addAction(Actions.sequence(
								Actions.delay(time1),
								Actions.moveTo(mjGroups[toDir].getX(), mjGroups[toDir].getY(), time2)
							));
					}else if(rep.order == RepSanZhang.type_nishizheng){
						// Counter-clockwise: the search steps back one seat each time, wrapping
						// through +3, and the parent turns by a negative angle.
						int toDir = i;
						// skip empty seats
						do{
							toDir = (toDir + 3) % 4;
						}while(DataPlayer.getPlayerByDir(toDir) == null);
						
						gParent.addAction(Actions.sequence(
								Actions.delay(time1),
								Actions.rotateBy(-((i - toDir + 4) % 4) * 90, time2)
							));
						g.addAction(Actions.sequence(
								Actions.delay(time1),
								Actions.moveTo(mjGroups[toDir].getX(), mjGroups[toDir].getY(), time2)
							));
					}else{
						// Any other order keeps the tiles at their own seat and mirrors them
						// across the centre, shifted by 40. For example, seat 0 goes from y -150
						// to 190 over time3.
						g.addAction(Actions.sequence(
								Actions.delay(time1),
								Actions.moveTo(g.getX(), -g.getY() + 40, time3)
							));
					}
					
				}
				
			}
			
			clearActions();
			// runAfter fires after time1 + time2 + time3 = 1.8 seconds for every order, even
			// though the rotating moves finish at 1.3.
			addAction(Actions.sequence(
					Actions.delay(time1 + time2 + time3),
					Actions.run(runAfter)
				));
			
		}
		
	}
}
