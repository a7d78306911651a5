/*
 * Top seat layout, placed at (940,630) and anchored at the top-right. Tiles run leftward with 37
 * spacing, half the bottom seat's 74. Melds are drawn at 0.8 scale, and the drawn tile sits 30
 * away instead of 40.
 */
package com.draveno.majianggz.tier;

import com.draveno.majianggz.scenes.ScenePlay;

public class TierShowTop extends TierShow {

	public TierShowTop(ScenePlay scene, int dir) {
		super(scene, dir);
	}
	
	/**
	 * 基准点坐标x,y
	 */
	@Override
	public float getBaseX() {
		return 940f;
	}

	@Override
	public float getBaseY() {
		return 630f;
	}
	
	/**
	 * 发光效果位置
	 */
	@Override
	public float getEffectX() {
		return -300f;
	}

	@Override
	public float getEffectY() {
		return -140f;
	}
	
	@Override
	public float getEffectX2() {
		return -300f;
	}

	@Override
	public float getEffectY2() {
		return -20f;
	}

	/**
	 * group锚点设置
	 * 
	 * 设置锚点，主要是为了出牌特效等强行改变了位置和缩放，设置锚点后，缩放等操作，将以锚点为偏移点
	 * 给一下相对宽高的比例
	 */
	@Override
	public float getAnchorX() {
		return 1;
	}

	@Override
	public float getAnchorY() {
		// Anchoring at (1,1) keeps the top-right corner fixed when the group is scaled.
		return 1;
	}
	
	/**
	 * 牌的排列方向
	 */
	@Override
	public int getDirX() {
		// -1 lays tiles toward decreasing x, from right to left.
		return -1;
	}

	@Override
	public int getDirY() {
		return 0;
	}
	
	/**
	 * 摆牌间距
	 */
	@Override
	public float getDisBX() {
		return 37f;
	}

	@Override
	public float getDisBY() {
		return 0;
	}
	
	/**
	 * 箭头位置
	 */
	@Override
	public float getDisArrowX() {
		return -20f;
	}

	@Override
	public float getDisArrowY() {
		return -5f;
	}
	
	/**
	 * 发牌间距(尽量少)
	 */
	@Override
	public float getDisSX() {
		return -36f;
	}

	@Override
	public float getDisSY() {
		return -43f;
	}
	
	/**
	 * 出牌基准方向
	 */
	@Override
	public float getOutX() {
		return 0;
	}

	@Override
	public float getOutY() {
		// Negative y puts discards below the row, toward the table centre.
		return -75f;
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
		return 15f;
	}
	
	/**
	 * 摸牌的距离
	 */
	@Override
	public float getMoDis() {
		return 30f;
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
		return 0;
	}

	@Override
	public float getFixNumY() {
		return 0;
	}

}
