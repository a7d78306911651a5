/*
 * Shows a centred panel of selectable rows, each a text label and a line of tile sprites built
 * from one TingLiangInfo. show grows a reusable pool of GroupLiang rows to the entry count,
 * measures every entry to find the widest, lays each row out at that shared width, sizes the
 * background board to fit and stacks the rows top to bottom around the group's origin. Touching a
 * visible row sends its tile ids and round through scene.tierCommand and hides the whole tier.
 */
package com.draveno.majianggz.tier.special;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.draveno.framework.ui.InputSingleListener;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.NineActor;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.net.play.TingLiangInfo;
import com.draveno.majianggz.scenes.ScenePlay;

public class TierTingLiang extends Group {
	private ScenePlay scene;
	/**
	 * Pool of rows that only grows; rows beyond the current entry count stay hidden rather than
	 * being removed.
	 */
	private Array<GroupLiang> groupLiang = new Array<GroupLiang>();
	private NineActor board;
	private Sprite[] sprMj;

	public TierTingLiang(ScenePlay scene) {
		this.scene = scene;
		// The board and every row are positioned relative to this point.
		this.setPosition(640, 360);

		sprMj = Assets.get().mj();
		
		board = new NineActor(Assets.get().chiMuliBg()).setAnchorPoint(0.5f, 0.5f)
				.setNBounds(0, 0, 640, 160);
		addActor(board);
	}

	public void reset() {
		setVisible(false);
		for(int i=0; i<groupLiang.size; i++) {
			groupLiang.get(i).setVisible(false);
		}
	}
	public void start() {
		reset();
	}

	public void show(Array<TingLiangInfo> liangPais, int round) {
        setVisible(true);
        // Rows are created only when there are more entries than pooled rows, so repeated calls
        // reuse earlier ones.
        for(int i=groupLiang.size; i<liangPais.size; i++) {
            GroupLiang liang = new GroupLiang();
            groupLiang.add(liang);
            this.addActor(liang);
        }

        for(int i=0; i<groupLiang.size; i++) {
            groupLiang.get(i).setVisible(false);
        }

        // All rows share the widest row's width so labels and tiles line up; a label 100 wide plus
        // three 60-wide tiles gives 100 + 50 + 180 = 330.
        float maxWidth = 0;
        for(int i=0; i<liangPais.size; i++) {
            float w = groupLiang.get(i).getTotalWidth(liangPais.get(i));
            if(w > maxWidth) maxWidth = w;
        }

        float totalHeight = 0;
        for(int i=0; i<liangPais.size; i++) {
            GroupLiang liang = groupLiang.get(i);
            liang.show(liangPais.get(i), round, maxWidth);
            liang.setVisible(true);
            totalHeight += liang.getHeight();
        }

        // The extra 20 pads the board around the widest row.
        board.setMiddleSize(20+maxWidth, totalHeight);

        // Starts at the top edge and steps down one row height each time; two 120-high rows give
        // totalHeight 240, so the rows land at y=0 and y=-120, centred on the origin.
        float startY = totalHeight/2;
        for(int i=0; i<liangPais.size; i++) {
            GroupLiang liang = groupLiang.get(i);
            startY -= liang.getHeight();
            liang.setPosition(0, startY);
        }
    }

	public class GroupLiang extends Group {
        /**
         * Row height; it also bounds the hit area and puts the tile centre line at H/2.
         */
        private static final float H = 120;
        private Array<Integer> paiIds;
        private int round;
        private Array<SpriteActor> pais = new Array<SpriteActor>();
        private Label label;

        public GroupLiang() {
            label = new Label("要胡的牌", Assets.get().fontb32White()).setAnchorPoint(1, 0.5f);
            addActor(label);

            addListener(new InputSingleListener() {
                @Override
                protected void doTouchDown() {
                    // Sends the ids and round stored by the latest show, then hides the whole
                    // tier, not just this row.
                    scene.tierCommand.sendTingLiang(paiIds, round);
                    TierTingLiang.this.reset();
                }
            });
        }

        @Override
        public Actor hit(float x, float y, boolean touchable) {
            // Hidden pooled rows take no touches; the hit area spans the row's width centred on
            // x=0 and y from 0 to H, matching where show places the tiles.
            if (!isVisible()) return null;
            if(x > -getWidth()/2 && x < getWidth()/2 && y > 0 && y < H) {
                return this;
            }
            return null;
        }


        public void reset() {
            for(int i=0; i<pais.size; i++) {
                // Tiles come from SpriteActor.obtain in show and are handed back here before each
                // new layout.
                pais.get(i).free();
            }
            pais.clear();
        }

        public float getTotalWidth(TingLiangInfo liangInfo) {
            label.setText(liangInfo.info);
            // Every tile is measured with the width of sprMj[1], and 50 units are left as space
            // between the tiles and the label.
            return label.getPrefWidth() + 50 + liangInfo.liangPais.size * sprMj[1].getWidth();
        }

        public void show(TingLiangInfo liangInfo, int round, float totalWidth) {
            reset();

            label.setText(liangInfo.info);
            // With its right-edge anchor, the label ends at the row's right boundary while the
            // tiles fill in from the left boundary.
            label.setLPosition(totalWidth/2, 60);

            paiIds = liangInfo.liangPais;
            this.round = round;

            float startX = -totalWidth/2;
            float startY = H/2;
            for(int i=0; i<paiIds.size; i++) {
                SpriteActor mj = SpriteActor.obtain();
                mj.setAnchorPoint(0, 0.5f);
                mj.setSprite(sprMj[paiIds.get(i)]);
                mj.setSPosition(startX, startY);
                addActor(mj);
                pais.add(mj);

                startX += mj.getWidth();
            }

            setSize(totalWidth, H);
        }
    }
}
