/*
 * Builds the create-room dialog: one tab button and one page per room rule, each page holding rows
 * of checkable options. Only the visible page counts as the chosen rule, so visibility is the
 * selection state. load restores the chosen tab and every option from DataProfile, and save writes
 * them back and flushes. The confirm button saves, then passes the visible page's option ids to
 * createRoom. The proxy-create button asks for confirmation, then runs a network task through the
 * Loading overlay and opens the room list on success.
 */
package com.draveno.majianggz.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.draveno.framework.scene.Scene;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.NineActor;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.Platform.MjType;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataConfig;
import com.draveno.majianggz.data.DataProfile;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.data.GameConfig;
import com.draveno.majianggz.scenes.SceneMain;
import com.draveno.majianggz.task.CommonTask;
import com.draveno.majianggz.task.TaskInsteadCreate;
import com.draveno.majianggz.task.TaskInsteadCreate.RepRoomInstead;
import com.draveno.majianggz.task.TaskLogin.RepOption;
import com.draveno.majianggz.task.TaskLogin.RepRule;
import com.draveno.majianggz.task.TaskLogin.RepSelect;
import com.draveno.majianggz.ui.Choose.ChooseGroup;

public class DialogCreate extends DialogBase {
	/**
	 * Tab buttons in creation order; setRuleGroup marks the one whose index matches the shown
	 * page.
	 */
	private Array<Button6> createItemButtons;
	/**
	 * Rule pages in creation order; after setRuleGroup, only the page at the chosen index is
	 * visible.
	 */
	private Array<CreateItemGroup> createItemGroup;
	private DialogInsteadRoom dialogInsteadRoom;
	private Loading roomLoading;

	public DialogCreate(Scene scene) {
		super(scene);
	}

	protected Sprite bgSpr() {
		return Assets.get().color();
	}

	protected Color bgColor() {
		return new Color(0, 0, 0, 0.5f);
	}

