/*
 * Shows the tiles one seat has discarded, laid out by an MJGroup pointed in the seat's direction,
 * with an arrow marking the newest tile. The add methods append tiles and then move the arrow onto
 * the last one. reset and reConnect clear the group, and reConnect then refills it without showing
 * the arrow. Server edits arrive through doCommon, where deletes are handed back to the owning
 * tier's takePai.
 */
package com.draveno.majianggz.tier;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.net.OutPai;
import com.draveno.majianggz.net.RepCommonEvent;

/**
 * 显示打出的牌
 */
public class ShowOuts extends Group {
	
	protected TierShow tier;
	protected int dir;
	
	private MJGroup mjGroup;
	private Group arrow;
	
	public ShowOuts(TierShow tier, int dir){
		this.tier = tier;
		this.dir = dir;

		setName("showOuts"+dir);
		setPosition(tier.getOutX(), tier.getOutY());
		setTouchable(Touchable.disabled);
		
		mjGroup = MJGroup.obtain();
		mjGroup.setDir(dir, 12, 12);
		mjGroup.setMjType("pb"+dir);
		mjGroup.setMjScale(Platform.getInstance().scaleOutDir()[dir]);
		addActor(mjGroup);
		
		// The arrow comes from TierShow.getArrow(), so setArrow detaches it from its current
		// parent before adding it here.
		arrow = TierShow.getArrow();
	}

	//清空打出的牌
	public void reset(){
		mjGroup.clear();
		arrow.setVisible(false);
	}
	
	//断线重连
	public void reConnect(Array<Integer> paiOutIds){
		reset();
		mjGroup.addAll(paiOutIds);
	}
	
	//添加新的一次打出
	public void addNewOut(Array<Integer> paiIds){
		mjGroup.addAll(paiIds);
		setArrow();
	}
	
	public void addNewOut(int paiId){
		mjGroup.add(paiId);
		setArrow();
	}
	
	private void removeNewOut() {
		mjGroup.removeLast();
		arrow.remove();
	}
	
	/**
	 * Removes either the last tile or the one before it. For tiles [3,7,9] and paiId 7, 9 and 7
	 * are both removed and 9 is re-added, giving [3,9].
	 */
	public void removeOut(int paiId) {
		int lastId = mjGroup.last().getMjId();
		if(lastId == paiId) {
			removeNewOut();
		}else {
			removeNewOut();
			removeNewOut();
			addNewOut(lastId);
		}
	}
	
	public void setArrow() {
		if(mjGroup.getMJNum() != 0) {
			MJGroup.MJ mj = mjGroup.last();
			// remove() detaches the arrow from any group it currently sits in, so it is drawn in
			// only one place.
			arrow.remove();
			arrow.setPosition(mj.getNowX()+mj.getCenterX(), mj.getNowY()+mj.getCenterY());
			arrow.setVisible(true);
			addActor(arrow);
		}
	}
	
	public float getNewX() {
		return mjGroup.getNextX();
	}
	
	public float getNewY() {
		return mjGroup.getNextY();
	}

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        // Tiles per row equal the width divided by tile spacing, for example 300/25 = 12. A width
        // narrower than one tile gives 0.
        int mjNum = (int)(width/mjGroup.getMjDisX());
        mjGroup.setDir(dir, mjNum, 12);
        mjGroup.update();
    }

    //执行普通操作: 0 添加, 1 删除, 2 替换
	public void doCommon(int opt, OutPai outpai){
		if(opt == RepCommonEvent.opt_type_add){
			doCommonAdd(outpai.pais);
		}else if(opt == RepCommonEvent.opt_type_delete){
			doCommonDelete(outpai.pais);
		}else if(opt == RepCommonEvent.opt_type_replace){
			doCommonReplace(outpai.pais);
		}
	}
	
	private void doCommonAdd(Array<Integer> paiIds){
		for(int i = 0; i < paiIds.size; i++){
			addNewOut(paiIds.get(i));
		}
	}

	private void doCommonDelete(Array<Integer> paiIds){
		// Deletion is delegated to the tier, one id at a time, starting with the last id.
		for(int i = paiIds.size-1; i >= 0; i--){
			tier.takePai(paiIds.get(i));
		}
	}

	private void doCommonReplace(Array<Integer> paiIds){
		reConnect(paiIds);
	}
}
