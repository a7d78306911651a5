/*
 * Shows an integer as a row of digit sprites: each slot is a SpriteActor showing pictures[d] for
 * digit d, and pictures[10], when present, serves as a minus sign. setNumber clamps the value and
 * calls updateNumber, which fills slots from the right, hides unused leading slots and positions
 * the visible ones around the group origin according to the alignment. addToNum arms a count that
 * act advances each frame through setNumber. Since the group draws without a transform, setScale
 * and setColor push scale and color to the child actors directly.
 */
package com.draveno.framework.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

/**
 * 数字标签
 */
public class NumberLabel extends Group {
	private Sprite[] pictures;
	/**
	 * Align.left or Align.right; any other value centers the digits.
	 */
	private int				align;
	/**
	 * Slot actors, index 0 leftmost; the last slot holds the units digit.
	 */
	private SpriteActor		numbers[];
	private SpriteActor		sign;
	private int				number;
	private int				size;
	/**
	 * Horizontal step between slots, which defaults to the width of pictures[0].
	 */
	private float			dis;
	/**
	 * When true, unused leading slots show 0 instead of being hidden, e.g. 7 in three slots reads
	 * 007.
	 */
	private boolean			showZero;

	/**
	 * Last factor given to setScale; only getHeight reads it.
	 */
	private float			scale	= 1;
	private int				sourceNum, targetNum;
	/**
	 * Animation clock; no animation runs while nowTime is not below totalTime.
	 */
	private float			totalTime, nowTime;

