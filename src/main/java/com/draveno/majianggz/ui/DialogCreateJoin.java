/*
 * Builds a modal dialog with two halves: a room-creation panel, where each rule from the server
 * gets a tab and a panel of option checkboxes, and a keypad that collects a six-digit room number
 * to join. initDialog creates the rule panels from the config's list of rule names. load then
 * restores the last chosen tab and each option's state from DataProfile. On confirm, save writes
 * them back and createRoom receives the ids of the checked options in the visible panel. At most
 * one rule panel is visible at a time, and that visibility is what marks the active rule for save
 * and getActiveRule. createRoom and joinRoom are empty hooks, and getDialogIndex picks which list
 * of rule names is used.
 */
package com.draveno.majianggz.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.draveno.framework.scene.Scene;
import com.draveno.framework.ui.Dialog;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.NineActor;
import com.draveno.framework.ui.NumberLabel;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.data.DataConfig;
import com.draveno.majianggz.data.DataProfile;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.data.GameConfig;
import com.draveno.majianggz.task.TaskLogin;

public class DialogCreateJoin extends Dialog {
	/**
	 * Number of digits in a room number; typing the last one calls joinRoom straight away.
	 */
	private static final int MAX_NUM_SIZE = 6;
	/**
	 * A tab is added only when its tab sprite exists, so this can hold fewer entries than
	 * createItemGroup.
	 */
	private Array<Button6> createItemButtons;
	private Array<CreateItemGroup> createItemGroup;

	public DialogCreateJoin(Scene scene) {
		super(scene);
		
	}

	@Override
	protected Sprite bgSpr() {
		return Assets.get().color();
	}

	@Override
	protected Color bgColor() {
		return new Color(0f, 0f, 0f, 0.5f);
	}

	@Override
    protected void initDialog(Group group) {
		// 背景
		group.addActor(new NineActor(Assets.get().createDialogBg(), "dialogCreate").setAnchorPoint(0.5f, 0.5f));
		
		group.addActor(new SpriteActor(Assets.get().wordCreate(), "wordCreate"));
		group.addActor(new SpriteActor(Assets.get().wordJoin(), "wordJoin"));

		// 关闭
		group.addActor(new Button3(Assets.get().buttonClose(), "buttonCloseCreate"){
			@Override
			public void clicked() {
				DialogCreateJoin.this.hide();
			}
		}.setBPosition(528, 305));

		group.addActor(new Button1(Assets.get().buttonCreateYes(), Assets.get().buttonLight(), "buttonCreateYes"){
			@Override
			public void clicked() {
				// Saving first means the chosen tab and checkboxes come back the next time the
				// dialog is built.
				save();
				createRoom(getActiveRule().getOptions());
			}
		}.setBPosition(0, -240));

		Label createTip = new Label("注：房卡在开始游戏后第一局牌局结算后扣除，"
				+ "提前解散不扣房卡", Assets.get().fontb24Yellow(), "createTip");
		group.addActor(createTip.setAnchorPoint(0.5f, 0).setLPosition(0, -355)
				.setLVisible(!DataConfig.HIDE_FANGKA));
		
		Group groupCreate = new Group();
		groupCreate.setName("groupCreate");
		groupCreate.setScale(0.8f);
		group.addActor(groupCreate);
		createItemButtons = new Array<Button6>();
		createItemGroup = new Array<CreateItemGroup>();
		{
			int dIndex = getDialogIndex();
			Array<String> ruleNames = GameConfig.getConfig().playChoose.get(dIndex);
			// j counts only names that resolve to a rule, so panel and tab indexes stay contiguous
			// when a name has no rule.
			int j = 0;
			for(int i = 0; i < ruleNames.size; i++) {
				TaskLogin.RepRule rule = DataUser.getData().getSystemInfo().getRule(ruleNames.get(i));
				if (rule != null) {
					createByRule(group, rule, j++);
				}
			}
		}
		// Must run after every panel exists, because load indexes into createItemGroup.
		load();

		Group groupJoin = new Group();
		groupJoin.setName("groupJoin");
		groupJoin.setScale(0.8f);
		
		group.addActor(groupJoin);
		groupJoin.addActor(new SpriteActor(Assets.get().wordInputNum(), "wordInputNum"));
		groupJoin.addActor(new SpriteActor(Assets.get().joinUnderNum(), "joinNumBg"));
		
		roomNum = new NumberLabel(Assets.get().numberJoin(),Align.left,MAX_NUM_SIZE,58,true);
		roomNum.setPosition(-156,162);
		roomNum.setVisible(false);
		roomNum.setName("roomNum");
		groupJoin.addActor(roomNum);

		for(int i = 0; i <= 9; i++) {
			final int num = i;
			// Digits 1–9 form a 3x3 grid with x in {-160, 0, 160} and y in {100, 0, -100}; for
			// example, 5 gives x = (4%3)*160-160 = 0 and y = 100-(4/3)*100 = 0. Zero sits at
			// (0,-200), between reset and delete.
			int x = (i == 0)?0:((i-1)%3) * 160 - 160;
			int y = (i == 0)?-200:100-((i-1)/3)*100;
			groupJoin.addActor(new Button1(Assets.get().joinNumButton(i), null, "joinNum"+i){
				@Override
				public void clicked() {
					addNum(num);
				}
			}.setBPosition(x, y));
		}
		
		// 重置
		groupJoin.addActor(new Button1(Assets.get().joinNumButton(10), null, "joinReset"){
			@Override
			public void clicked() {
				resetNum();
			}
		}.setBPosition(-160, -200));
		
		// 删除
		groupJoin.addActor(new Button1(Assets.get().joinNumButton(11), null, "joinDel"){
			@Override
			public void clicked() {
				delNum();
			}
		}.setBPosition(160, -200));
	}
	