	/**
	 * Order matters here: dialogInsteadRoom and roomLoading are assigned before any click can
	 * reach them, the two arrays exist before createByRule fills them, and load runs last because
	 * it needs every page built.
	 */
	protected void initDialog(Group group) {
		group.addActor(new NineActor(Assets.get().createDialogBg(),
				"dialogCreate").setAnchorPoint(0.5f, 0.5f));
		group.addActor(new SpriteActor(Assets.get().wordCreate(), "wordCreate"));
		group.addActor(new Button3(Assets.get().buttonClose(),
				"buttonCloseCreate") {
			@Override
			public void clicked() {
				DialogCreate.this.hide();
			}
		}.setBPosition(528, 305));
		group.addActor(new Button1(Assets.get().buttonCreateYes(),
				Assets.get().buttonLight(), "buttonCreateYes") {
			@Override
			public void clicked() {
				// Saving before the request keeps the current tab and choices even if the room is
				// never made.
				save();
				createRoom(getActiveRule().getOptions());
			}
		}.setBPosition(0, -240));
		Sprite sprInstead = Assets.get().buttonInsteadCreate();
		if (sprInstead != null) {
			group.addActor(new Button3(sprInstead, "buttonInsteadCreate") {
				@Override
				public void clicked() {
					save();
					String dialogTip = DataUser.getData().getSystemInfo().insteadCreateTip;
					// A null or empty tip from the server falls back to the built-in confirmation
					// text.
					if (dialogTip == null || dialogTip.equals("")) {
						dialogTip = "代开房间将立即扣除房卡，房间24小时未使用将自动解散并退还房卡。确定要代开房间吗？";
					}
					((SceneMain) DialogCreate.this.scene).dialogChoice.show(dialogTip,
							new Runnable() {
								public void run() {
									// Runs only after the user confirms, and sends the option ids
									// of the page visible at that moment.
									roomLoading
											.setNetworkTask(new TaskInsteadCreate(
													getActiveRule().getOptions()));
									roomLoading.start();
									// 更新房卡
									CommonTask.asynUpdateFangka();
								}
							});
				}
			}.setBPosition(0, -240));
		}
		Sprite sprOpened = Assets.get().buttonOpenedRoom();
		if (sprOpened != null) {
			group.addActor(new Button3(sprOpened, "buttonOpenedRoom") {
				@Override
				public void clicked() {
					save();
					dialogInsteadRoom.show();
				}
			}.setBPosition(0, -240));
		}
		// Registered with the scene here so that hide can close it together with this dialog.
		scene.initDialog(dialogInsteadRoom = new DialogInsteadRoom(
				(SceneMain) scene));
		group.addActor(roomLoading = new Loading(Assets.get().color(), Assets
				.get().loadingAni()) {

			@Override
			protected void loadFailed() {
				((SceneMain) DialogCreate.this.scene).dialogNotice.show(getNetworkErrMsg(), null);
			}

			@Override
			protected void loadFinish() {
				RepRoomInstead room = ((RepRoomInstead) getNetworkResultObj());
				// The room list opens only when the reply parsed and reports success; network
				// errors go through loadFailed instead.
				if (room != null && room.success) {
					dialogInsteadRoom.show();
				}
			}

			@Override
			protected void initLoadingTask() {
			}
		});
		roomLoading.setPosition(-640, -360);
		group.addActor(new Label(Platform.getInstance().getCreateRoomInfo(),
				Assets.get().fontb24Yellow(), "createTip").setAnchorPoint(0.5f,
				0).setLPosition(0, -355).setLVisible(!DataConfig.HIDE_FANGKA));

		createItemButtons = new Array<Button6>();
		createItemGroup = new Array<CreateItemGroup>();

		group.addActor(new SpriteActor(Assets.get().wordPlayRules(),
				"wordPlayRules"));

		// Rules come from one of two sources. Without playChoose, the server rule list is sliced
		// by the inclusive range the platform gives for this dialog's index. For example, start 2
		// and end 4 over six rules turn rules 2, 3 and 4 into tabs 0, 1 and 2. With playChoose,
		// the names listed for this index are looked up, and names with no matching rule are
		// skipped. Either way, index counts only the rules created, so tab and page indices run
		// from 0 with no gaps.
		if (GameConfig.getConfig().playChoose == null) {
			int createIndex = getDialogIndex();
			int startIndex = Platform.getInstance().getStartIndex(createIndex);
			int endIndex = Platform.getInstance().getEndIndex(createIndex);

			Array<RepRule> repRules = DataUser.getData().getSystemInfo().createRule;
			int index = 0;
			for (int i = 0; i < repRules.size; ++i) {
				if (i >= startIndex && i <= endIndex) {
					RepRule rule = repRules.get(i);
					createByRule(group, rule, index++);
				}
			}
		} else {
			int createIndex = getDialogIndex();
			Array<String> playRules = GameConfig.getConfig().playChoose
					.get(createIndex);
			int index = 0;
			for (int i = 0; i < playRules.size; ++i) {
				RepRule repRule = DataUser.getData().getSystemInfo()
						.getRule(playRules.get(i));
				if (repRule != null)
					createByRule(group, repRule, index++);
			}
		}

		load();
	}

	/**
	 * Picks the platform slice or the playChoose list this dialog uses; 0 here.
	 */
	protected int getDialogIndex() {
		return 0;
	}

	/**
	 * A stored rule index beyond the pages built falls back to 0, e.g. a saved 3 when only two
	 * pages exist. Each page then restores its own choices.
	 */
	private void load() {
		DataProfile data = DataProfile.getData();
		int ruleIndex = data.getRuleIndex();
		if (ruleIndex >= createItemGroup.size)
			ruleIndex = 0;
		setRuleGroup(ruleIndex);
		for (int i = 0; i < createItemGroup.size; ++i) {
			createItemGroup.get(i).load(data);
		}
	}

	/**
	 * The last visible page becomes the stored rule index. All pages save their options, not only
	 * the active one, before a single flush.
	 */
	private void save() {
		DataProfile data = DataProfile.getData();
		for (int i = 0; i < createItemGroup.size; ++i) {
			if (createItemGroup.get(i).isVisible())
				data.setRuleIndex(i);
		}
		for (int i = 0; i < createItemGroup.size; ++i) {
			createItemGroup.get(i).save(data);
		}
		data.flushOptions();
	}

	public void hide() {
		super.hide();
		if (dialogInsteadRoom != null)
			dialogInsteadRoom.hide();
	}

	private void setRuleGroup(int index) {
		for (int i = 0; i < createItemGroup.size; ++i) {
			createItemGroup.get(i).setVisible(i == index);
		}
		for (int i = 0; i < createItemButtons.size; ++i) {
			if (i == index)
				createItemButtons.get(i).setChoosed(true);
			else
				createItemButtons.get(i).setChoosed(false);
		}
	}

