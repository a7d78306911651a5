/*
 * Right seat layout, placed at (1100,160) and anchored on its right edge. Tiles run upward 28
 * apart, and melds are drawn at 0.8 scale. Apart from the constants, only the draw order of the
 * tile displays differs from the base tier.
 */
package com.draveno.majianggz.tier;

import com.draveno.majianggz.scenes.ScenePlay;

public class TierShowRight extends TierShow {

	public TierShowRight(ScenePlay scene, int dir) {
		super(scene, dir);
	}

	@Override
	protected void init() {
		super.init();

		// Moves the meld, hand and drawn-tile displays behind the other children, so that those
		// other actors draw over them.
		showFix.toBack();
		showHands.toBack();
		showMo.toBack();
	}
	
	/**
	 * 基准点坐标x,y
	 */
	@Override
	public float getBaseX() {
		return 1100f;
	}

	@Override
	public float getBaseY() {
		return 160f;
	}
	
	/**
	 * 发光效果位置
	 */
	@Override
	public float getEffectX() {
		return -110f;
	}

	@Override
	public float getEffectY() {
		return 210f;
	}
	
	@Override
	public float getEffectX2() {
		return -10f;
	}

	@Override
	public float getEffectY2() {
		return 210f;
	}

	/**
	 * group锚点设置
	 * 
	 * 设置锚点，主要是为了出牌特效等强行改变了位置和缩放，设置锚点后，缩放等操作，将以锚点为偏移点
	 * 给一下相对宽高的比例
	 */
	@Override
	public float getAnchorX() {
		// The anchor at x=1 keeps the right edge fixed when the group is scaled, next to the
		// screen's right side.
		return 1;
	}

	@Override
	public float getAnchorY() {
		return 0;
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
		// +1 lays tiles toward increasing y, from bottom to top.
		return 1;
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
		return -25f;
	}

	@Override
	public float getDisArrowY() {
		return 36f;
	}
	
	/**
	 * 发牌间距(尽量少)
	 */
	@Override
	public float getDisSX() {
		// Negative x pushes dealt tiles to the left of the column.
		return -49f;
	}

	@Override
	public float getDisSY() {
		return 31f;
	}
	
	/**
	 * 出牌基准方向
	 */
	@Override
	public float getOutX() {
		return -60f;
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
		return 0f;
	}

	@Override
	public float getFixNumY() {
		return 45f;
	}

}
