/*
 * Shows a horizontal strip of tiles, each followed by a count label, built from the key-to-count
 * map in a TingHuInfo. show clears the strip through reset, then adds a tile, a spacer, a label
 * and a spacer for each map entry into a horizontally laid-out group. It then widens the
 * background board to 200 per entry and makes itself visible; start and hide only reset and hide
 * it.
 */
package com.draveno.majianggz.tier;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.draveno.framework.ui.GroupLayout;
import com.draveno.framework.ui.Label;
import com.draveno.framework.ui.NineActor;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.framework.ui.layout.LayoutHorizontal;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.net.play.TingHuInfo;

public class TierTingHu extends Group {

    private Sprite[] sprMj;
    private GroupLayout group;
    private NineActor board;
    /**
     * Count labels are reused across shows: six are made up front, and addPai adds more when an
     * entry index reaches the current size, so every index i has a label.
     */
    private Array<Label> labelNums = new Array<>();

    public TierTingHu() {
        setPosition(640, 360);

        sprMj = Assets.get().mj();
        board = new NineActor(Assets.get().chiMuliBg())
                .setAnchorPoint(0.5f, 0.5f)
                .setNBounds(0, 0, 640, 160);
        addActor(board);

        group = new GroupLayout(new LayoutHorizontal(), 0.5f, 0.5f);
        addActor(group);

        for (int i = 0; i < 6; i++) {
            labelNums.add(new Label("1张", Assets.get().fontb32Orange()));
        }
    }

    public void reset() {
        group.clearChildren();
        for (int i = 0; i < labelNums.size; i++) {
            labelNums.get(i).remove();
        }
        setVisible(false);
    }

    public void start() {
        reset();
    }

    public void show(TingHuInfo tingHuInfo) {
        reset();
        // An empty map leaves the tier hidden, because reset has already hidden it.
        if (tingHuInfo.huPai_num.size == 0) {
            return;
        }
        int index = 0;
        for (ObjectMap.Entry<String, Integer> entry : tingHuInfo.huPai_num) {
            int paiId = Integer.parseInt(entry.key);
            int paiNum = entry.value;
            addPai(paiId, paiNum, index);
            index++;
        }
        // The board width follows the entry count; for example, three entries give a width of 600.
        board.setNWidth(tingHuInfo.huPai_num.size * 200);
        setVisible(true);
    }

    private void addPai(int paiId, int paiNum, int index) {
        if (index >= labelNums.size) {
            labelNums.add(new Label("1张", Assets.get().fontb32Orange()));
        }
        group.addActor(SpriteActor.obtain()
                .setSprite(sprMj[paiId]));
        group.addActor(SpriteActor.obtain()
                .setSSize(10, 0));
        group.addActor(labelNums.get(index));
        group.addActor(SpriteActor.obtain()
                .setSSize(10, 0));
        labelNums.get(index).setText(paiNum + "张");
    }

    public void hide() {
        reset();
    }
}
