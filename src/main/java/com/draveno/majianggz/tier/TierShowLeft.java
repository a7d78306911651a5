/*
 * Left seat layout: it only overrides the position and spacing constants the base tier reads.
 * Tiles start at (180,620), anchored at the top-left, and run downward 28 apart. Melds are drawn
 * at 0.8 scale, with kong spacing of 14.
 */
package com.draveno.majianggz.tier;

import com.draveno.majianggz.scenes.ScenePlay;

public class TierShowLeft extends TierShow {

	public TierShowLeft(ScenePlay scene, int dir) {
		super(scene, dir);
	}
	
	/**
	 * 基准点坐标x,y
	 */
	@Override
	public float getBaseX() {
		return 180f;
	}

	@Override
	public float getBaseY() {
		return 620f;
	}
	
	/**
	 * 发光效果位置
	 */
	@Override
	public float getEffectX() {
		return 110f;
	}

	@Override
	public float getEffectY() {
		return -180f;
	}
	
	@Override
	public float getEffectX2() {
		return 10f;
	}

	@Override
	public float getEffectY2() {
		return -180f;
	}

	/**
	 * group锚点设置
	 * 
	 * 设置锚点，主要是为了出牌特效等强行改变了位置和缩放，设置锚点后，缩放等操作，将以锚点为偏移点
	 * 给一下相对宽高的比例
	 */
	@Override
	public float getAnchorX() {
		return 0;
	}

	@Override
	public float getAnchorY() {
		// The anchor at y=1 keeps the top edge fixed when the group is scaled, which suits a
		// column that grows downward.
		return 1;
	}
	
	/**
	 * 牌的排列方向
	 */
	@Override
	public int getDirX() {
		return 0;
	}

	@Override
	public int getDirY() {
		// -1 lays tiles toward decreasing y, from top to bottom.
		return -1;
	}
	
	/**
	 * 摆牌间距
	 */
	@Override
	public float getDisBX() {
		return 0;
	}

	@Override
	public float getDisBY() {
		return 28f;
	}
	
	/**
	 * 箭头位置
	 */
	@Override
	public float getDisArrowX() {
		return 25f;
	}

	@Override
	public float getDisArrowY() {
		return -9f;
	}
	
	/**
	 * 发牌间距(尽量少)
	 */
	@Override
	public float getDisSX() {
		return 49f;
	}

	@Override
	public float getDisSY() {
		// Negative, so dealt tiles step down the screen, the same way as the column.
		return -31f;
	}
	
	/**
	 * 出牌基准方向
	 */
	@Override
	public float getOutX() {
		return 55f;
	}

	@Override
	public float getOutY() {
		return 0;
	}
	
	/**
	 * 副露间距
	 */
	@Override
	public float getFixDis() {
		return 20f;
	}

	@Override
	public float getGangDis() {
		return 14f;
	}
	
	/**
	 * 摸牌的距离
	 */
	@Override
	public float getMoDis() {
		return 40f;
	}
	
	/**
	 * 副露缩放
	 */
	@Override
	public float getFixScale() {
		return 0.8f;
	}
	
	/**
	 * 副露碰或吃数字的位置
	 */
	@Override
	public float getFixNumX() {
		return 50f;
	}

	@Override
	public float getFixNumY() {
		return -5f;
	}

}
