/*
 * Pooled tile actor that wraps one sprite plus an optional corner sprite. Its control state picks
 * the tint, gray when it cannot be controlled. active and unActive slide it up to the platform's
 * hand-up height or back to zero over 0.2 seconds, running the listeners set by setActiveListener.
 * obtain hands out a reset tile, and free removes it and returns it to the pool.
 */
package com.draveno.majianggz.tier;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.Platform;

public class MJ extends Group{
	private boolean isHuner = false;
	
	private SpriteActor mj,corner;
	private Color specialColor;
	private Runnable runActive,runUnActive;
	public MJ(){
		setTransform(false);
		mj = new SpriteActor();
		addActor(mj);
	}

	
	private boolean canbeControl,activing;
	
	public void reset(){
		clearActions();
		setAnchorPoint(0, 0);
		setSPosition(0, 0);
		setSScale(1);
		setVisible(true);
		// specialColor is reset before setControl(true), so the re-enabled tile is tinted white
		// instead of keeping an earlier color.
		setSpecialColor(null);
		setControl(true);
		this.remove();
		if(corner!=null){
			corner.setVisible(false);
		}
		runUnActive=null;
		runActive=null;
		activing=false;
		isHuner=false;
	}
	
	/**
	 * posX and posY are fractions of the tile sprite's size: with a 60 by 80 tile, posX 1 and posY
	 * 0.5 place the corner at (60, 40).
	 */
	public void setCorner(Sprite spr,float posX,float posY,float anX,float anY){
		if(corner==null){
			addActor(corner=new SpriteActor());
		}
		corner.setSprite(spr);
		corner.setAnchorPoint(anX, anY);
		corner.setPosition(mj.getWidth()*posX, mj.getHeight()*posY);
		corner.setVisible(true);
	}
	
	public void hideCorner(){
		if(corner!=null){
			corner.setVisible(false);
		}
	}
	
	public void setControl(boolean canbeControl){
		this.canbeControl = canbeControl;
		setColor(canbeControl?specialColor:colorUnTouchable);
		
		// Disabling control drops both listeners, so setActiveListener must be called again after
		// control is restored.
		if(!canbeControl){
			runUnActive=null;
			runActive=null;
		}
	}
	public boolean isControl(){
		return canbeControl;
	}
	
	public void setSpecialColor(Color color){
		specialColor = color==null?Color.WHITE:color;
		// Reapplies the tint at once only while the tile is controllable; an uncontrollable tile
		// keeps the gray until it is re-enabled.
		setControl(canbeControl);
	}
	
	public void active(){
		activing=true;
		clearActions();
		addAction(Actions.moveTo(getX(),Platform.getInstance().getHandUpDis(), 0.2f));
		if(runActive!=null){
			runActive.run();
		}
	}
	
	public void unActive(){
		activing=false;
		clearActions();
		addAction(Actions.moveTo(getX(),0, 0.2f));	

		if(runUnActive!=null){
			runUnActive.run();
		}
	}
	
	public void setActiveListener(Runnable runActive,Runnable runUnActive){
		this.runActive = runActive;
		this.runUnActive = runUnActive;
	}
	
	public boolean isActive(){
		return activing;
	}
	
	/**
	 * Raises the tile instantly, without animation and without running the active listener.
	 */
	public void activeIm(){
		activing=true;
		clearActions();
		setPosition(getX(), Platform.getInstance().getHandUpDis());
	}
	
	public MJ setAnchorPoint(float anchorX,float anchorY){
		mj.setAnchorPoint(anchorX, anchorY);
		return this;
	}
	
	public MJ setSprite(Sprite sprite){
		mj.setSprite(sprite);
		return this;
	}
	
	public Sprite getSprite(){
		return mj.getSprite();
	}
	
	public MJ setSPosition(float x, float y){
		super.setPosition(x, y);
		return this;
	}
	
	public MJ setSScale(float scale){
		super.setScale(scale);
		// Transform is turned off for a scale of one (within 0.0001), so the group draws its
		// children without pushing its own transform matrix.
		if(Math.abs(scale-1)<0.0001f){
			this.setTransform(false);
		}else{
			this.setTransform(true);
		}
		return this;
	}
	
	@Override
	public float getWidth(){
		return mj.getWidth();
	}
	
	private static final Color colorUnTouchable = new Color(0.8f, 0.8f, 0.8f, 1f);
	
	@Override
	public void setColor(Color color) {
		super.setColor(color);
		// Only the group and the main sprite take the color; the corner sprite keeps its own.
		mj.setColor(color);
	}
	
	public void free(){
		this.remove();
		Pools.free(this);
	}
	
	public static MJ obtain(){
		// A pooled tile may carry state from earlier use, so reset runs before it is handed out.
		MJ j =  Pools.obtain(MJ.class);
		j.reset();
		return j;
	}


	public void setIsHuner(boolean isHuner) {
		this.isHuner = isHuner;
	}
	
	public boolean getIsHuner(){
		return this.isHuner;
	}
}
