/*
 * Shows a claim panel for up to two tiles, each with chi, peng, gang and bu buttons, plus one hu
 * and one guo button, all filled from a RepDaShaizi reply. Each button is enabled only when its
 * flag in the reply is set, and it stores the reply so its click handler can read the options and
 * round. A click sends the chosen claim through scene.tierCommand and hides the panel. When an
 * action offers several tile sets, the sets go to scene.tierChooseMuli so the player can pick one,
 * and some actions first ask for confirmation through scene.dialogAsk.
 */
package com.draveno.majianggz.tier;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.draveno.framework.ui.InputSingleListener;
import com.draveno.framework.ui.NineActor;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataRoom;
import com.draveno.majianggz.net.Action;
import com.draveno.majianggz.net.OutPai;
import com.draveno.majianggz.net.RepDaShaizi;
import com.draveno.majianggz.net.RepPai;
import com.draveno.majianggz.scenes.ScenePlay;

public class TierChoose2 extends Group {
	private ScenePlay scene;
	private Sprite[] sprMj;
	private ChooseGroup[] chooseGroup;
	private Choose chooseHu, chooseGuo;

	public TierChoose2(ScenePlay scene) {
		this.scene = scene;
		setSize(1280, 720);

		addActor(new NineActor(Assets.get().chiMuliBg(), "choose2Bg")
				.setAnchorPoint(0.5f, 0.5f).setNBounds(0, 0, 640, 300));
		sprMj = Assets.get().mjb(0);

		// One group per tile position; show fills them in order from rep.pais.
		chooseGroup = new ChooseGroup[2];
		ChooseGroup g = new ChooseGroup(0);
		chooseGroup[0] = g;
		addActor(g);
		g = new ChooseGroup(1);
		chooseGroup[1] = g;
		addActor(g);

		// Hu and guo use button types 4 and 5, so their sprites and click handlers come from those
		// indexes.
		chooseHu = new Choose(Choose.chooseType_hu);
		addActor(chooseHu);

		chooseGuo = new Choose(Choose.chooseType_guo);
		addActor(chooseGuo);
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
	 * When needShow is false, nothing is changed, and the panel keeps whatever visibility it had.
	 * Groups past rep.pais.size keep their earlier contents.
	 */
	public void show(RepDaShaizi rep) {
		if (rep.needShow()) {
			for (int i = 0; i < rep.pais.size; i++) {
				chooseGroup[i].show(rep.pais.get(i), rep.getChoose(i));
			}
			// Hu is enabled by m_hu, while guo is always enabled. The whole reply is passed as
			// their RepPai.
			chooseHu.show(rep, -1, rep.m_hu);
			chooseGuo.show(rep, -1, true);
			setVisible(true);
		}
	}

	public class ChooseGroup extends Group {
		private Choose[] chooses;
		private SpriteActor mj;

		public ChooseGroup(int index) {
			chooses = new Choose[4];
			setName("choose2Group" + index);
			mj = new SpriteActor();
			addActor(mj);
			for (int i = 0; i < chooses.length; i++) {
				Choose choose = new Choose(i);
				chooses[i] = choose;
				addActor(choose);
			}
		}

		/**
		 * Buttons 0 to 3 are chi, peng, gang and bu in that order, matching the chooseType
		 * constants that pick their click handlers.
		 */
		public void show(int paiId, RepPai rep) {
			mj.setSprite(sprMj[paiId]);
			chooses[0].show(rep, paiId, rep.chi);
			chooses[1].show(rep, paiId, rep.peng);
			chooses[2].show(rep, paiId, rep.gang);
			chooses[3].show(rep, paiId, rep.buZhang);
		}
	}

	/**
	 * A single action button. Its index picks both its two sprites and the handler that runs on
	 * touch.
	 */
	public class Choose extends SpriteActor {
		private static final int chooseType_chi = 0;
		private static final int chooseType_peng = 1;
		private static final int chooseType_gang = 2;
		private static final int chooseType_bu = 3;
		private static final int chooseType_hu = 4;
		private static final int chooseType_guo = 5;

		private int index;
		private Sprite spr0, spr1;
		private RepPai rep;
		private InputSingleListener listener = new InputSingleListener() {
			@Override
			protected void doTouchDown() {
				if (index == chooseType_chi) {
					clickChi();
				} else if (index == chooseType_peng) {
					clickPeng();
				} else if (index == chooseType_gang) {
					clickGang();
				} else if (index == chooseType_bu) {
					clickBu();
				} else if (index == chooseType_hu) {
					clickHu();
				} else if (index == chooseType_guo) {
					clickGuo();
				}
			}
		};

		public Choose(int index) {
			this.index = index;
			setName("choose2choose" + index);
			spr0 = Assets.get().choose(index, 0);
			spr1 = Assets.get().choose(index, 1);
			setAnchorPoint(0.5f, 0.5f);
			addListener(listener);
		}

		/**
		 * spr1 is the enabled look and spr0 the disabled one. Disabled buttons get no touches, so
		 * handlers only run for offered actions.
		 */
		public void show(RepPai rep, int paiId, boolean touchable) {
			this.rep = rep;
			setSprite(touchable ? spr1 : spr0);
			setTouchable(touchable ? Touchable.enabled : Touchable.disabled);
		}

		/**
		 * When dialogTips is null, the send happens at once. Otherwise it is deferred until the
		 * player confirms the dialog. Either way the panel hides only after sending.
		 */
		private Runnable getRun(final int action,
				final Array<Integer> paiIds, final int round, final String dialogTips) {
			return new Runnable() {
				@Override
				public void run() {
					if (dialogTips != null) {
						scene.dialogAsk.show(dialogTips, new Runnable() {
							@Override
							public void run() {
								scene.tierCommand.sendPai(action, paiIds, round);
								TierChoose2.this.hide();
							}
						});
					} else {
						scene.tierCommand.sendPai(action, paiIds, round);
						TierChoose2.this.hide();
					}
				}
			};
		}

		/**
		 * Scratch lists shared by this button's handlers, cleared and refilled on every click.
		 */
		private Array<Array<Integer>> tmpMult = new Array<Array<Integer>>();
		private Array<Runnable> tmpRuns = new Array<Runnable>();

		private void click(final int action,
				final Array<OutPai> pais, final int round,
				String strTips, String dialogTips) {
			// A single option is sent directly. Several options each get their own runnable and
			// are handed to the picker with strTips as its prompt.
			if (pais.size == 1) {
				getRun(action, pais.get(0).pais, round, dialogTips).run();
			} else {
				tmpMult.clear();
				tmpRuns.clear();
				for (int i = 0; i < pais.size; i++) {
					Array<Integer> tmpPais = pais.get(i).pais;
					tmpMult.add(tmpPais);
					tmpRuns.add(getRun(action, tmpPais, round, dialogTips));
					scene.tierChooseMuli.show(strTips, tmpMult, tmpRuns);
				}
			}
		}

		/**
		 * The confirmation is asked only when the room enables chiPaiConfirm and the hand holds no
		 * chi yet.
		 */
		private void clickChi() {
			String dialogTips = null;
			if (DataRoom.getData().getRoomConfig("chiPaiConfirm")
					&& !scene.tierHands.showFix.hasChi()) {
				dialogTips = "吃牌后只能胡清一色，是否要吃？";
			}
			// When there are several chi options, the confirmation comes after the pick, because
			// each option's runnable carries dialogTips.
			click(Action.action_chiPai, rep.chiPai, rep.round, "请选择要吃的牌型",
					dialogTips);
		}

		private void clickPeng() {
			click(Action.action_pengPai, rep.pengPai, rep.round, "请选择要碰的牌型",
					null);
		}

		/**
		 * Gang is sent with no confirmation. An empty gangPai still falls through to the picker,
		 * which then gets an empty list.
		 */
		private void clickGang() {
			// rep.round is read when the runnable runs, not when it is built.
			tmpMult.clear();
			tmpRuns.clear();
			for (int i = 0; i < rep.gangPai.size; i++) {
				final Array<Integer> paiIds = rep.gangPai.get(i).pais;
				tmpMult.add(paiIds);
				tmpRuns.add(new Runnable() {
					@Override
					public void run() {
						scene.tierCommand.sendPai(Action.action_gang, paiIds,
								rep.round);
						TierChoose2.this.hide();
					}
				});
			}
			if (tmpMult.size == 1) {
				tmpRuns.get(0).run();
			} else {
				scene.tierChooseMuli.show("请选择要杠的牌型", tmpMult, tmpRuns);
			}
		}

		private void clickBu() {
			tmpMult.clear();
			tmpRuns.clear();
			// Only the first tile id of each option is sent with sendBuPai.
			for (int i = 0; i < rep.buPai.size; i++) {
				final Array<Integer> paiIds = rep.buPai.get(i).pais;
				tmpMult.add(paiIds);
				tmpRuns.add(new Runnable() {
					@Override
					public void run() {
						scene.tierCommand
								.sendBuPai(paiIds.get(0), rep.round);
						TierChoose2.this.hide();
					}
				});
			}
			if (tmpMult.size == 1) {
				tmpRuns.get(0).run();
			} else {
				scene.tierChooseMuli.show("请选择要补的牌型", tmpMult, tmpRuns);
			}
		}

		/**
		 * Hu is sent at once, with no confirmation.
		 */
		private void clickHu() {
			scene.tierCommand.sendHu(rep.round);
			TierChoose2.this.hide();
		}

		private void clickGuo() {
			// When a hu was available, passing needs confirmation and sends 5. Otherwise it sends
			// 6 straight away.
			if (rep.hu) {
				scene.dialogAsk.show("您确定放弃胡牌吗？", new Runnable() {
					@Override
					public void run() {
						realGuoPai(5);
					}
				});
			} else {
				realGuoPai(6);
			}
		}

		private void realGuoPai(final int src) {
			scene.tierCommand.sendGuoPai(rep.round, src);
			TierChoose2.this.hide();
		}
	}
}