	private void load() {
		int i = DataProfile.getData().getRuleIndex();
		// A stored index past the current number of panels falls back to the first panel.
		if (i >= createItemGroup.size) {
			i = 0;
		}
		setRuleGroup(i);
		// Each panel passes its rule name and every option id, plus the checkbox state set from
		// the server's selected flag, to DataProfile.getOption.
		for(i = 0; i < createItemGroup.size; i++) {
			createItemGroup.get(i).load(DataProfile.getData());
		}
	}

	private void save() {
		DataProfile data = DataProfile.getData();
		int i;
		for(i = 0; i < createItemGroup.size; i++) {
			// Records the visible panel's index; if none is visible, the stored index stays
			// unchanged.
			if (createItemGroup.get(i).isVisible()) {
				data.setRuleIndex(i);
			}
		}
		for(i = 0; i < createItemGroup.size; i++) {
			createItemGroup.get(i).save(data);
		}
		// Called once, after every setOption, rather than per option.
		data.flushOptions();
	}
	
	/**
	 * Subclasses override this to use another entry of playChoose.
	 */
	protected int getDialogIndex() {
		return 0;
	}

	/**
	 * Shows only the panel at index and highlights the tab at the same index.
	 */
	private void setRuleGroup(int index) {
		for(int i = 0; i < createItemGroup.size; i++) {
			createItemGroup.get(i).setVisible(i == index);
		}
		for(int i = 0; i < createItemButtons.size; i++) {
			if (i == index) {
				createItemButtons.get(i).setChoosed(true);
			} else {
				createItemButtons.get(i).setChoosed(false);
			}
		}
	}

