/*
 * Shows a general claim menu built from a list of RepCommonChoose replies. showChooses maps each
 * reply's action to one of eleven button slots in GroupChooseType, then lines the visible buttons
 * up right to left, with guo always shown. Touching a button sends its single choice through
 * doChoose. If it has several choices, it opens GroupChoosePais, which draws each option as a row
 * of tiles that sends it when touched. Guo sends a pass and then runs the runCancel given to
 * showChooses. Every send ends in reset, which hides the whole layer, and positioning and the
 * first reset rely on scene.tierChoose.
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
import com.draveno.majianggz.net.Action;
import com.draveno.majianggz.net.RepCommonChoose;
import com.draveno.majianggz.scenes.ScenePlay;

public class TierChooseCommon extends Group {

	protected ScenePlay scene;

	private GroupChooseType groupChooseType;
	private GroupChoosePais groupChoosePais;

	public TierChooseCommon(ScenePlay scene) {
		this.scene = scene;
		setBounds(0, 0, 1280, 720);
		groupChooseType = new GroupChooseType();
		addActor(groupChooseType);

		groupChoosePais = new GroupChoosePais();
		addActor(groupChoosePais);
	}

	/**
	 * Clears every button's choices and hides both groups. start and hide both use this.
	 */
	public void reset() {
		groupChooseType.reset();
		groupChoosePais.reset();
		setVisible(false);
	}

	public void start() {
		reset();
	}

	public void hide() {
		reset();
	}

	/**
	 * Resetting first stops choices from an earlier call piling up on the buttons. With a null or
	 * empty list, runCancel runs at once and the layer stays hidden.
	 */
	public void showChooses(Array<RepCommonChoose> repChooses, int round,
			Runnable runCancel) {
		reset();
		scene.tierChoose.reset();
		if (repChooses == null || repChooses.size == 0) {
			if (runCancel != null) {
				runCancel.run();
			}
			return;
		}
		// Kept for doChooseGuo, and only set when there is something to choose.
		this.runCancel = runCancel;
		for (int i = 0; i < repChooses.size; i++) {
			RepCommonChoose repCommonChoose = repChooses.get(i);
			// map the server action to the button it is shown under
			switch (repCommonChoose.action) {
			case Action.action_chiPai:
				repCommonChoose.chooseType = GroupChooseType.chooseType_chi;
				break;

			case Action.action_pengPai:
				repCommonChoose.chooseType = GroupChooseType.chooseType_peng;
				break;

			// All seven gang variants share the gang button, so they appear together in one
			// picker. doChoose still sends each one with its own command.
			case Action.action_gang:
			case Action.action_xuanfenggang:
			case Action.action_19gang:
			case Action.action_baoGang:
			case Action.action_baodan:
			case Action.action_laiziGang:
			case Action.action_otherGang:
				repCommonChoose.chooseType = GroupChooseType.chooseType_gang;
				break;

			case Action.action_buZhang:
				repCommonChoose.chooseType = GroupChooseType.chooseType_bu;
				break;
				
			case Action.action_huPai:
				repCommonChoose.chooseType = GroupChooseType.chooseType_hu;
				break;
				
			case Action.action_ting:
				repCommonChoose.chooseType = GroupChooseType.chooseType_ting;
				break;
				
			case Action.action_chiTing:
				repCommonChoose.chooseType = GroupChooseType.chooseType_chiting;
				break;
				
			case Action.action_pengTing:
				repCommonChoose.chooseType = GroupChooseType.chooseType_pengting;
				break;
				
			case Action.action_dingTing:
				repCommonChoose.chooseType = GroupChooseType.chooseType_dingting;
				break;
				
			case Action.action_tingGang:
				repCommonChoose.chooseType = GroupChooseType.chooseType_tinggang;
				break;

			// Actions not listed keep whatever chooseType the reply already holds.
			default:
				break;
			}
			// Every button gets the same round. The last addChoose call for a button sets the
			// round it will send.
			groupChooseType.addChoose(repCommonChoose, round);
		}
		groupChooseType.show(round);
		setVisible(true);
	}

	/**
	 * paiId is the first tile, or 0 when pais is null or empty, and only buZhang uses it. The
	 * plain claim actions send their whole tile list through sendPai. An unlisted action sends
	 * nothing but still hides the layer, including any open picker.
	 */
	private void doChoose(RepCommonChoose repChoose, int round) {
		int paiId = 0;
		Array<Integer> paiIds = repChoose.pais;
		if (repChoose.pais != null && repChoose.pais.size > 0) {
			paiId = repChoose.pais.get(0);
		}
		switch (repChoose.action) {
		case Action.action_chiPai:
		case Action.action_pengPai:
		case Action.action_gang:
		case Action.action_chiTing:
		case Action.action_pengTing:
		case Action.action_dingTing:
			scene.tierCommand.sendPai(repChoose.action, paiIds, round);
			break;

		case Action.action_buZhang:
			scene.tierCommand.sendBuPai(paiId, round);
			break;
			
		case Action.action_huPai:
			scene.tierCommand.sendHu(round);
			break;
			
		case Action.action_ting:
			scene.tierCommand.sendTing(round);
			break;

		case Action.action_xuanfenggang:
			scene.tierCommand.sendXfGangPai(paiIds, round);
			break;
			
		case Action.action_19gang:
			scene.tierCommand.sendYjGangPai(paiIds, round);
			break;
			
		case Action.action_otherGang:
			scene.tierCommand.sendOtherGang(paiIds, repChoose.subType, round);
			break;
			
		case Action.action_baoGang:
			scene.tierCommand.sendBaoGang(paiIds, round);
			break;

		case Action.action_laiziGang:
			scene.tierCommand.sendGangLaizi(paiIds, round);
			break;
			
		case Action.action_tingGang:
			scene.tierCommand.sendTingGang(paiIds, repChoose.subType, round);
			break;
			
		default:
			break;
		}
		reset();
	}

	/**
	 * Sends a pass with source 10 before the cancel callback runs.
	 */
	private void doChooseGuo(int round) {
		scene.tierCommand.sendGuoPai(round, 10);
		if (runCancel != null) {
			runCancel.run();
		}
		reset();
	}

	public class GroupChooseType extends Group {
		/**
		 * Slot indexes into chooses, which also set the layout order. The highest index sits
		 * furthest right, and each lower visible slot is placed to its left.
		 */
		public static final int chooseType_chi = 0;
		public static final int chooseType_peng = 1;
		public static final int chooseType_gang = 2;
		public static final int chooseType_bu = 3;
		public static final int chooseType_ting = 4;
		public static final int chooseType_chiting = 5;
		public static final int chooseType_pengting = 6;
		public static final int chooseType_dingting = 7;
		public static final int chooseType_tinggang = 8;
		public static final int chooseType_hu = 9;
		public static final int chooseType_guo = 10;
		public static final int chooseTypeMax = 11;

		private ChooseType[] chooses;

		public GroupChooseType() {
			setName("GroupChooseType");
			setPosition(800, 200);

			chooses = new ChooseType[chooseTypeMax];

			ChooseType chooseType = new ChooseType(Assets.get().chi(0));
			chooses[chooseType_chi] = chooseType;
			addActor(chooseType);

			chooseType = new ChooseType(Assets.get().peng(0));
			chooses[chooseType_peng] = chooseType;
			addActor(chooseType);

			chooseType = new ChooseType(Assets.get().gang(0));
			chooses[chooseType_gang] = chooseType;
			addActor(chooseType);

			chooseType = new ChooseType(Assets.get().bu(0));
			chooses[chooseType_bu] = chooseType;
			addActor(chooseType);

			chooseType = new ChooseType(Assets.get().ting(0));
			chooses[chooseType_ting] = chooseType;
			addActor(chooseType);

			chooseType = new ChooseType(Assets.get().chiTing(0));
			chooses[chooseType_chiting] = chooseType;
			addActor(chooseType);

			chooseType = new ChooseType(Assets.get().pengTing(0));
			chooses[chooseType_pengting] = chooseType;
			addActor(chooseType);

			chooseType = new ChooseType(Assets.get().dingTing(0));
			chooses[chooseType_dingting] = chooseType;
			addActor(chooseType);

			chooseType = new ChooseType(Assets.get().tingGang(0));
			chooses[chooseType_tinggang] = chooseType;
			addActor(chooseType);

			chooseType = new ChooseType(Assets.get().hu(0));
			chooses[chooseType_hu] = chooseType;
			addActor(chooseType);

			chooseType = new ChooseType(Assets.get().guo(0));
			chooses[chooseType_guo] = chooseType;
			addActor(chooseType);

			// Only these three get a picker title. The rest pass an empty title to
			// GroupChoosePais.
			chooses[chooseType_chi].setTitle("请选择要吃的牌型");
			chooses[chooseType_gang].setTitle("请选择要杠的牌型");
			chooses[chooseType_tinggang].setTitle("请选择要听杠的牌型");
		}

		public void reset() {
			for (int i = 0; i < chooses.length; i++) {
				chooses[i].reset();
			}
			setVisible(false);
		}

		public void addChoose(RepCommonChoose repChoose, int round) {
			chooses[repChoose.chooseType].addChoose(repChoose, round);
		}

		public void show(int round) {
			// Guo is forced visible with an empty choice list, so touching it always goes to
			// doChooseGuo.
			chooses[chooseType_guo].setGuo(round);
			// Layout example: with guo 100 wide and hu 120 wide visible, guo goes at x 0 and hu at
			// -100, and the next visible slot would start at -220.
			float startX = 0;
			for (int i = chooses.length - 1; i >= 0; i--) {
				if (chooses[i].isVisible()) {
					chooses[i].setPosition(startX, 0);
					startX -= chooses[i].getWidth();
				}
			}
			setVisible(true);
			// The final position comes from scene.tierChoose and replaces the 800, 200 set in the
			// constructor.
			setPosition(scene.tierChoose.getChooseX(),
					scene.tierChoose.getChooseY());
		}

		public class ChooseType extends SpriteActor {
			private int round;
			private String title = "";
			private Array<RepCommonChoose> repChooses;
			private InputSingleListener listener = new InputSingleListener() {
				@Override
				protected void doTouchDown() {
					// Zero choices means pass, one is sent directly, and more open the tile picker
					// with this button's title.
					if (repChooses.size == 0) {
						doChooseGuo(round);
					} else if (repChooses.size == 1) {
						doChoose(repChooses.get(0), round);
					} else {
						groupChoosePais.showChooses(repChooses, round, title);
					}
				}
			};

			public ChooseType(Sprite sprite) {
				super(sprite);
				init();
			}

			public ChooseType(com.draveno.framework.ui.SpriteActor.CSpriteStyle sprite) {
				super(sprite);
				init();
			}

			private void init() {
				repChooses = new Array<RepCommonChoose>();
				setAnchorPoint(1, 0.5f);
				addListener(listener);
			}

			@Override
			public void reset() {
				repChooses.clear();
				setVisible(false);
			}

			public void setTitle(String title) {
				this.title = title;
			}

			/**
			 * A button becomes visible only once it holds at least one choice.
			 */
			public void addChoose(RepCommonChoose repChoose, int round) {
				this.round = round;
				repChooses.add(repChoose);
				setVisible(true);
			}

			public void setGuo(int round) {
				this.round = round;
				repChooses.clear();
				setVisible(true);
			}
		}
	}

	/**
	 * Set by showChooses and run after a pass is sent.
	 */
	private Runnable runCancel;

	/**
	 * Picker centred on screen, showing one touchable row of tiles per option on a board sized to
	 * fit.
	 */
	public class GroupChoosePais extends Group {
		private Array<ChoosePai> paiGroup;
		private Sprite[] sprMj;
		private Group group;
		private NineActor board;
		private Label title;
		private SpriteActor buttonClose;

		public GroupChoosePais() {
			paiGroup = new Array<ChoosePai>();
			setBounds(0, 0, 1280, 720);
			sprMj = Assets.get().mjb(0);

			group = new Group();
			group.setPosition(640, 360);
			addActor(group);

			board = new NineActor(Assets.get().chiMuliBg())
					.setAnchorPoint(0.5f, 0.5f).setNBounds(0, 0, 640, 300);
			group.addActor(board);

			title = new Label("", Assets.get().fontb32White())
					.setAnchorPoint(0.5f, 0).setLPosition(0, 80);
			group.addActor(title);

			// Six rows are built up front. showChooses adds more when a list is longer and never
			// removes any.
			for (int i = 0; i < 6; i++) {
				ChoosePai act = new ChoosePai();
				paiGroup.add(act);
				group.addActor(act);
			}

			buttonClose = new SpriteActor(Assets.get().buttonClose())
					.setAnchorPoint(0.5f, 0.5f).setSPosition(290, 140)
					.setSScale(0.8f).addSListener(new InputSingleListener() {
						@Override
						protected void doTouchDown() {
							// Closing only hides the picker. The action buttons stay up, and
							// nothing is sent.
							GroupChoosePais.this.reset();
						}
					});
			group.addActor(buttonClose);
		}

		public void reset() {
			setVisible(false);
		}

		public void showChooses(Array<RepCommonChoose> repChooses, int round,
				String title) {
			for (int i = paiGroup.size; i < repChooses.size; i++) {
				ChoosePai act = new ChoosePai();
				paiGroup.add(act);
				group.addActor(act);
			}
			// Each reset returns the previous tile actors and hides the row, so rows past this
			// list stay hidden.
			for (int i = 0; i < paiGroup.size; i++) {
				paiGroup.get(i).reset();
			}

			this.title.setText(title);
			for (int i = 0; i < repChooses.size; i++) {
				paiGroup.get(i).setChoose(repChooses.get(i), round);
			}

			float sumW = 0;
			float boardW;
			float boardH = 300;
			int i;
			for (i = 0; i < repChooses.size; i++) {
				sumW += paiGroup.get(i).getWidth();
			}
			// too wide for one row: split into two rows
			if (sumW > 1000) {
				float sum1 = 0;
				for (i = 0; i < repChooses.size / 2; i++) {
					sum1 += paiGroup.get(i).getWidth();
				}
				float startX = -sum1 / 2;
				for (i = 0; i < repChooses.size / 2; i++) {
					paiGroup.get(i).setPosition(startX, -70);
					startX += paiGroup.get(i).getWidth();
				}
				float sum2 = 0;
				for (i = repChooses.size / 2; i < repChooses.size; i++) {
					sum2 += paiGroup.get(i).getWidth();
				}
				startX = -sum2 / 2;
				for (i = repChooses.size / 2; i < repChooses.size; i++) {
					paiGroup.get(i).setPosition(startX, -170);
					startX += paiGroup.get(i).getWidth();
				}
				boardW = Math.max(sum1, sum2) + 40;
				boardH += 100;
				// The board is never narrower than the title plus 30.
				if (boardW < this.title.getPrefWidth() + 30) {
					boardW = this.title.getPrefWidth() + 30;
				}
			} else {
				float startX = -sumW / 2;
				for (i = 0; i < repChooses.size; i++) {
					paiGroup.get(i).setPosition(startX, -70);
					startX += paiGroup.get(i).getWidth();
				}
				boardW = sumW + 40;
				if (boardW < this.title.getPrefWidth() + 30) {
					boardW = this.title.getPrefWidth() + 30;
				}
			}

			board.setNSize(boardW, boardH);
			// Positions are relative to the group centre at 640, 360, so this puts the close
			// button 10 in from the board's top right corner.
			buttonClose.setPosition(boardW / 2 - 10, boardH / 2 - 10);

			setVisible(true);
		}

		/**
		 * B is the side padding, W the step per tile, and H the row height.
		 */
		public class ChoosePai extends Group {
			private static final float B = 10;
			private static final float W = 52;
			private static final float H = 60;

			private RepCommonChoose repChoose;
			private int round;
			private Array<SpriteActor> mjs;
			private Actor control;

			public ChoosePai() {
				setTransform(false);
				mjs = new Array<SpriteActor>();
				// An invisible actor covering the whole row takes the touch. Tiles are set
				// untouchable so touches fall through to it.
				control = new Actor();
				control.addListener(new InputSingleListener() {
					@Override
					protected void doTouchDown() {
						doChoose(repChoose, round);
					}
				});
				addActor(control);
			}

			public void reset() {
				for (int i = 0; i < mjs.size; i++) {
					// Hands back the actors taken with SpriteActor.obtain in setChoose, then drops
					// them from the list.
					mjs.get(i).free();
				}
				mjs.clear();
				setVisible(false);
			}

			public void setChoose(RepCommonChoose repChoose, int round) {
				this.repChoose = repChoose;
				this.round = round;
				Array<Integer> paiIds = repChoose.pais;
				// Tile i sits at x = 10 + 52i. For three tiles that is 10, 62 and 114, and the row
				// is 3 × 52 + 20 = 176 wide.
				for (int i = 0; i < repChoose.pais.size; i++) {
					SpriteActor mj = SpriteActor.obtain()
							.setSPosition(B + i * W, 0)
							.setSTouchable(Touchable.disabled)
							.setSprite(sprMj[paiIds.get(i)]);
					addActor(mj);
					mjs.add(mj);
				}
				control.setSize(paiIds.size * W + B * 2, H);
				setSize(paiIds.size * W + B * 2, H);
				setVisible(true);
			}
		}
	}
}