	/**
	 * A missing tab sprite for this index falls back to tab 0. If that is missing too, the page is
	 * still added, but it gets no tab.
	 */
	private void createByRule(Group group, RepRule repRule, final int index) {
		Sprite sprTab = Assets.get().buttonCreateTab(index);
		if (sprTab == null)
			sprTab = Assets.get().buttonCreateTab(0);
		if (sprTab != null) {
			Button6 button = new Button6(sprTab, Assets.get().fontb32White(),
					repRule.name) {
				@Override
				public void clicked() {
					setRuleGroup(index);
				}
			};
			button.setName("buttonRule" + index);
			group.addActor(button);
			createItemButtons.add(button);
		}

		CreateItemGroup item = new CreateItemGroup(repRule.name,
				repRule.selects);
		// Hidden until setRuleGroup picks it. Children-only touch stops the page's 1280x440 bounds
		// from taking touches meant for other actors.
		item.setVisible(false);
		item.setName("itemRule" + 0);
		item.setTouchable(Touchable.childrenOnly);
		group.addActor(item);
		createItemGroup.add(item);
	}

	/**
	 * Returns the first visible page, or null when none is visible.
	 */
	private CreateItemGroup getActiveRule() {
		for (int i = 0; i < createItemGroup.size; ++i) {
			if (createItemGroup.get(i).isVisible())
				return createItemGroup.get(i);
		}
		return null;
	}

	protected void createRoom(Array<Long> optionIds) {
	}

	/**
	 * One page per rule; ruleName keys every option it stores in DataProfile.
	 */
	public class CreateItemGroup extends Group {
		private String ruleName;
		private CreateItem[] items;

		public CreateItemGroup(String ruleName, Array<RepSelect> repSelects) {
			this.ruleName = ruleName;
			items = new CreateItem[repSelects.size];
			for (int i = 0; i < repSelects.size; ++i) {
				CreateItem item = new CreateItem(repSelects.get(i));
				addActor(item);
				items[i] = item;
			}
			// Width is set first because setHeight calls reset, and reset reads boardW.
			setWidth(1280);
			setHeight(440);
		}

		private float boardW = 100;
		private float boardH = 440;

		// Stacks the items from the bottom up, one line per row of options
		private void reset() {
			int rowTotal = 0;
			for (int i = 0; i < items.length; ++i) {
				rowTotal += items[i].getRow();
			}
			// One spare line is kept above the stack. Example: items with 1, 2 and 1 rows give
			// rowTotal 4 and lineHeight 440/5 = 88. Walking from the last item, its y is 88-175 =
			// -87, the middle item's y is 264-175 = 89, and the first item's y is 352-175 = 177.
			// Each y marks an item's top row, and its further rows go down by lineHeight in
			// update.
			float lineHeight = boardH / (rowTotal + 1);
			int rowNow = 0;
			for (int i = items.length - 1; i >= 0; --i) {
				rowNow += items[i].getRow();
				items[i].setPosition(0, rowNow * lineHeight - 150 - 25);
				items[i].setWidth(boardW);
				items[i].setHeight(lineHeight);
				items[i].update();
			}
		}

		@Override
		public void setWidth(float width) {
			super.setWidth(width);
			// Unlike setHeight, this does not re-run reset, so the layout keeps the old width
			// until the next setHeight.
			boardW = width;
		}

		@Override
		public void setHeight(float height) {
			super.setHeight(height);
			boardH = height;
			reset();
		}

		/**
		 * One labelled setting with its options. When rep.oneGroup() is true, all options share
		 * one ChooseGroup; otherwise each option stands alone.
		 */
		public class CreateItem extends Group {
			private Label ruleName;
			private CreateOption[] options;

			public CreateItem(RepSelect rep) {
				ruleName = new Label(rep.name, Assets.get()
						.fontb32ItemName(), "ruleName").setAnchorPoint(1f, 0.5f)
						.setLPosition(-200, 0);
				addActor(ruleName);
				// Like its page, an item passes touches to its options only: its bounds reach over
				// the option row of the item above.
				setTouchable(Touchable.childrenOnly);
				ChooseGroup cg = null;
				if (rep.oneGroup()) {
					cg = new ChooseGroup();
				}
				options = new CreateOption[rep.optinos.size];
				for (int i = 0; i < rep.optinos.size; ++i) {
					CreateOption option = new CreateOption(rep.optinos.get(i),
							cg);
					addActor(option);
					options[i] = option;
				}
			}