	private void createByRule(Group group, final TaskLogin.RepRule rule, final int index) {
		if (Assets.get().buttonCreateTab(index) != null) {
			Button6 tab = new Button6(Assets.get().buttonCreateTab(index), Assets.get().fontb32White(), rule.name) {
				@Override
				public void clicked() {
					setRuleGroup(index);
				}
			};
			tab.setName("buttonRule" + index);
			group.addActor(tab);
			createItemButtons.add(tab);
		}
		CreateItemGroup itemGroup = new CreateItemGroup(rule.name, rule.selects);
		itemGroup.setVisible(false);
		itemGroup.setName("itemRule" + index);
		// The panel's own area catches no touches; only its checkboxes do.
		itemGroup.setTouchable(Touchable.childrenOnly);
		group.addActor(itemGroup);
		createItemGroup.add(itemGroup);
	}

	/**
	 * Returns the first visible panel, or null when none is visible.
	 */
	private CreateItemGroup getActiveRule() {
		for(int i = 0; i < createItemGroup.size; i++) {
			if (createItemGroup.get(i).isVisible()) {
				return createItemGroup.get(i);
			}
		}
		return null;
	}

	protected void createRoom(Array<Long> options) {
	}

	@Override
	public void show() {
		// Clears the previous entry so each showing starts with an empty room number.
		resetNum();
		super.show();
	}
	
	private NumberLabel roomNum;
	private int numSize;
	private void resetNum() {
		numSize = 0;
		roomNum.setNumber(0);
		roomNum.setVisible(false);
	}

	/**
	 * Appends a digit by value*10+num, so 12 followed by 3 gives 123. Leading zeros vanish from
	 * the value, so numSize tracks how many digits were typed. Once six digits are in, joinRoom
	 * fires once and further presses are ignored until a delete or reset.
	 */
	private void addNum(int num) {
		if(numSize != MAX_NUM_SIZE){
			roomNum.setVisible(true);
			numSize++;
			roomNum.setCurNumSize(numSize);
			int number = roomNum.getNumber();
			number = number * 10 + num;
			roomNum.setNumber(number);
			roomNum.updateNumber();
			if(numSize == MAX_NUM_SIZE){
				joinRoom(roomNum.getNumber());
			}
		}
	}

	/**
	 * Drops the last digit by integer division (123 becomes 12) and hides the label when no digits
	 * remain.
	 */
	private void delNum() {
		if(numSize != 0){
			numSize--;
			roomNum.setCurNumSize(numSize);
			int number = roomNum.getNumber();
			number = number / 10;
			roomNum.setNumber(number);
			roomNum.updateNumber();
			if(numSize == 0){
				roomNum.setVisible(false);
			}
		}
	}

	protected void joinRoom(int number) {
	}

	/**
	 * One rule's panel: its select rows, stacked vertically, with the rule name used as the
	 * storage key.
	 */
	public class CreateItemGroup extends Group {
		private CreateItem[] items;
		private float boardH = 440;

		public CreateItemGroup(String ruleName, Array<TaskLogin.RepSelect> selects) {
			this.ruleName = ruleName;
			items = new CreateItem[selects.size];
			for(int i = 0; i < selects.size; i++) {
				CreateItem item = new CreateItem(selects.get(i));
				addActor(item);
				items[i] = item;
			}
			// setHeight runs reset, so the layout is computed here, after every item has been
			// added.
			setWidth(1280);
			setHeight(440);
		}

		/**
		 * Spreads the rows evenly as lineHeight = boardH/(totalRows+1), then places items from
		 * last to first so the first sits highest. For example, with a height of 440 and item rows
		 * 1,2,1, there are 4 rows and lineHeight is 88. Item 2 goes to y = 88-175 = -87, item 1 to
		 * 264-175 = 89 and item 0 to 352-175 = 177. Each item's extra rows then extend downward
		 * from its y.
		 */
		private void reset() {
			int row = 0;
			for(int i = 0; i < items.length; i++) {
				row += items[i].getRow();
			}
			float lineHeight = (boardH / (row + 1));
			row = 0;
			for(int i = items.length - 1; i >= 0; i--) {
				row += items[i].getRow();
				items[i].setPosition(0, row * lineHeight - 150 - 25);
				items[i].setLineHeight(lineHeight);
			}
		}

