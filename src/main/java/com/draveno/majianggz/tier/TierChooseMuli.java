/*
 * Shows a modal overlay listing alternative groups of ids, each drawn as a row of sprites, and
 * runs the callback of the group the player touches. The outer group holds the board, the title,
 * the close button and a growing pool of ChoosePai rows, which are kept and reused between calls.
 * show() resets every row, fills one row per choice, lays the rows out in one or two lines and
 * sizes the board to fit. Touching a row runs its callback and then hides the whole overlay, as
 * does the close button.
 */
package com.draveno.majianggz.tier;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.draveno.framework.ui.InputSingleListener;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.NineActor;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.scenes.ScenePlay;

public class TierChooseMuli extends Group {
	/**
	 * Sprites indexed directly by id, so every id passed to show() must be a valid index into this
	 * array.
	 */
	private Sprite[] sprMj;

	private Group group;
	private NineActor board;
	private Label title;
	private Array<ChoosePai> paiGroup = new Array<ChoosePai>();
	private SpriteActor buttonClose;

	public TierChooseMuli(ScenePlay scene) {
		setSize(scene.getWorldW(), scene.getWorldH());
		sprMj = Assets.get().mjb(0);

		// Inner group placed at 640,360, so all child positions below are offsets from the centre
		// of the board.
		group = new Group();
		group.setPosition(640, 360);
		addActor(group);

		board = new NineActor(Assets.get().chiMuliBg()).setAnchorPoint(0.5f, 0.5f).setNBounds(0, 0, 640, 300);
		group.addActor(board);

		title = new Label("", Assets.get().fontb32White()).setAnchorPoint(0.5f, 0).setLPosition(0, 80);
		group.addActor(title);

		buttonClose = new SpriteActor(Assets.get().buttonClose()).setAnchorPoint(0.5f, 0.5f).setSPosition(290, 140).setSScale(0.8f)
				.addSListener(new InputSingleListener() {
					@Override
					protected void doTouchDown() {
						hide();
					}
				});
		group.addActor(buttonClose);
	}

	public void reset() {
		hide();
	}

	public void start() {
		hide();
	}

	public void hide() {
		setVisible(false);
	}

	/**
	 * Rows are matched to choices by index, so runs must hold at least as many entries as paiIds;
	 * rows beyond paiIds.size stay hidden after their reset.
	 */
	public void show(String text, Array<Array<Integer>> paiIds, Array<Runnable> runs) {
		// Adds rows only when more choices arrive than ever before, so the pool never shrinks.
		for (int i = paiGroup.size; i < paiIds.size; i++) {
			ChoosePai c = new ChoosePai();
			paiGroup.add(c);
			group.addActor(c);
		}
		for (int i = 0; i < paiGroup.size; i++) {
			paiGroup.get(i).reset();
		}
		title.setText(text);

		for (int i = 0; i < paiIds.size; i++) {
			paiGroup.get(i).setChoose(paiIds.get(i), runs.get(i));
		}

		// Rows are centred on x = 0 by starting at minus half their total width and stepping right
		// by each row's width.
		float startX;
		float boardW;
		float boardH = 300;

		float sumW = 0;
		for (int i = 0; i < paiIds.size; i++) {
			sumW += paiGroup.get(i).getWidth();
		}

		// Over 1000 wide, the first size/2 rows go on the upper line and the rest below, so an odd
		// count puts the extra row lower. Example: five rows of four ids are 4*52+20 = 228 wide
		// each, 1140 in all, so two rows (456) go up top and three (684) below; the board becomes
		// 724 by 400.
		if (sumW > 1000) {
			float sum1 = 0;
			for (int i = 0; i < paiIds.size / 2; i++) {
				sum1 += paiGroup.get(i).getWidth();
			}
			startX = -sum1 / 2;
			for (int i = 0; i < paiIds.size / 2; i++) {
				paiGroup.get(i).setPosition(startX, -70);
				startX += paiGroup.get(i).getWidth();
			}

			float sum2 = 0;
			for (int i = paiIds.size / 2; i < paiIds.size; i++) {
				sum2 += paiGroup.get(i).getWidth();
			}
			startX = -sum2 / 2;
			for (int i = paiIds.size / 2; i < paiIds.size; i++) {
				paiGroup.get(i).setPosition(startX, -170);
				startX += paiGroup.get(i).getWidth();
			}

			// Board is 40 wider than the wider line, but never narrower than the title plus 30.
			boardW = Math.max(sum1, sum2) + 40;
			boardH += 100;
			if (boardW < title.getPrefWidth() + 30) {
				boardW = title.getPrefWidth() + 30;
			}
		} else {
			// Single line example: three rows of two ids are 124 wide each, 372 in all, so they
			// sit at x = -186, -62 and 62 and the board is 412 wide unless the title needs more.
			startX = -sumW / 2;
			for (int i = 0; i < paiIds.size; i++) {
				paiGroup.get(i).setPosition(startX, -70);
				startX += paiGroup.get(i).getWidth();
			}

			boardW = sumW + 40;
			if (boardW < title.getPrefWidth() + 30) {
				boardW = title.getPrefWidth() + 30;
			}
		}

		board.setNSize(boardW, boardH);
		// Moves the close button with the board's top-right corner, since the board is anchored at
		// its centre.
		buttonClose.setPosition(boardW / 2 - 10, boardH / 2 - 10);

		setVisible(true);
	}

	public class ChoosePai extends Group {
		private static final float H = 60;
		private static final float W = 52;
		private static final float B = 10;
		private Array<SpriteActor> mjs = new Array<SpriteActor>();
		private Array<Integer> paiIds = new Array<Integer>();
		private Actor control;
		private Runnable run;

		public ChoosePai() {
			// Transform is turned off, so children are drawn offset by this row's position without
			// a rotation or scale of their own.
			setTransform(false);

			control = new Actor();
			control.addListener(new InputSingleListener() {
				@Override
				protected void doTouchDown() {
					// hide() here resolves to the enclosing overlay, so any choice closes the
					// whole dialog after its callback has run.
					run.run();
					hide();
				}
			});
			addActor(control);
		}

		/**
		 * Returns each sprite actor to its pool with free(); they must not be used after this, and
		 * the next setChoose obtains new ones.
		 */
		public void reset() {
			for (int i = 0; i < mjs.size; i++) {
				mjs.get(i).free();
			}
			mjs.clear();

			setVisible(false);
		}

		public void setChoose(Array<Integer> pIds, Runnable run) {
			this.run = run;
			paiIds.clear();
			// Ids are copied before sorting, so the caller's array keeps its order while the row
			// shows ids in ascending order.
			paiIds.addAll(pIds);
			paiIds.sort();
			for (int i = 0; i < paiIds.size; i++) {
				// Sprites ignore touch so the full-size control actor underneath receives it; each
				// sprite sits B + i * W from the left.
				SpriteActor mj = SpriteActor.obtain().setSPosition(B + i * W, 0).setSTouchable(Touchable.disabled)
						.setSprite(sprMj[paiIds.get(i)]);
				addActor(mj);
				mjs.add(mj);
			}
			// Width is B of padding on each side plus W per id, e.g. three ids give 3*52 + 20 =
			// 176.
			control.setSize(paiIds.size * W + B * 2, H);
			setSize(paiIds.size * W + B * 2, H);

			setVisible(true);
		}

	}
}
