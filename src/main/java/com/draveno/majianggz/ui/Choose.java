/*
 * A checkbox or radio option in which a background sprite takes touches and a second sprite marks
 * the chosen state through its visibility. Without a ChooseGroup a touch toggles the mark. With
 * one, a touch clears every member and marks this one, or unmarks it when it is already chosen and
 * cancelAble. touchChoosed runs after any touch that leaves this option chosen, and then the
 * button sound plays.
 */
package com.draveno.majianggz.ui;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.draveno.framework.ui.InputSingleListener;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.assets.AssetSound;

public class Choose extends Group {
	private SpriteActor bg;
	private SpriteActor yes;

	private ChooseGroup group;
	private boolean cancelAble;

	public Choose(Sprite[] sprs, boolean cancelAble) {
		this.cancelAble = cancelAble;
		bg = new SpriteActor(sprs[0]).setAnchorPoint(0.5f, 0.5f);
		addActor(bg);
		
		yes = new SpriteActor(sprs[1]).setAnchorPoint(0.5f, 0.5f);
		addActor(yes);

		bg.addListener(new InputSingleListener() {
			@Override
			protected void doTouchDown() {
				if (group != null) {
					// Touching a chosen option that is not cancelAble selects it again and fires
					// touchChoosed again.
					if(isChoosed() && Choose.this.cancelAble) {
						setChoosed(false);
					} else {
						group.setChoosed(false);
						setChoosed(true);
					}
				} else {
					setChoosed(!yes.isVisible());
				}

				if(isChoosed()) {
					touchChoosed();
				}
				
				AssetSound.button();
			}
		});

		// The mark sits above the background, and disabling it lets touches on the mark reach the
		// background's listener.
		yes.setTouchable(Touchable.disabled);
	}
	
	public void addGroup(ChooseGroup group) {
		this.group = group;
		group.addChoose(this);
	}
	
	public static class ChooseGroup {
		private Array<Choose> chooses = new Array<Choose>();
		
		public void addChoose(Choose choose) {
			chooses.add(choose);
		}
		
		public void setChoosed(boolean choosed) {
			for(int i=0; i<chooses.size; i++) {
				chooses.get(i).setChoosed(choosed);
			}
		}
	}

	public void setChoosed(boolean choosed) {
		yes.setVisible(choosed);
		
	}
	
	public boolean isChoosed() {
		return yes.isVisible();
	}
	
	protected void touchChoosed() {
		
	}
}