	public void setPictures(Sprite[] pictures) {
		this.pictures = pictures;
		updateNumber();
	}

	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		// Spreads the slots evenly over the new width, e.g. 90 over 3 slots gives a step of 30;
		// positions change at the next updateNumber.
		dis = width / numbers.length;
	}

	public NumberLabel(Sprite[] pictures) {
		this(pictures, Align.center, 3, pictures[0].getWidth());
	}

	public NumberLabel(Sprite[] pictures, int align) {
		this(pictures, align, 3, pictures[0].getWidth());
	}

	public NumberLabel(Sprite[] pictures, int align, int size) {
		this(pictures, align, size, pictures[0].getWidth());
	}

	public NumberLabel(Sprite[] pictures, int align, int size, float dis) {
		this(pictures, align, size, dis, false);
	}

	public NumberLabel(Sprite[] pictures, int align, int size, boolean showZero) {
		this(pictures, align, size, pictures[0].getWidth(), showZero);
	}

	public NumberLabel(Sprite[] pictures, int align, int size, float dis,
			boolean showZero) {
		this.pictures = pictures;
		this.align = align;
		this.size = size;
		this.dis = dis;
		this.showZero = showZero;
		this.setTransform(false);
		// Every slot starts visible, showing pictures[0] at the origin; nothing is laid out until
		// setNumber or setPictures runs updateNumber, and number starts at -1.
		numbers = new SpriteActor[size];
		for (int i = 0; i < size; ++i) {
			numbers[i] = new SpriteActor(pictures[0]);
			addActor(numbers[i]);
		}
		if (pictures.length > 10) {
			sign = new SpriteActor(pictures[10]);
			addActor(sign);
		}
		number = -1;
		// Largest value the slots can hold, e.g. size 3 gives 999.
		maxValue = (int) Math.pow(10, size) - 1;
		super.setSize(size * dis, pictures[0].getHeight());
	}

	public void setNumber(int number) {
		// Clamped to the slots: anything above maxValue shows as all nines, anything below
		// -maxValue as minus all nines.
		this.number = number > maxValue ? maxValue : (number < -maxValue ? -maxValue : number);
		updateNumber();
	}

	public void setCurNumSize(int size) {
		this.size = size;
		// Changes only the slot count used by later updates, setScale and setColor, and hides
		// every slot; the slot array and maxValue stay as built.
		for (int i = 0; i < numbers.length; ++i) {
			numbers[i].setVisible(false);
		}
	}

	public int getNumber() {
		return number;
	}

	@Override
	public void setScale(float scale) {
		// Spacing is multiplied by the factor while each slot and the sign get it as an absolute
		// scale; positions follow at the next updateNumber.
		dis *= scale;
		for (int i = 0; i < size; ++i) {
			numbers[i].setScale(scale);
		}
		if (sign != null)
			sign.setScale(scale);
		this.scale = scale;
	}

	@Override
	public void setColor(Color color) {
		super.setColor(color);
		// Tints the digit slots only; the sign keeps its own color.
		for (int i = 0; i < size; ++i) {
			numbers[i].setColor(color);
		}
	}

	@Override
	public float getHeight() {
		// Uses the scale field rather than the group's scale, since setScale never passes the
		// factor to the group.
		return pictures[0].getHeight() * scale;
	}

	public float getNowWidth() {
		// Unscaled width of the digits of number, in widths of pictures[0]; e.g. 1234 gives log10
		// about 3.09, hence 4 widths. Negative values fall in the first branch and give one width.
		return number < 10 ? pictures[0].getWidth() : (number < 100 ? pictures[0]
				.getWidth() * 2 : (number < 1000 ? pictures[0].getWidth() * 3
				: pictures[0].getWidth() * ((int) Math.log10(number) + 1)));
	}

	private int maxValue;

	public void updateNumber() {
		boolean hasSign = number < 0 && sign != null;
		// Without a minus sprite a negative number shows its digits alone.
		int tempNumber = number < 0 ? -number : number;
		int start;
		// Writes digits from the units slot leftward and stops after the leading digit, leaving
		// start at that slot; e.g. 42 in three slots fills slots 2 and 1 and ends with start 1,
		// while 0 still fills one slot.
		for (start = size - 1; start >= 0; --start) {
			numbers[start].setSprite(pictures[tempNumber % 10]);
			tempNumber /= 10;
			if (tempNumber == 0) {
				break;
			}
		}

		if (showZero) {
			for (int i = 0; i < start; ++i) {
				numbers[i].setSprite(pictures[0]);
			}
			start = 0;
		}

		// add reserves one step for the sign before the first visible digit.
		int add = hasSign ? 1 : 0;
		// Left: the sign sits at the origin and digits follow it, so the first digit is at 0
		// unsigned and at dis when signed.
		if (align == Align.left) {
			for (int i = start; i < size; ++i) {
				numbers[i].setPosition(dis * (i - start + add), 0);
			}
			if (hasSign)
				sign.setPosition(0, 0);
		} else if (align == Align.right) {
			// Right: the units digit ends at the origin, e.g. size 3 and start 1 with a sign put
			// the digits at -2dis and -dis and the sign at -3dis.
			for (int i = start; i < size; ++i) {
				numbers[i].setPosition(-dis * (size - i), 0);
			}
			if (hasSign)
				sign.setPosition(-dis * (size - start + add), 0);
		} else {
			// Center: digits plus sign are centred on the origin, e.g. two digits and no sign give
			// startX = -dis and digits at -dis and 0.
			float startX = -(size - start + add) * dis / 2;
			for (int i = start; i < size; ++i) {
				numbers[i].setPosition(dis * (i - start + add) + startX, 0);
			}
			if (hasSign)
				sign.setPosition(startX, 0);
		}
		for (int i = 0; i < start; ++i) {
			numbers[i].setVisible(false);
		}
		for (int i = start; i < size; ++i) {
			numbers[i].setVisible(true);
		}
		if (sign != null) {
			sign.setVisible(hasSign);
		}
	}

	public void addToNum(int target, float time) {
		// Starts from the shown value; act moves it toward target over time seconds, and a time of
		// zero or less starts nothing.
		sourceNum = number;
		targetNum = target;
		totalTime = time;
		nowTime = 0;
	}

	public void stop() {
		totalTime = 0;
		nowTime = 0;
	}

	@Override
	public void act(float delta) {
		if (nowTime < totalTime) {
			nowTime += delta;
			if (nowTime > totalTime) {
				nowTime = totalTime;
			}
			// Linear step, truncated: from 0 to 100 over 2 seconds, 0.5 seconds in gives 25;
			// clamping nowTime makes the last frame land exactly on targetNum.
			setNumber((int) ((nowTime / totalTime) * (targetNum - sourceNum) + sourceNum));
		}
		super.act(delta);
	}
}