			private int getColNum() {
				return Platform.getInstance().getMjType() == MjType.GuiZhou ? 3
						: 2;
			}

			public int getRow() {
				int colNum = getColNum();
				// Ceiling division: 5 options in 2 columns give 4/2+1 = 3 rows. Zero options still
				// count as one row, because -1/2 truncates to 0.
				return (options.length - 1) / colNum + 1;
			}

			public void update() {
				// GuiZhou splits the item width evenly into three columns and moves the label to
				// -80. Other types use fixed 300-pixel columns starting at -110. Option i sits at
				// row i/colNum and column i%colNum, e.g. i=4 with 3 columns gives row 1, column 1.
				// Rows step downward by the item height that reset assigned.
				if (Platform.getInstance().getMjType() == MjType.GuiZhou) {
					int colNum = getColNum();
					float colWidth = this.getWidth() / colNum;
					float rowHeight = this.getHeight();
					ruleName.setLPosition(-80, 0);
					for (int i = 0; i < options.length; ++i) {
						int row = i / colNum;
						int col = i - row * colNum;
						options[i].setPosition(col * colWidth, -row * rowHeight);
					}
				} else {
					int colNum = getColNum();
					float rowHeight = this.getHeight();
					for (int i = 0; i < options.length; ++i) {
						int row = i / colNum;
						int col = i - row * colNum;
						options[i].setPosition(col * 300 - 110, -row
								* rowHeight);
					}
				}
			}

			public class CreateOption extends Group {
				private RepOption rep;
				private Choose choose;

				/**
				 * The single-choice sprites are used only inside a group and only when they exist.
				 * The option starts from rep.selected until load replaces it with a stored value.
				 */
				public CreateOption(RepOption rep, ChooseGroup cg) {
					this.rep = rep;
					Sprite[] sprs = Assets.get().dialogChooseSingle();
					if (cg == null || sprs == null) {
						sprs = Assets.get().dialogChoose();
					}
					choose = new Choose(sprs, rep.cancelAble);
					choose.setChoosed(rep.selected);
					addActor(choose);
					if (cg != null)
						choose.addGroup(cg);

					Label ruleDesc = new Label(rep.name, Assets.get()
							.fontb32ItemDesc(), "ruleDesc").setAnchorPoint(0,
							0.5f).setLPosition(60, 0);
					addActor(ruleDesc);
				}

				public void addOption(Array<Long> optionIds) {
					// Ids are collected in page order: item by item, then option by option.
					if (choose.isChoosed())
						optionIds.add(rep.id);
				}

				public void load(DataProfile data, String ruleName) {
					// The current state, initially rep.selected, goes to DataProfile as the value
					// to use when nothing is stored.
					choose.setChoosed(data.getOption(ruleName, rep.id,
							choose.isChoosed()));
				}

				public void save(DataProfile data, String ruleName) {
					// Stored by rule name and option id, so pages with the same rule name share
					// values.
					data.setOption(ruleName, rep.id, choose.isChoosed());
				}
			}

			public void addOption(Array<Long> optionIds) {
				for (int j = 0; j < options.length; ++j) {
					options[j].addOption(optionIds);
				}
			}

			public void load(DataProfile data, String ruleName) {
				for (int j = 0; j < options.length; ++j) {
					options[j].load(data, ruleName);
				}
			}

			public void save(DataProfile data, String ruleName) {
				for (int j = 0; j < options.length; ++j) {
					options[j].save(data, ruleName);
				}
			}
		}

		public Array<Long> getOptions() {
			// Builds a new list on each call; it is empty when no option is checked.
			Array<Long> optionIds = new Array<Long>();
			for (int i = 0; i < items.length; ++i) {
				items[i].addOption(optionIds);
			}
			return optionIds;
		}

		public void load(DataProfile data) {
			for (int i = 0; i < items.length; ++i) {
				items[i].load(data, ruleName);
			}
		}

		public void save(DataProfile data) {
			for (int i = 0; i < items.length; ++i) {
				items[i].save(data, ruleName);
			}
		}
	}
}