		@Override
		public void setHeight(float height) {
			super.setHeight(height);
			// boardH must be updated before reset reads it.
			boardH = height;
			reset();
		}

		/**
		 * Collects the ids of checked options, in item order and then option order.
		 */
		public Array<Long> getOptions() {
			Array<Long> options = new Array<Long>();
			for(int i = 0; i < items.length; i++) {
				items[i].addOption(options);
			}
			return options;
		}

		/**
		 * Storage key, so the same option id under different rules is saved separately.
		 */
		private String ruleName;
		public void load(DataProfile data) {
			for(int i = 0; i < items.length; i++) {
				items[i].load(data, ruleName);
			}
		}

		public void save(DataProfile data) {
			for(int i = 0; i < items.length; i++) {
				items[i].save(data, ruleName);
			}
		}

		public class CreateItem extends Group {
			private CreateOption[] options;

			public CreateItem(TaskLogin.RepSelect select) {
				Label itemName = new Label(select.name, Assets.get().fontb32ItemName(), "ruleName")
						.setAnchorPoint(1, 0.5f).setLPosition(-200, 0);
				addActor(itemName);
				Choose.ChooseGroup cg = null;
				// When the select is a single group, all its options share one Choose.ChooseGroup.
				if (select.oneGroup()) {
					cg = new Choose.ChooseGroup();
				}
				options = new CreateOption[select.optinos.size];
				for(int i = 0; i < select.optinos.size; i++) {
					CreateOption option = new CreateOption(select.optinos.get(i), cg);
					addActor(option);
					options[i] = option;
				}
			}

			/**
			 * Two options per row, rounded up: 3 options take 2 rows.
			 */
			public int getRow() {
				return (options.length + 1) / 2;
			}

			public void setLineHeight(float lineHeight) {
				for(int i = 0; i < options.length; i++) {
					// Option i goes in column i%2 (x of -110 or 190) and row i/2, each row one
					// lineHeight lower.
					int row = i / 2;
					int col = i - row * 2;
					options[i].setPosition(col * 300 - 110, -row * lineHeight);
				}
			}

			public void addOption(Array<Long> options) {
				for(int i = 0; i < this.options.length; i++) {
					this.options[i].addOption(options);
				}
			}

			public void load(DataProfile data, String ruleName) {
				for(int i = 0; i < options.length; i++) {
					options[i].load(data, ruleName);
				}
			}

			public void save(DataProfile data, String ruleName) {
				for(int i = 0; i < options.length; i++) {
					options[i].save(data, ruleName);
				}
			}

			public class CreateOption extends Group {
				private TaskLogin.RepOption rep;
				private Choose choose;

				public CreateOption(TaskLogin.RepOption rep, Choose.ChooseGroup cg) {
					this.rep = rep;
					
					Sprite[] sprs = Assets.get().dialogChooseSingle();
					// The single-group sprites are used only for grouped options and only when
					// they are available; otherwise the normal checkbox sprites are used.
					if (cg == null || sprs == null) {
						sprs = Assets.get().dialogChoose();
					}
					choose = new Choose(sprs, rep.cancelAble);
					choose.setChoosed(rep.selected);
					addActor(choose);
					if (cg != null) {
						choose.addGroup(cg);
					}
					Label desc = new Label(rep.name, Assets.get().fontb32ItemDesc(), "ruleDesc");
					addActor(desc.setAnchorPoint(0, 0.5f).setLPosition(60, 0));
				}

				public void addOption(Array<Long> options) {
					if (choose.isChoosed()) {
						options.add(rep.id);
					}
				}

				public void load(DataProfile data, String ruleName) {
					choose.setChoosed(data.getOption(ruleName, rep.id, choose.isChoosed()));
				}

				public void save(DataProfile data, String ruleName) {
					data.setOption(ruleName, rep.id, choose.isChoosed());
				}

			}
		}
	}
}
